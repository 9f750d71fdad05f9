package com.dalbero.universevideomaker.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    // The folder the app saves its videos in.
    public static final File videoDir = new File(Environment.getExternalStorageDirectory(), "VideoAlbum");

    // Deletes the file, or the folder with all it holds.
    public static void deleteFile(File file) {
        // listFiles gives null for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
