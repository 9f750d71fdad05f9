/*
 * Builds a media table and a video folder from the host directory named by the videos property.
 * The album screen starts only after every file has been copied and recorded. Output is the empty
 * view's text when the list is hidden; otherwise it is one title-and-duration line for each
 * laid-out row.
 */
package com.dalbero.universevideomaker;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbero.universevideomaker.activity.VideoAlbumActivity;
import com.dalbero.universevideomaker.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;

import host.MediaStoreProvider;

// The start, not a test: does the host's part for the files of -Dvideos, opens the album, prints it.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The provider is registered before the inserts, so the inserts and the screen's later
        // queries share one table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        FileUtils.videoDir.mkdirs();
        // A missing videos property or a path that is not a directory ends in a
        // NullPointerException, since listFiles then returns null.
        for (File file : new File(System.getProperty("videos")).listFiles(File::isFile)) {
            File copy = new File(FileUtils.videoDir, file.getName());
            // Files.copy throws if a file of that name is already in videoDir.
            Files.copy(file.toPath(), copy.toPath());
            ContentValues values = new ContentValues();
            values.put("_data", copy.getPath());
            // Only the last extension is removed: clip.final.mp4 becomes clip.final.
            values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            // The date taken is the source file's modification time in milliseconds.
            values.put("datetaken", file.lastModified());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        VideoAlbumActivity activity = Robolectric.setupActivity(VideoAlbumActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvVideoAlbum);
        if (list.getVisibility() != View.VISIBLE) {
            System.out.println(((TextView) activity.findViewById(R.id.list_empty)).getText());
        }
        // Only rows the RecyclerView has created as children are printed, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.tvTitle)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tvDuration)).getText());
        }
    }
}
