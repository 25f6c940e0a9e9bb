/*
 * Stand-in for the Firebase Realtime Database client (not served): a small in-memory database
 * for this process, with the members that the app and FirebaseUI call.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
