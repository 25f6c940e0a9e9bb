/*
 * Stand-in for the Firebase Realtime Database client (not served): a small in-memory database
 * for this process, with the members that the app and FirebaseUI call.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
