package com.dratatro.modminecraftapplication.helper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Where the list screens get the database from.
 */
public class ConfiguracaoFirebase {

    public static DatabaseReference getReferenciaFirebase() {
        // The root of the tree, not the node of any one list.
        return FirebaseDatabase.getInstance().getReference();
    }
}
