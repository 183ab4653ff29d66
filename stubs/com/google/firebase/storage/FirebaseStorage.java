/*
 * Stand-in for Firebase Cloud Storage: a local folder plays the bucket. The folder is the system
 * property "storage.root", by default stubs/storage.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("storage.root", "stubs/storage")));
    }
}
