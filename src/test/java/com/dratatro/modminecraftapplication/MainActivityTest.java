/*
 * Drives MainActivity under Robolectric with a database file built for each test. Four behaviours
 * are checked: each button shows the mods of its node, a tap on a row opens DownloadActivity with
 * that row's Filme, an unreadable file gives an error toast and no rows, and replaced lists
 * neither stay in memory nor toast a late error. abrir builds the activity and lista idles the
 * main looper, which is when the posted database reads reach the fragments, before taking the
 * RecyclerView from frameListas.
 */
package com.dratatro.modminecraftapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatro.modminecraftapplication.model.Filme;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File banco = pasta.newFile("database.json");
        Files.write(banco.toPath(), ("{\"pasta_mods_gtaVC\": {"
                + "\"all\": {\"b\": " + mod("Todos 2") + ", \"a\": " + mod("Todos 1") + "},"
                + "\"mapas\": {\"a\": " + mod("Mapa") + "},"
                + "\"carros\": {\"a\": " + mod("Carro") + "},"
                + "\"outros\": {\"a\": " + mod("Outro") + "}}}").getBytes(StandardCharsets.UTF_8));
        // The database reads this property only when each posted read runs, so a test may set
        // another file before abrir, as the error tests do.
        System.setProperty("firebase.database.file", banco.getPath());
    }

    private static String mod(String nome) {
        // Builds one node whose keys match Filme's setters. For example, mod("Mapa") gives refNome
        // mods/Mapa, nomeArquivo Mapa.mcpack and numeroDownload 3.
        return "{\"nome\": \"" + nome + "\", \"autor\": \"Autor " + nome + "\", \"tamanho\": \"1 MB\","
                + " \"refNome\": \"mods/" + nome + "\", \"nomeArquivo\": \"" + nome + ".mcpack\", \"numeroDownload\": 3}";
    }

    private RecyclerView abrir() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return lista();
    }

    private RecyclerView lista() {
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the first child of frameListas, so the fragment's root view must be the
        // RecyclerView itself or the cast fails.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.frameListas)).getChildAt(0);
    }

    /**
     * Reads only rows laid out as children, enough for the few rows here. Each row becomes
     * nome|autor|tamanho, e.g. Mapa|Autor Mapa|1 MB.
     */
    private static List<String> linhas(RecyclerView lista) {
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View linha = lista.getChildAt(i);
            linhas.add(texto(linha, R.id.textViewNomeDownload) + "|" + texto(linha, R.id.textViewAutorDownload)
                    + "|" + texto(linha, R.id.textViewTamanhoDownload));
        }
        return linhas;
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void cadaListaMostraOsModsDoSeuNo() {
        assertEquals(List.of("Todos 1|Autor Todos 1|1 MB", "Todos 2|Autor Todos 2|1 MB"), linhas(abrir()));

        int[] botoes = {R.id.buttonEmAlta, R.id.buttonInscricoes, R.id.buttonOutros, R.id.buttonHome};
        String[] esperados = {"Mapa|Autor Mapa|1 MB", "Carro|Autor Carro|1 MB", "Outro|Autor Outro|1 MB",
                "Todos 1|Autor Todos 1|1 MB"};
        for (int i = 0; i < botoes.length; i++) {
            activity.findViewById(botoes[i]).performClick();
            // lista() idles the looper after the click, so both the fragment transaction and the
            // read it posted have run.
            assertEquals(esperados[i], linhas(lista()).get(0));
        }
    }

    @Test
    public void toqueNaLinhaAbreODownloadDoMod() {
        RecyclerView lista = abrir();
        View linha = lista.getChildAt(1);
        float x = linha.getX() + linha.getWidth() / 2f, y = linha.getY() + linha.getHeight() / 2f;
        long agora = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP 50 ms apart at the row's centre make a single tap, not a long press.
        lista.dispatchTouchEvent(MotionEvent.obtain(agora, agora + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Todos 2", ((Filme) intent.getSerializableExtra("mods")).getNome());
    }

    @Test
    public void bancoIlegivelMostraErroSemLinhas() {
        System.setProperty("firebase.database.file", new File(pasta.getRoot(), "nao_existe.json").getPath());

        // abrir already idles the looper, so the failed read has run by now.
        assertEquals(0, abrir().getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("erro ao carregar "));
    }

    @Test
    public void listaTrocadaSoltaOBanco() {
        abrir();
        List<WeakReference<Fragment>> trocadas = new ArrayList<>();
        for (int botao : new int[]{R.id.buttonEmAlta, R.id.buttonInscricoes, R.id.buttonOutros, R.id.buttonHome}) {
            // Takes each fragment just before its button replaces it. The last Home, left on
            // screen, is not collected here.
            trocadas.add(new WeakReference<>(activity.getSupportFragmentManager().findFragmentById(R.id.frameListas)));
            activity.findViewById(botao).performClick();
            lista();
        }
        // Gives the collector up to ten rounds. A replaced fragment still reachable afterwards
        // fails the test, for instance through a listener left in DatabaseReference's static map.
        for (int i = 0; i < 10 && trocadas.stream().anyMatch(f -> f.get() != null); i++) {
            System.gc();
        }
        assertTrue(trocadas.stream().allMatch(f -> f.get() == null));
    }

    @Test
    public void erroQueChegaDepoisDeTrocarAListaNaoDerrubaOApp() {
        System.setProperty("firebase.database.file", new File(pasta.getRoot(), "nao_existe.json").getPath());
        abrir();
        int toasts = ShadowToast.shownToastCount();
        // The replacements are applied at once by executePendingTransactions without idling the
        // looper, so the reads the fragments posted are still queued.
        for (int botao : new int[]{R.id.buttonHome, R.id.buttonInscricoes, R.id.buttonEmAlta}) {
            activity.findViewById(botao).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
        }

        // lista() runs the queued reads only now, and the toast count must not rise above the one
        // taken after abrir.
        assertEquals(0, lista().getChildCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
