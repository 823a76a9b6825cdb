// Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase): why a read failed.
package com.google.firebase.database;

public class DatabaseError {
    private final String message, details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    /**
     * A plain RuntimeException here; Firebase gives a DatabaseException.
     */
    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
