/*
 * main hands the steps to usar through a system property, because JUnitCore runs the test class
 * without arguments. usar keeps tela pointing at the activity on screen and switches it whenever a
 * tap starts another activity. Finding a view (achar) and printing texts (textos) both walk shown
 * views depth first. tocar dispatches to the window's decor view, so touches pass through normal
 * dispatch. passo numbers the screenshots, and toasts remembers how many toasts were already
 * reported.
 */
package com.dratatro.modminecraftapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

/**
 * The phone for the README's run command: starts the app's launcher activity under Robolectric and
 * carries out the taps given as one argument, separated by commas. A word taps the view that shows
 * that text; a number N taps row N (from 1) of the list on screen. After each step it prints the
 * screen's texts and the latest new toast, and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Telefone {
    private Activity tela;
    private int passo, toasts;

    public static void main(String[] args) {
        // Arguments are joined with commas, so "Home 1" as two arguments and "Home,1" as one give
        // the same steps.
        System.setProperty("toques", String.join(",", args));
        for (Failure falha : new JUnitCore().run(Telefone.class).getFailures()) {
            System.out.println(falha.getTrace());
        }
        // Ends the process with code 0 whatever failed, even if the Robolectric run left threads
        // alive.
        System.exit(0);
    }

    @Test
    public void usar() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        abrir(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        for (String toque : System.getProperty("toques").split(",")) {
            toque = toque.trim();
            if (toque.isEmpty()) {
                continue;
            }
            System.out.println("> " + toque);
            View decor = tela.getWindow().getDecorView();
            final String texto = toque;
            View alvo;
            if (toque.matches("\\d+")) {
                RecyclerView lista = (RecyclerView) achar(decor, v -> v instanceof RecyclerView);
                // Steps count rows from 1, adapter positions from 0, so step 3 asks for position 2
                // of the first RecyclerView found. A row that is not laid out has no ViewHolder
                // and counts as not on screen.
                RecyclerView.ViewHolder linha = lista == null ? null : lista.findViewHolderForAdapterPosition(Integer.parseInt(toque) - 1);
                alvo = linha == null ? null : linha.itemView;
            } else {
                // contentEquals compares the whole text, so a word must equal the view's text
                // exactly, case included. The first shown match found depth first wins.
                alvo = achar(decor, v -> v instanceof TextView && texto.contentEquals(((TextView) v).getText()));
            }
            if (alvo == null) {
                System.out.println("not on screen: " + toque);
                continue;
            }
            tocar(alvo);
            // getNextStartedActivity takes the intent off Robolectric's queue, so an activity
            // started by one step is opened only once.
            Intent proxima = shadowOf(tela).getNextStartedActivity();
            if (proxima != null) {
                abrir(proxima);
            } else {
                mostrar();
            }
        }
    }

    private void abrir(Intent intent) throws Exception {
        // The intent must name its component; the class is loaded by that name and must be an
        // Activity.
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        tela = Robolectric.buildActivity(classe, intent).setup().get();
        mostrar();
    }

    private void tocar(View alvo) {
        int[] xy = new int[2];
        alvo.getLocationInWindow(xy);
        // The centre of the view in window coordinates. For example, a 200×100 view at (40, 300)
        // is tapped at (140, 350).
        float x = xy[0] + alvo.getWidth() / 2f, y = xy[1] + alvo.getHeight() / 2f;
        long agora = SystemClock.uptimeMillis();
        View decor = tela.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(agora, agora + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handlers and whatever they posted, such as database reads, before
        // the result is printed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void mostrar() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = tela.getWindow().getDecorView();
        System.out.println("== " + tela.getClass().getSimpleName());
        textos(decor);
        // Prints only a toast shown since the last report; the count carries over across
        // activities.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Draws the whole window into an ARGB bitmap, which renders real pixels because of the
        // NATIVE graphics mode on the class.
        Bitmap imagem = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(imagem));
        // passo rises with every screen shown, so the launcher screen is tela-1.png. The target
        // folder must already exist, or FileOutputStream throws.
        File arquivo = new File("target/tela-" + (++passo) + ".png");
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("screenshot: " + arquivo.getAbsolutePath());
    }

    private static void textos(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textos(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The first view on screen, in drawing order, that the test accepts. */
    private static View achar(View view, Predicate<View> teste) {
        if (!view.isShown()) {
            return null;
        }
        if (teste.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View achado = achar(((ViewGroup) view).getChildAt(i), teste);
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }
}
