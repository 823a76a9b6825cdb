/*
 * Checks DownloadActivity under Robolectric against a storage folder made fresh for each test. It
 * covers four cases: the screen shows the Filme passed as the mods extra, the button saves the
 * object's bytes and shows where, a missing object gives the failure toast and no file, and
 * setSalvarArquivo writes given bytes itself. Each test builds the activity through abrir, clicks
 * or calls, then idles the main looper so the storage callbacks and toasts have run before
 * asserting.
 */
package com.dratatro.modminecraftapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dratatro.modminecraftapplication.model.Filme;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * The bytes 0, 1 and 2 make the comparisons also check that non-text bytes are written
     * unchanged.
     */
    private final byte[] conteudo = {'m', 'o', 'd', 0, 1, 2};

    @Before
    public void setUp() throws Exception {
        // Sets up Picasso's content provider, from which Picasso takes its context, before any
        // activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // StorageReference.getBytes looks for objects under the folder this property names, so the
        // file written below is the object at path mods/ilha.mcworld.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        storage.newFolder("mods");
        Files.write(storage.newFile("mods/ilha.mcworld").toPath(), conteudo);
    }

    private DownloadActivity abrir(String refNome) {
        Filme mod = new Filme();
        mod.setNome("Ilha Deserta");
        mod.setTamanho("6 bytes");
        mod.setAutor("Davi Rocha");
        mod.setRefNome(refNome);
        mod.setNomeArquivo("ilha.mcworld");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class);
        intent.putExtra("mods", mod);
        // setup runs create, start and resume and makes the window visible, so views can be found
        // and clicked at once.
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private String texto(DownloadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraOModRecebido() {
        DownloadActivity activity = abrir("mods/ilha.mcworld");

        assertEquals("Download", activity.getSupportActionBar().getTitle());
        assertEquals("Ilha Deserta", texto(activity, R.id.textViewNomeDownload));
        assertEquals("6 bytes", texto(activity, R.id.textViewTamanhoDownload));
        assertEquals("Davi Rocha", texto(activity, R.id.textViewAutorDownload));
    }

    @Test
    public void botaoBaixaOArquivoNoCaminhoMostrado() throws Exception {
        DownloadActivity activity = abrir("mods/ilha.mcworld");

        activity.findViewById(R.id.buttonBaixar).performClick();
        // The storage listeners run on the main looper, so nothing is saved or toasted until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        String caminho = texto(activity, R.id.textViewCaminho);
        assertTrue(caminho, caminho.startsWith("caminho: "));
        // Reads the file at the path shown after the "caminho: " prefix, so the test follows
        // whatever folder the screen reports.
        assertArrayEquals(conteudo, Files.readAllBytes(new File(caminho.substring("caminho: ".length())).toPath()));
        assertEquals("Arquivo salvo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void objetoAusenteNaoGravaNada() {
        DownloadActivity activity = abrir("mods/nao_existe.mcworld");

        activity.findViewById(R.id.buttonBaixar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Falha no download", ShadowToast.getTextOfLatestToast());
        // The folder and name FazerDownload.baixar would write to must hold nothing after the
        // failure.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MODs minecraftPE/ilha.mcworld").exists());
    }

    @Test
    public void setSalvarArquivoGravaEMostraOCaminho() throws Exception {
        DownloadActivity activity = abrir("mods/ilha.mcworld");

        activity.setSalvarArquivo(conteudo, "ilha.mcworld");

        // Unlike the button test, this one fixes the folder: setSalvarArquivo must write under MOD
        // GTA SAN MOBILE and show that absolute path as the dialog's message.
        File arquivo = new File(Environment.getExternalStorageDirectory(), "MOD GTA SAN MOBILE/ilha.mcworld");
        assertArrayEquals(conteudo, Files.readAllBytes(arquivo.toPath()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(arquivo.getAbsolutePath(), shadowOf(dialog).getMessage().toString());
        assertEquals("Arquivo salvo", ShadowToast.getTextOfLatestToast());
    }
}
