/*
 * Lists mod entries from the Realtime Database node "pasta_mods_gtaVC/mapas" and opens
 * DownloadActivity for the tapped entry. onCreateView starts a persistent value listener, then
 * builds a RecyclerView whose Adapter_filmes reads the same filmes list that the listener refills.
 * Each change to the node clears the list, rebuilds it from the node's children and notifies the
 * adapter. onDestroyView removes the listener from the same path, so carregarFilmes must have run
 * first to set firebaseRef and valueEventListenerFilmes.
 */
package com.dratatro.modminecraftapplication.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.dratatro.modminecraftapplication.DownloadActivity;
import com.dratatro.modminecraftapplication.R;
import com.dratatro.modminecraftapplication.adapter.Adapter_filmes;
import com.dratatro.modminecraftapplication.helper.ConfiguracaoFirebase;
import com.dratatro.modminecraftapplication.listening.RecyclerItemClickListener;
import com.dratatro.modminecraftapplication.model.Filme;

import java.util.ArrayList;
import java.util.List;

public class EmAltaFragment extends Fragment {
    private RecyclerView recyclerFilmes;
    private Adapter_filmes adapterFilmes;

    /**
     * Shared by the listener, the adapter and the click handler; it is created once per fragment
     * instance and reused when the view is rebuilt.
     */
    private List<Filme> filmes=new ArrayList<>();
    private DatabaseReference firebaseRef;
    private ValueEventListener valueEventListenerFilmes;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_em_alta, container, false);

        // This runs before adapterFilmes is assigned; onDataChange uses the adapter, so the order
        // relies on the first callback arriving after onCreateView has returned.
        carregarFilmes();
        recyclerFilmes=view.findViewById(R.id.recyclerAnimes);
        recyclerFilmes.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerFilmes.setHasFixedSize(true);
        adapterFilmes=new Adapter_filmes(filmes);
        recyclerFilmes.setAdapter(adapterFilmes);

        recyclerFilmes.addOnItemTouchListener(new RecyclerItemClickListener(
                getContext(),
                recyclerFilmes,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent=new Intent(getActivity(),DownloadActivity.class);
                        // position indexes the list the adapter shows, so the third row sends
                        // filmes.get(2). The entry travels as a Serializable under "mods", the key
                        // DownloadActivity reads.
                        intent.putExtra("mods",filmes.get(position));
                        startActivity(intent);

                    }

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }
        ));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The path must match the one used in carregarFilmes, or this listener keeps firing after
        // the view is gone.
        firebaseRef.child("pasta_mods_gtaVC").child("mapas").removeEventListener(valueEventListenerFilmes);
    }

    private void carregarFilmes() {
        firebaseRef = ConfiguracaoFirebase.getReferenciaFirebase();


        // addValueEventListener keeps listening until onDestroyView removes it.
        valueEventListenerFilmes = firebaseRef.child("pasta_mods_gtaVC").child("mapas").addValueEventListener(

                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Clearing first makes the list mirror the node: with three children it
                        // ends with exactly three entries, and with none it ends empty.
                        filmes.clear();

                        for (DataSnapshot cada : dataSnapshot.getChildren()) {
                            // getValue maps each child's fields onto a new Filme, so the child
                            // keys must match Filme's properties.
                            filmes.add(cada.getValue(Filme.class));
                        }

                        // Tells the adapter the whole list changed, so every visible row is
                        // rebound.
                        adapterFilmes.notifyDataSetChanged();


                        // This only logs whether anything was loaded; an empty node still leaves
                        // the screen with an empty list.
                        if (filmes.size() == 0) {
                            Log.i("DESGRACA", "NAO RECUPEROU");
                        } else {
                            Log.i("DESGRACA", "RECUPEROU");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled listener logs the reason and leaves the list as it was.
                        Log.i("DESGRACA",databaseError.getMessage());
                    }
                }
        );

    }


    /**
     * Appends three Filme entries with identical field values to the shared list without notifying
     * the adapter; the next onDataChange clears them.
     */
    public void mostrar() {
        Filme filme=new Filme();
        filme.setNome("Discovery chanel");
        filme.setLinkFoto("https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/gta.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        filme.setNumeroDownload(34);
        filme.setAutor("Pedro Almeida");
        filmes.add(filme);

        Filme filme1=new Filme();
        filme1.setNome("Discovery chanel");
        filme1.setLinkFoto("https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/gta.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        filme1.setNumeroDownload(34);
        filme1.setAutor("Pedro Almeida");
        filmes.add(filme1);

        Filme filme2=new Filme();
        filme2.setNome("Discovery chanel");
        filme2.setLinkFoto("https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/gta.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        filme2.setNumeroDownload(34);
        filme2.setAutor("Pedro Almeida");
        filmes.add(filme2);

    }
}
