/*
 * Lists mod entries from the Realtime Database node "pasta_mods_gtaVC/outros", reusing the
 * fragment_em_alta layout and its recyclerAnimes view. onCreateView registers a persistent value
 * listener, then attaches an Adapter_filmes over the shared filmes list. Every change to the node
 * clears that list, refills it from the node's children and notifies the adapter, while a tap
 * opens DownloadActivity with the chosen Filme. onDestroyView removes the listener from the same
 * path, relying on carregarFilmes having set firebaseRef and valueEventListenerFilmes.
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

public class OutrosFragment extends Fragment {

    private RecyclerView recyclerFilmes;
    private Adapter_filmes adapterFilmes;

    /**
     * Created with the fragment instance, so it outlives each view; the listener, the adapter and
     * the click handler all use this one list.
     */
    private List<Filme> filmes=new ArrayList<>();
    private DatabaseReference firebaseRef;
    private ValueEventListener valueEventListenerFilmes;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        // Inflates the same layout as EmAltaFragment, which is why the RecyclerView id below is
        // recyclerAnimes.
        View view=inflater.inflate(R.layout.fragment_em_alta, container, false);

        // The listener is registered before the adapter exists; its callback uses adapterFilmes,
        // so it must arrive after onCreateView returns.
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
                        // The row index maps one-to-one onto filmes; the entry is sent as a
                        // Serializable under "mods" for DownloadActivity.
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
        // Uses the same "outros" path as the registration so the exact listener instance is
        // detached.
        firebaseRef.child("pasta_mods_gtaVC").child("outros").removeEventListener(valueEventListenerFilmes);
    }

    private void carregarFilmes() {
        firebaseRef = ConfiguracaoFirebase.getReferenciaFirebase();


        // addValueEventListener stays active until onDestroyView removes it.
        valueEventListenerFilmes = firebaseRef.child("pasta_mods_gtaVC").child("outros").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Emptying the list before refilling it makes a node with two children
                        // give exactly two rows.
                        filmes.clear();

                        for (DataSnapshot cada : dataSnapshot.getChildren()) {
                            // getValue builds a Filme from each child's fields.
                            filmes.add(cada.getValue(Filme.class));
                        }

                        // Rebinds every visible row after the full rebuild.
                        adapterFilmes.notifyDataSetChanged();


                        // The size check only chooses which log line to write; it does not change
                        // what is displayed.
                        if (filmes.size() == 0) {
                            Log.i("DESGRACA", "NAO RECUPEROU");
                        } else {
                            Log.i("DESGRACA", "RECUPEROU");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On cancellation only the error message is logged and the list keeps its
                        // last contents.
                        Log.i("DESGRACA",databaseError.getMessage());
                    }
                }
        );

    }

    /**
     * Adds three Filme entries with the same field values to the shared list without calling
     * notifyDataSetChanged; they are cleared by the next onDataChange.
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
