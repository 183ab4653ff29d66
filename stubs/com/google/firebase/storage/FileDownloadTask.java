/*
 * Stand-in for Firebase Cloud Storage's download task: only its snapshot type is used.
 */
package com.google.firebase.storage;

public class FileDownloadTask {

    public static class TaskSnapshot {
    }
}
