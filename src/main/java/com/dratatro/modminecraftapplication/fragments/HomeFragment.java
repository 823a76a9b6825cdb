/*
 * Lists every mod entry from the Realtime Database node "pasta_mods_gtaVC/all" and opens
 * DownloadActivity for the tapped entry. onCreateView registers a persistent value listener, then
 * attaches an Adapter_filmes that reads the same filmes list the listener clears and refills on
 * each change. A read failure is logged and shown as a toast. onDestroyView detaches the listener
 * from the same path.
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
import android.widget.Toast;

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

public class HomeFragment extends Fragment {
    private RecyclerView recyclerFilmes;
    private Adapter_filmes adapterFilmes;

    /**
     * One list shared by the listener, the adapter and the click handler, kept across view
     * rebuilds of this fragment instance.
     */
    private List<Filme> filmes=new ArrayList<>();
    private DatabaseReference firebaseRef;
    private ValueEventListener valueEventListenerFilmes;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_home, container, false);


        // Called before adapterFilmes is set; onDataChange depends on the adapter, so the first
        // callback has to arrive after this method returns.
        carregarFilmes();


        recyclerFilmes=view.findViewById(R.id.recyclerFilmes);

        recyclerFilmes.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView's own size does not depend on how many entries the list holds.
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
                        // With entries A, B, C, tapping the second row sends B as a Serializable
                        // under "mods", which DownloadActivity reads back.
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
        // Must name the same "all" path used in carregarFilmes, or the listener stays attached
        // after the view is destroyed.
        firebaseRef.child("pasta_mods_gtaVC").child("all").removeEventListener(valueEventListenerFilmes);
    }

    private void carregarFilmes() {
        firebaseRef = ConfiguracaoFirebase.getReferenciaFirebase();
        // The listener stays registered until onDestroyView removes it.
        valueEventListenerFilmes = firebaseRef.child("pasta_mods_gtaVC").child("all").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The list is rebuilt from scratch, so entries removed from the node also
                        // disappear from the screen.
                        filmes.clear();
                        for (DataSnapshot cada: dataSnapshot.getChildren()){
                            filmes.add(cada.getValue(Filme.class));
                        }
                        // notifyDataSetChanged rebinds all visible rows, because the whole list
                        // may have changed.
                        adapterFilmes.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Logs the failure as an exception message, then shows the database error
                        // details to the user.
                        Log.i("ERRO",databaseError.toException().getMessage());
                        mostrar("erro ao carregar "+databaseError.getDetails());
                    }
                }
        );


    }




    /**
     * getContext() is the fragment's host context, so it is null once the fragment is detached.
     */
    public void mostrar(String msg){
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();

    }

}
