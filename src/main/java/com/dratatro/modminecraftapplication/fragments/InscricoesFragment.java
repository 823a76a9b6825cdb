/*
 * Lists mod entries from the Realtime Database node "pasta_mods_gtaVC/carros" in the
 * recyclerSeries view and opens DownloadActivity for the tapped entry. carregarFilmes runs first
 * in onCreateView and sets firebaseRef and the listener that onDestroyView later removes. Between
 * those calls the listener rebuilds the shared filmes list on each change and the adapter redraws
 * from it.
 */
package com.dratatro.modminecraftapplication.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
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

public class InscricoesFragment extends Fragment {
    private RecyclerView recyclerFilmes;
    private Adapter_filmes adapterFilmes;

    /**
     * Handed to the adapter by reference, so changes made in onDataChange show after
     * notifyDataSetChanged.
     */
    private List<Filme> filmes = new ArrayList<>();
    private DatabaseReference firebaseRef;
    private ValueEventListener valueEventListenerFilmes;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_inscricoes, container, false);


        // The adapter is created after this call, which works only because onDataChange, the sole
        // user of adapterFilmes here, fires after onCreateView returns.
        carregarFilmes();


        recyclerFilmes = v.findViewById(R.id.recyclerSeries);
        recyclerFilmes.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Setting a fixed size tells RecyclerView that content changes do not alter its own
        // dimensions.
        recyclerFilmes.setHasFixedSize(true);

        adapterFilmes = new Adapter_filmes(filmes);
        recyclerFilmes.setAdapter(adapterFilmes);

        recyclerFilmes.addOnItemTouchListener(new RecyclerItemClickListener(
                getContext(),
                recyclerFilmes,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent = new Intent(getActivity(), DownloadActivity.class);
                        // The tapped position indexes filmes directly; position 0 sends the first
                        // entry under "mods".
                        intent.putExtra("mods", filmes.get(position));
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

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The child path must stay "carros" to match the registration, since removal applies only
        // to that location.
        firebaseRef.child("pasta_mods_gtaVC").child("carros").removeEventListener(valueEventListenerFilmes);
    }

    private void carregarFilmes() {
        firebaseRef = ConfiguracaoFirebase.getReferenciaFirebase();
        // A persistent listener, removed in onDestroyView; each onCreateView registers it again.
        valueEventListenerFilmes = firebaseRef.child("pasta_mods_gtaVC").child("carros").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Clearing before refilling keeps duplicates from piling up when the node
                        // changes more than once.
                        filmes.clear();
                        for (DataSnapshot cada : dataSnapshot.getChildren()) {
                            // Each child becomes a Filme through getValue, in the node's child
                            // order.
                            filmes.add(cada.getValue(Filme.class));
                        }
                        adapterFilmes.notifyDataSetChanged();
                    }

                    // A failed read is shown and leaves the list as it was.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // The message combines a fixed prefix with the error's details string.
                        mostrar("erro ao carregar " + databaseError.getDetails());
                    }
                }
        );


    }

    /**
     * Shows m briefly as a toast; getContext() is null once the fragment is detached.
     */
    public void mostrar(String m) {
        Toast.makeText(getContext(), m, Toast.LENGTH_SHORT).show();
    }
}
