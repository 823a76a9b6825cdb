/*
 * Shows one mod entry passed in from a list screen and starts its download. onCreate reads a Filme
 * from the "mods" extra and fills the name, size, author and image views. It then wires the button
 * to FazerDownload.baixar with the entry's storage reference name and file name, and prints the
 * path the file is expected at. A separate pair of methods, baixar and setSalvarArquivo, fetches
 * bytes from Firebase Storage and writes them under a folder in external storage, then reports the
 * saved path in a dialog and a toast.
 */
package com.dratatro.modminecraftapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;
import com.dratatro.modminecraftapplication.helper.FazerDownload;
import com.dratatro.modminecraftapplication.model.Filme;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadActivity extends AppCompatActivity {
    /**
     * caminho stays empty until the button is pressed, then shows the path built from the entry's
     * file name.
     */
    private TextView nome,tamanho,autor,caminho;
    private ImageView imageView;
    private Bundle bundle;
    private Button buttonBaixa;
    /**
     * Holds the entry deserialized from the "mods" extra; it stays null when the activity starts
     * without extras or without that key.
     */
    Filme mod;
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        getSupportActionBar().setTitle("Download");

        nome=findViewById(R.id.textViewNomeDownload);
        imageView=findViewById(R.id.imageViewDownload);
        tamanho=findViewById(R.id.textViewTamanhoDownload);
        autor=findViewById(R.id.textViewAutorDownload);
        buttonBaixa=findViewById(R.id.buttonBaixar);
        caminho=findViewById(R.id.textViewCaminho);

        // getExtras returns null when the intent carries no extras, hence the null check below.
        bundle=getIntent().getExtras();

        if(bundle!=null){
            // The key "mods" matches the one the list fragments pass to putExtra, and the cast
            // holds because they put a Filme there.
            mod=(Filme)bundle.getSerializable("mods");

            if(mod!=null){
                nome.setText(mod.getNome());
                // Picasso loads the image asynchronously from getLinkFoto and sets it on imageView
                // when it arrives.
                Picasso.get().load(mod.getLinkFoto()).into(imageView);
                tamanho.setText(mod.getTamanho());
                autor.setText(mod.getAutor());
            }
        }


        buttonBaixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the application context rather than the activity, along with the storage
                // reference name and the file name to save as.
                FazerDownload.baixar(getApplicationContext(),mod.getRefNome(),mod.getNomeArquivo());
                // Builds the displayed path; for a file name "casa.zip" it shows "caminho:
                // <external root>/MODs minecraftPE/casa.zip". This folder name differs from the
                // one setSalvarArquivo writes to.
                caminho.setText("caminho: "+ Environment.getExternalStorageDirectory().getAbsolutePath()+"/MODs minecraftPE/"+mod.getNomeArquivo());

            }
        });
    }






    /**
     * Fetches the object at path nomeArquivo from the default Storage bucket into memory, then
     * hands the bytes to setSalvarArquivo under the name nome.
     */
    private void baixar(String nomeArquivo, final String nome) {
        StorageReference ref = FirebaseStorage.getInstance().getReference().child(nomeArquivo);
        Log.i("TEST",ref.toString());
        // 1024 * 1024 = 1,048,576 bytes; getBytes fails the task when the object is larger than
        // this cap.
        final long ONE_MEGABYTE = 1024 * 1024;

        ref.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Task listeners added without an executor run on the main thread, so
                // setSalvarArquivo can show its dialog and toast from here.
                setSalvarArquivo(bytes, nome);
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Writes the whole byte array to "<external root>/MOD GTA SAN MOBILE/<nome>". It then closes
     * the progress dialog if one exists and shows the saved path in an alert and in a short toast.
     */
    public void setSalvarArquivo(byte[] bytes, String nome) {
        //Tentando criar a pasta MOD GTA SAN MOBILE no armazenamento externo
        File folder = new File(Environment.getExternalStorageDirectory() + "/MOD GTA SAN MOBILE");
        // mkdir creates only the last path element, and its result is ignored; if it fails,
        // opening the file below throws FileNotFoundException.
        if (!folder.exists()) {
            //cria o diretório
            folder.mkdir();

        }


        //Tentar salvar o arquivo

        final String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MOD GTA SAN MOBILE/" + nome;

        try{
            // FileOutputStream truncates an existing file of the same name, so a repeated download
            // replaces the earlier file.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(filename));
            fileOutputStream.write(bytes);
            fileOutputStream.close();

            // The dialog is dismissed on success here and on FileNotFoundException below; other
            // IOExceptions leave it as it is.
            if (progressDialog != null) {
                progressDialog.dismiss();

            }



            //alerta para mostrar o caminho do arquivo salvo
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // The builder uses this activity as its context because a dialog needs a window; the
            // message repeats the path built for filename.
            alertDialog.setTitle("Download");
            alertDialog.setMessage(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MOD GTA SAN MOBILE/" + nome);
            // The listener body is empty, so the button only closes the dialog.
            alertDialog.setPositiveButton("ok",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });

            alertDialog.create().show();

            Toast.makeText(getApplicationContext(),"Arquivo salvo",Toast.LENGTH_SHORT).show();

        }catch(FileNotFoundException e){
            e.printStackTrace();
            // Reached when the folder or the file cannot be opened for writing, for example when
            // external storage is not writable.
            Toast.makeText(getApplicationContext(),"Arquivo nao encontrado",Toast.LENGTH_SHORT).show();

            Log.i("CAPETA",e.getMessage());



            if(progressDialog!=null){
                progressDialog.dismiss();
            }

        }catch(IOException e){
            // Other write or close failures only print the stack trace; no dialog or toast
            // follows.
            e.printStackTrace();
        }

    }
}
