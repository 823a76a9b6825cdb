// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in
// the JSON tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    /** As in Firebase, a listener stays registered, and referenced, until it is removed. */
    private static final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // No check of the path; Firebase throws on ".", "#", "$", "[" or "]".
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Registers the listener; later, on the main thread, reads the node from the file and hands it
     * to the listener unless it has been removed by then.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        if (!listeners.containsKey(path)) {
            listeners.put(path, new ArrayList<ValueEventListener>());
        }
        listeners.get(path).add(listener);
        // Reads once; Firebase calls onDataChange again on each later change of the node.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.get(path).contains(listener)) {
                    return;
                }
                String file = System.getProperty("firebase.database.file");
                Object node;
                try {
                    node = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
                } catch (IOException | JSONException | RuntimeException e) {
                    listener.onCancelled(new DatabaseError("Can't read the database " + file, String.valueOf(e)));
                    return;
                }
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                    }
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        if (listeners.containsKey(path)) {
            listeners.get(path).remove(listener);
        }
    }
}
