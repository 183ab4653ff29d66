package com.google.firebase.storage;

/**
 * Stand-in for Firebase Cloud Storage's download task: only its snapshot type is used.
 */
public class FileDownloadTask {

    public static class TaskSnapshot {
    }
}
