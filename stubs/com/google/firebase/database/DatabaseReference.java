/*
 * Stand-in for the Firebase Realtime Database client (not served): a small in-memory database
 * for this process, with the members that the app and FirebaseUI call.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(FirebaseDatabase.child(path, pathString));
    }

    /** Puts a value or a Map of fields at this path, telling the listeners; null removes it. */
    public void setValue(Object value) {
        FirebaseDatabase.getInstance().set(path, value);
    }
}
