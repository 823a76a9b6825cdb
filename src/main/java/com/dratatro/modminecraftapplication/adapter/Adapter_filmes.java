/*
 * Binds a list of Filme entries to rows of the "adapter" layout, showing each entry's name,
 * author, size and a Picasso-loaded image. The list is held by reference: the fragments that own
 * it clear and refill it, then call notifyDataSetChanged so the rows follow.
 */
package com.dratatro.modminecraftapplication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dratatro.modminecraftapplication.R;
import com.dratatro.modminecraftapplication.model.Filme;

import java.util.List;

public class Adapter_filmes extends RecyclerView.Adapter<Adapter_filmes.MyViewHolder> {
    private List<Filme> filmes;


    /**
     * The list must not be null, since getItemCount calls size on it.
     */
    public Adapter_filmes(List<Filme> filmes) {
        this.filmes = filmes;
    }

    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter,
                viewGroup,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        // i is the adapter position, from 0 to getItemCount() - 1, so it indexes the same list the
        // fragments refill.
        Filme filme=filmes.get(i);
        myViewHolder.nome.setText(filme.getNome());
        myViewHolder.autor.setText(filme.getAutor());
        // When a holder is recycled, Picasso replaces the old request for this ImageView with the
        // new link.
        Picasso.get().load(filme.getLinkFoto()).into(myViewHolder.imagem);

        myViewHolder.tamanho.setText(filme.getTamanho());

    }

    @Override
    public int getItemCount() {
        return filmes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagem;
        private TextView nome,tamanho,downloads,autor;
        /**
         * Looks each view up once per holder, so binding a row needs no further findViewById
         * calls.
         */
        public MyViewHolder( View itemView) {
            super(itemView);
            imagem=itemView.findViewById(R.id.imageViewDownload);
            nome=itemView.findViewById(R.id.textViewNomeDownload);
            autor=itemView.findViewById(R.id.textViewAutorDownload);
            tamanho=itemView.findViewById(R.id.textViewTamanhoDownload);
        }
    }
}
