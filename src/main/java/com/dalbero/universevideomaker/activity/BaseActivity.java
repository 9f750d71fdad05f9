/*
 * Base for the app's screens that puts one ad banner into a caller's LinearLayout, choosing the
 * provider from AdConfig. The AdMob path adds its view at once and then requests the ad. The
 * Facebook path adds nothing until its load callback fires, so the container stays empty when
 * loading fails.
 */
package com.dalbero.universevideomaker.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbero.universevideomaker.ads.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {

    // Online with ads on, puts a banner of the configured provider into the given container.
    public void loadBanner(final LinearLayout container, final Context context) {
        // Either check alone skips all work: with no connected network, or with ads disabled,
        // nothing is added.
        if (!AdConfig.isInternetAvailable(context) || !AdConfig.adsEnabled) {
            return;
        }
        // Provider names are matched exactly; any other value adds no banner.
        if (AdConfig.provider.equals("admob")) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.admobBannerId);
            // The view joins the container before its ad is requested, so it takes up space while
            // loading.
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else if (AdConfig.provider.equals("facebook")) {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, AdConfig.facebookNativeId);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The view is built and added only in this callback, so a failed load leaves
                    // the container unchanged.
                    View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                    container.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeBannerAd.loadAd();
        }
    }
}
