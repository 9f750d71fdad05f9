/*
 * Robolectric tests for the video album screen, each starting from an emptied videoDir, a fresh
 * media provider and ads switched off. Videos are seeded by writing a small file and inserting its
 * row. Helpers force a layout to reach rows, click entries in a row's popup menu, and read which
 * activity was started.
 */
package com.dalbero.universevideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbero.universevideomaker.activity.*;
import com.dalbero.universevideomaker.ads.AdConfig;
import com.dalbero.universevideomaker.util.FileUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoAlbumActivityTest {

    /**
     * Runs before each test so that files and ad flags left by an earlier test do not carry over.
     */
    @Before
    public void setUp() {
        // Robolectric's external storage is new for each test; keep the one videoDir was made in.
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.videoDir.getParentFile().toPath());
        // deleteFile recurses and also removes the folder itself, so the folder is created again
        // on the next line.
        FileUtils.deleteFile(FileUtils.videoDir);
        FileUtils.videoDir.mkdirs();
        // Each registration gives a new instance with an empty in-memory table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Tests that need ads turn them on themselves. Clearing interstitialPending gives the
        // first visit a known starting point.
        AdConfig.adsEnabled = false;
        AdConfig.interstitialPending = false;
    }

    /**
     * Writes a file whose content is its title, so a later stream read can be checked. It records
     * the file with a fixed 65000 ms duration and returns it for deleting or checking.
     */
    static File addVideo(File dir, String title, long dateTaken) throws Exception {
        File file = Files.writeString(new File(dir, title + ".mp4").toPath(), title).toFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("title", title);
        values.put("datetaken", dateTaken);
        values.put("duration", 65000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /**
     * Measuring and laying out the list in a 480 by 800 box makes it create child views, which
     * getChildAt needs. Here index is a child index, not an adapter position.
     */
    static View row(VideoAlbumActivity activity, int index, int id) {
        RecyclerView list = activity.findViewById(R.id.rvVideoAlbum);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index).findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Opens the first row's menu and clicks the popup entry at item; the tests use 0 for delete
     * and 1 for share.
     */
    static void clickMenu(VideoAlbumActivity activity, int item) {
        row(activity, 0, R.id.btnMenu).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, item, 0);
    }

    /**
     * Removes the next started intent from the queue, so each call consumes one; null means
     * nothing was started.
     */
    static String started(VideoAlbumActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listsOwnVideosNewestFirst() throws Exception {
        addVideo(FileUtils.videoDir, "older", 1000);
        addVideo(FileUtils.videoDir, "newer", 2000);
        // Recorded but removed from disk, so it must not be listed.
        addVideo(FileUtils.videoDir, "gone", 3000).delete();
        // Exists, but in the parent of videoDir, so it must not be listed either.
        addVideo(FileUtils.videoDir.getParentFile(), "elsewhere", 4000);
        VideoAlbumActivity activity = setupActivity(VideoAlbumActivity.class);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());
        assertEquals("newer", text(row(activity, 0, R.id.tvTitle)));
        assertEquals("1:05", text(row(activity, 0, R.id.tvDuration)));
        assertEquals("older", text(row(activity, 1, R.id.tvTitle)));
        assertEquals(View.GONE, activity.findViewById(R.id.list_empty).getVisibility());
        // The home-as-up bit must be set, so the action bar shows the up arrow.
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void emptyViewStartsImageSelection() {
        // Set to true first so the test can see the click reset it.
        MyApplication.isFromGallery = true;
        VideoAlbumActivity activity = setupActivity(VideoAlbumActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.rvVideoAlbum).getVisibility());
        View empty = activity.findViewById(R.id.list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertFalse(MyApplication.isFromGallery);
        assertEquals(ImageSelectionActivity.class.getName(), started(activity));
        // After the resolver is reset, a new album screen must still start and show the empty
        // view.
        ShadowContentResolver.reset();
        assertEquals(View.VISIBLE, setupActivity(VideoAlbumActivity.class).findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        File older = addVideo(FileUtils.videoDir, "older", 1000);
        File newer = addVideo(FileUtils.videoDir, "newer", 2000);
        VideoAlbumActivity activity = setupActivity(VideoAlbumActivity.class);
        // Switched on only after setup, so only ad views created from here on, such as the delete
        // dialog's banner, see ads enabled.
        AdConfig.adsEnabled = true;
        clickMenu(activity, 0);
        assertEquals("Are you sure to delete newer ?", text(ShadowDialog.getLatestDialog().findViewById(R.id.textDesc)));
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.linearAdsBanner)).getChildAt(0) instanceof AdView);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertTrue(newer.exists());
        // Row 0 is deleted twice: first newer, then older, because the list moves up after each
        // removal.
        for (File file : new File[]{newer, older}) {
            clickMenu(activity, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
            assertFalse(file.exists());
            // The empty view stays hidden while older remains and appears once the last file is
            // gone.
            assertEquals(older.exists(), activity.findViewById(R.id.list_empty).getVisibility() == View.GONE);
        }
    }

    @Test
    public void shareSendsContentUriOfTheFile() throws Exception {
        addVideo(FileUtils.videoDir, "beach", 1000);
        VideoAlbumActivity activity = setupActivity(VideoAlbumActivity.class);
        clickMenu(activity, 1);
        // The started intent must be a chooser that carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals("beach", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.file_provider_authority), uri.getAuthority());
        // Reading the URI back gives the file's content, which addVideo made equal to its title.
        assertEquals("beach", new Scanner(activity.getContentResolver().openInputStream(uri)).next());
    }

    @Test
    public void shareControlOpensShareScreenAtOnceWithAdsOff() throws Exception {
        File video = addVideo(FileUtils.videoDir, "beach", 1000);
        VideoAlbumActivity activity = setupActivity(VideoAlbumActivity.class);
        row(activity, 0, R.id.btnShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        // This key is Intent.EXTRA_TEXT, and its value must be the file's path.
        assertEquals(video.getPath(), share.getStringExtra("android.intent.extra.TEXT"));
    }

    @Test
    public void interstitialShowsBeforeShareScreenOnAlternateVisits() throws Exception {
        addVideo(FileUtils.videoDir, "beach", 1000);
        AdConfig.adsEnabled = true;
        // Each pass starts with interstitialPending false, because the previous pass ends with it
        // cleared.
        for (String provider : new String[]{"admob", "facebook"}) {
            AdConfig.provider = provider;
            VideoAlbumActivity first = setupActivity(VideoAlbumActivity.class);
            row(first, 0, R.id.btnShare).performClick();
            // The first visit opens the share screen at once.
            assertEquals(VideoShareActivity.class.getName(), started(first));
            VideoAlbumActivity second = setupActivity(VideoAlbumActivity.class);
            row(second, 0, R.id.btnShare).performClick();
            // The second visit shows the interstitial, which clears the pending flag and holds
            // back the share screen.
            assertFalse(AdConfig.interstitialPending);
            assertNull(started(second));
            // Running the main looper delivers the posted ad-closed callback, and only then must
            // the share screen start.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(VideoShareActivity.class.getName(), started(second));
        }
    }

    @Test
    public void bannerFollowsProviderAndScreen() {
        AdConfig.adsEnabled = true;
        AdConfig.provider = "facebook";
        VideoAlbumActivity activity = setupActivity(VideoAlbumActivity.class);
        // The Facebook banner is added from a callback posted to the main looper, so the looper
        // must run before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.linearAds)).getChildCount());
        AdConfig.provider = "admob";
        ActivityController<VideoAlbumActivity> controller = buildActivity(VideoAlbumActivity.class).setup();
        // With admob the banner is added at once, so child 0 can be read without idling.
        AdView banner = (AdView) ((ViewGroup) controller.get().findViewById(R.id.linearAds)).getChildAt(0);
        // The screen must pass pause, resume and destroy on to the banner, and AdView records each
        // in a public flag.
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
        // With no active network isInternetAvailable returns false, so the next screen gets no
        // banner even though ads are on.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity = setupActivity(VideoAlbumActivity.class);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.linearAds)).getChildCount());
    }

    @Test
    public void backFromNewVideoGoesToMainScreen() {
        // With this extra, back and up must restart MainActivity with the task cleared.
        Intent fromVideo = new Intent(RuntimeEnvironment.getApplication(), VideoAlbumActivity.class).putExtra("EXTRA_FROM_VIDEO", true);
        VideoAlbumActivity activity = buildActivity(VideoAlbumActivity.class, fromVideo).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // peek leaves the intent queued for the started() check on the next line.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(activity).peekNextStartedActivity().getFlags());
        assertEquals(MainActivity.class.getName(), started(activity));
        activity = buildActivity(VideoAlbumActivity.class, fromVideo).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started(activity));
        activity = setupActivity(VideoAlbumActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(started(activity));
    }
}
