/*
 * Stand-in for the Firebase Realtime Database client (not served): a small in-memory database
 * for this process, with the members that the app and FirebaseUI call.
 */
package com.google.firebase.database;

public class Query {
    final String path;

    Query(String path) {
        this.path = path;
    }

    private static FirebaseDatabase db() {
        return FirebaseDatabase.getInstance();
    }

    /** Children are always kept in key order. */
    public Query orderByKey() {
        return new Query(path);
    }

    /** The whole database is in memory, so it is always synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listeners(db().childListeners, path).add(listener);
        db().sendChildEvents(path, null, db().get(path), java.util.List.of(listener));
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listeners(db().valueListeners, path).add(listener);
        listener.onDataChange(new DataSnapshot(path, db().get(path)));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.listeners(db().childListeners, path).removeIf(l -> l == listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.listeners(db().valueListeners, path).removeIf(l -> l == listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }
}
