/*
 * Shows the start screen and switches the list under its four buttons. Each button is bound to a
 * fragment class, and a click swaps a new instance of that class into frameListas. HomeFragment is
 * put there only on a fresh start.
 */
package com.dratatro.modminecraftapplication;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dratatro.modminecraftapplication.fragments.EmAltaFragment;
import com.dratatro.modminecraftapplication.fragments.HomeFragment;
import com.dratatro.modminecraftapplication.fragments.InscricoesFragment;
import com.dratatro.modminecraftapplication.fragments.OutrosFragment;

/**
 * Start screen: a row of buttons over the list that is shown, HomeFragment first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ligar(R.id.buttonHome, HomeFragment.class);
        ligar(R.id.buttonEmAlta, EmAltaFragment.class);
        ligar(R.id.buttonInscricoes, InscricoesFragment.class);
        ligar(R.id.buttonOutros, OutrosFragment.class);
        // After a recreation the fragment manager restores the list that was showing, so Home is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            mostrarLista(HomeFragment.class);
        }
    }

    private void ligar(int botao, final Class<? extends Fragment> lista) {
        findViewById(botao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarLista(lista);
            }
        });
    }

    private void mostrarLista(Class<? extends Fragment> lista) {
        // replace drops whatever fragment is in the frame and creates one from the class with no
        // arguments. commit is asynchronous, so the list appears only once the main looper runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameListas, lista, null).commit();
    }
}
