/*
 * Downloads a stored object by its path into memory and writes it to a file in a folder on
 * external storage, telling the user by toast whether it worked. The result arrives through the
 * task's listeners, so baixar returns without waiting for the file.
 */
package com.dratatro.modminecraftapplication.helper;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches a mod's file from Firebase Storage and saves it in the folder "MODs minecraftPE" of the
 * external storage.
 */
public class FazerDownload {

    public static void baixar(final Context context, String refNome, final String nomeArquivo) {
        // The limit passed to getBytes: an object over 1048576 bytes fails the task, so the
        // failure toast shows and nothing is saved.
        final long ONE_MEGABYTE = 1024 * 1024;
        FirebaseStorage.getInstance().getReference().child(refNome).getBytes(ONE_MEGABYTE)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        File pasta = new File(Environment.getExternalStorageDirectory(), "MODs minecraftPE");
                        // mkdirs also returns false when the folder already exists, and its result
                        // is not checked. A folder that can't be made surfaces as an IOException
                        // from the stream below.
                        pasta.mkdirs();
                        try {
                            // An existing file with the same name in the folder is overwritten.
                            FileOutputStream saida = new FileOutputStream(new File(pasta, nomeArquivo));
                            saida.write(bytes);
                            saida.close();
                            Toast.makeText(context, "Arquivo salvo", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(context, "Falha no download", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(context, "Falha no download", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
