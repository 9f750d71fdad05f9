/*
 * Shows the app's own saved videos, newest first, in a list; tapping the empty placeholder starts
 * a new project, and each row can be deleted, shared through the system chooser, or opened in the
 * share screen. The video list is read from MediaStore once in onCreate, and the same list object
 * is handed to the adapter, so later deletions change both together. Ads follow AdConfig: a banner
 * (AdMob) or native banner (Facebook) is loaded on every online visit, while an interstitial is
 * loaded only on visits where AdConfig.interstitialPending is already true. showShareScreen shows
 * that interstitial if it is ready and opens the share screen after it closes.
 */
package com.dalbero.universevideomaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalbero.universevideomaker.MyApplication;
import com.dalbero.universevideomaker.R;
import com.dalbero.universevideomaker.adapter.VideoAlbumAdapter;
import com.dalbero.universevideomaker.model.VideoItem;
import com.dalbero.universevideomaker.ads.AdConfig;
import com.dalbero.universevideomaker.util.FileUtils;
import com.dalbero.universevideomaker.view.EmptyRecyclerView;
import com.dalbero.universevideomaker.view.SpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumActivity extends BaseActivity {

    VideoAlbumAdapter adapter;
    /**
     * Set in onCreate from whether the launching intent carries "EXTRA_FROM_VIDEO"; it decides
     * whether back navigation restarts MainActivity.
     */
    boolean openedFromVideo = false;
    /**
     * Receives either the AdMob banner or the rendered Facebook native banner; it is looked up in
     * onCreate before either loader runs.
     */
    LinearLayout adContainer;
    AdView adView;
    NativeBannerAd nativeBannerAd;
    /**
     * Both interstitial fields stay null on visits where no interstitial was loaded, which is why
     * showShareScreen null-checks them.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    InterstitialAd facebookInterstitial;
    private EmptyRecyclerView recyclerView;
    /**
     * The adapter holds this same list, so any removal here must be followed by an adapter notify
     * call.
     */
    private ArrayList<VideoItem> videos;
    private Toolbar toolbar;

    /**
     * Clears the gallery flag and the shared image selection before opening image selection, so
     * the new project starts with no images picked.
     */
    private void setupEmptyView() {
        findViewById(R.id.list_empty).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplication.isFromGallery = false;
                MyApplication.getInstance().setSelectedImages(null);
                Intent intent = new Intent(VideoAlbumActivity.this, ImageSelectionActivity.class);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rvVideoAlbum);
    }

    /**
     * Builds the list from MediaStore rows whose file path contains the app's video folder path,
     * ordered by date taken with the newest first.
     */
    private void loadVideos() {
        videos = new ArrayList<>();
        String[] projection = {"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"};
        // The query can return null on some providers; a cursor is read, then closed.
        Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, "_data like ?", new String[]{"%" + FileUtils.videoDir.getAbsolutePath() + "%"}, "datetaken DESC");
        if (cur != null && cur.moveToFirst()) {
            // Column indexes are looked up once before the loop. Projection entries 3, 0, 4 and 5
            // are duration, _data, title and datetaken; the other requested columns are never
            // read.
            int durationCol = cur.getColumnIndex(projection[3]);
            int dataCol = cur.getColumnIndex(projection[0]);
            int titleCol = cur.getColumnIndex(projection[4]);
            int dateTakenCol = cur.getColumnIndex(projection[5]);
            do {
                VideoItem video = new VideoItem();
                video.duration = cur.getLong(durationCol);
                video.path = cur.getString(dataCol);
                video.title = cur.getString(titleCol);
                video.dateTaken = cur.getLong(dateTakenCol);
                // Drops rows whose file no longer exists on disk. For example, if three rows match
                // and one file was removed outside MediaStore, the list gets two items.
                if (new File(video.path).exists()) {
                    videos.add(video);
                }
            } while (cur.moveToNext());
        }
        // The cursor is closed even when moveToFirst found no rows.
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * Also loads the videos, so it must run before setupRecyclerView. The adapter is given the
     * list reference, which would otherwise still be null.
     */
    private void setupToolbar() {
        loadVideos();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        adapter = new VideoAlbumAdapter(this, videos, new VideoAlbumAdapter.VideoAdapterListener() {
            @Override
            public void onMenuClick(View view, int position) {
                PopupMenu popup = new PopupMenu(VideoAlbumActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.menu_video_local, popup.getMenu());
                // A popup is shown only while the list is non-empty; otherwise the tap does
                // nothing.
                if (videos.size() > 0) {
                    // The listener captures the VideoItem rather than the row index, so the index
                    // can be looked up again when a menu item is chosen.
                    popup.setOnMenuItemClickListener(new VideoMenuClickListener(videos.get(position)));
                    popup.show();
                }
            }

            @Override
            public void onShareClick(int position) {
                showShareScreen(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles the row popup for one video. It rebuilds the dialog and share intent each time from
     * the current list.
     */
    private class VideoMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        VideoItem video;
        VideoMenuClickListener(VideoItem video) {
            this.video = video;
        }

        public boolean onMenuItemClick(MenuItem item) {
            // The index is recomputed at click time because earlier deletions can shift rows after
            // the popup was built.
            int position = videos.indexOf(video);
            switch (item.getItemId()) {
                case R.id.action_delete:

                    final Dialog dialog = new Dialog(VideoAlbumActivity.this,R.style.UploadDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_layout);
                    dialog.setCancelable(true);
                    dialog.show();

                    final TextView textTitle = dialog.findViewById(R.id.textTitle);
                    final TextView textDesc = dialog.findViewById(R.id.textDesc);
                    final TextView btnNo = dialog.findViewById(R.id.btnNegative);
                    final TextView btnYes = dialog.findViewById(R.id.btnPositive);
                    final LinearLayout linearAdsBanner = dialog.findViewById(R.id.linearAdsBanner);
                    // The confirmation dialog carries its own banner slot, filled by loadBanner.
                    loadBanner(linearAdsBanner, VideoAlbumActivity.this);

                    textTitle.setText(getResources().getString(R.string.delete_video_title));
                    textDesc.setText("Are you sure to delete " + videos.get(position).title + " ?");
                    btnYes.setText(getResources().getString(R.string.delete));
                    btnNo.setText(getResources().getString(R.string.cancel));

                    // Uses the index found when the menu item was clicked. remove returns the item
                    // so its file can be deleted, and only that one row is animated out.
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            FileUtils.deleteFile(new File(videos.remove(position).path));
                            adapter.notifyItemRemoved(position);
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    return true;
                case R.id.action_share_native:
                    File mediaFile = new File(videos.get(position).path);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, videos.get(position).title);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, videos.get(position).title);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoAlbumActivity.this, getResources().getString(R.string.file_provider_authority), mediaFile));
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    return true;
                // Any other menu id returns false so the click is left unhandled.
                default:
                    return false;
            }
        }
    }

    /**
     * Creates a standard-size AdMob banner and adds it to the container before loading it. It does
     * nothing when offline.
     */
    void loadAdmobBanner(){
        if(AdConfig.isInternetAvailable(this)){
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.admobBannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainer.addView(adView);
            adView.loadAd(adRequest);

        }
    }

    /**
     * Requests a Facebook native banner. The listener renders it into adContainer at a height of
     * 100 only after it loads; the other callbacks only log.
     */
    void loadFacebookNative(){
        if(AdConfig.isInternetAvailable(this)){
            nativeBannerAd = new NativeBannerAd(this, AdConfig.facebookNativeId);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("fb","Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("fb","Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d("fb","Native ad is loaded and ready to be displayed!");
                    // Ignores callbacks that are not for the current nativeBannerAd instance.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    View adView = NativeBannerAdView.render(VideoAlbumActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                    adContainer.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("fb","Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d("fb","Native ad impression logged!");
                }
            });
            nativeBannerAd.loadAd();
        }
    }

    /**
     * Neither interstitial loader checks connectivity itself; onCreate only calls them after its
     * own online check.
     */
    void loadFacebookInterstitial(){
        facebookInterstitial = new InterstitialAd(this, AdConfig.facebookInterstitialId);
        facebookInterstitial.loadAd();
    }

    void loadAdmobInterstitial(){
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(AdConfig.admobInterstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);

    }

    /**
     * Opens VideoShareActivity with the video path as EXTRA_TEXT. If the app is online, ads are
     * enabled and the selected provider's interstitial is loaded, the ad is shown first, the
     * pending flag is cleared, and the launch waits until the ad is closed or dismissed. In every
     * other case the screen opens at once, and any exception is only printed.
     */
    void showShareScreen(int position){
        try {

            final Intent intent = new Intent(this, VideoShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Intent.EXTRA_TEXT, videos.get(position).path);
            if(AdConfig.isInternetAvailable(this) && AdConfig.adsEnabled) {
                if (AdConfig.provider.equals("admob")) {
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                        AdConfig.interstitialPending = false;
                        // The listener is attached after show(); its close callback is the only
                        // place the share screen is started on this path.
                        admobInterstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                            }

                            @Override
                            public void onAdClosed() {
                                startActivity(intent);
                            }
                        });
                        // Returning here keeps the direct startActivity below from opening the
                        // screen a second time.
                        return;
                    }
                }else if (AdConfig.provider.equals("facebook")){

                    if(facebookInterstitial != null && facebookInterstitial.isAdLoaded()){
                        facebookInterstitial.show();
                        AdConfig.interstitialPending = false;
                        facebookInterstitial.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                               // Same deferred launch as the AdMob branch, triggered when the
                               // Facebook interstitial is dismissed.
                               startActivity(intent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        });
                        return;
                    }
                }
            }
            // Reached when offline, ads are off, the provider is neither branch, or no
            // interstitial is loaded yet.
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(openedFromVideo){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any layout setup; only the extra's presence matters, not its value.
        openedFromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.activity_video_album);
        bindViews();
        setupToolbar();
        setupRecyclerView();
        setupEmptyView();

        adContainer = findViewById(R.id.linearAds);
        // Example with admob and the flag false: the banner loads, no interstitial is requested,
        // and the flag becomes true. On the next visit the interstitial is loaded and the flag
        // stays true until showShareScreen actually shows the ad, so an unshown ad is requested
        // again on later visits.
        if(AdConfig.isInternetAvailable(this) && AdConfig.adsEnabled) {
            if (AdConfig.provider.equals("admob")) {
                try {
                    loadAdmobBanner();
                    if(AdConfig.interstitialPending){
                        loadAdmobInterstitial();
                        // Returning here skips setting the flag to true; it is already true on
                        // this path.
                        return;
                    }

                    // Marks that the next visit should load an interstitial.
                    AdConfig.interstitialPending = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (AdConfig.provider.equals("facebook")){
                try{

                    loadFacebookNative();
                    if(AdConfig.interstitialPending){
                        loadFacebookInterstitial();
                        return;
                    }

                    AdConfig.interstitialPending = true;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if(nativeBannerAd != null){
            nativeBannerAd.destroy();
        }
        if(facebookInterstitial != null){
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through onBackPressed, so it also triggers the
        // MainActivity restart when openedFromVideo is set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
