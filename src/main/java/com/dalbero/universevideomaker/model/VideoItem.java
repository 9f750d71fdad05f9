/*
 * One video's fields; the album adapter reads duration as milliseconds.
 */
package com.dalbero.universevideomaker.model;

public class VideoItem {
    public long duration;
    public String path;
    public String title;
    public long dateTaken;
}
