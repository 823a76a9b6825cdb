/*
 * A plain bean: the public no-argument constructor and one setter per field let a node's keys fill
 * it by name. Each getter returns what was set, which is null or 0 for a key the node lacked.
 */
package com.dratatro.modminecraftapplication.model;

import java.io.Serializable;

/**
 * One mod as stored under a node of the database; it travels between screens as the "mods" extra.
 */
public class Filme implements Serializable {
    /**
     * Tests set refNome to a storage path such as mods/ilha.mcworld, and nomeArquivo to the saved
     * file's name, ilha.mcworld.
     */
    private String nome, linkFoto, tamanho, autor, refNome, nomeArquivo;
    /**
     * Stays 0 when no numeroDownload was set.
     */
    private int numeroDownload;

    public Filme() {
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getLinkFoto() {
        return linkFoto;
    }

    public void setLinkFoto(String linkFoto) {
        this.linkFoto = linkFoto;
    }

    public String getTamanho() {
        return tamanho;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getRefNome() {
        return refNome;
    }

    public void setRefNome(String refNome) {
        this.refNome = refNome;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public int getNumeroDownload() {
        return numeroDownload;
    }

    public void setNumeroDownload(int numeroDownload) {
        this.numeroDownload = numeroDownload;
    }
}
