/*
 * Process-wide ad settings held in mutable static fields, read by the banner loader and reset by
 * tests, plus a connectivity check.
 */
package com.dalbero.universevideomaker.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdConfig {

    /**
     * When false, loadBanner returns before adding anything.
     */
    public static boolean adsEnabled = true;
    // "admob" or "facebook"
    public static String provider = "admob";
    // Set on a visit that loads no interstitial, so that the next visit loads one.
    public static boolean interstitialPending = false;

    public static String admobBannerId = "admob-banner-id";
    public static String admobInterstitialId = "admob-interstitial-id";
    public static String facebookNativeId = "facebook-native-id";
    public static String facebookInterstitialId = "facebook-interstitial-id";

    /**
     * Asks ConnectivityManager for the active network; no network, or one that is not connected
     * yet, gives false.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
