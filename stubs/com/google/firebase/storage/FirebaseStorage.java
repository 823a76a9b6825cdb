// Stand-in for Firebase Storage, which is not served here: its objects are the files under the
// folder that the system property firebase.storage.dir names.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
