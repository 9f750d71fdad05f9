/*
 * Keeps a static handle to the running Application, set in onCreate, with a shared gallery flag
 * and the images chosen for the next video.
 */
package com.dalbero.universevideomaker;

import android.app.Application;

import java.util.ArrayList;

public class MyApplication extends Application {

    public static boolean isFromGallery = false;
    private static MyApplication instance;
    // The images chosen for the next video; null clears the selection.
    private ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public void setSelectedImages(ArrayList<String> images) {
        selectedImages = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
