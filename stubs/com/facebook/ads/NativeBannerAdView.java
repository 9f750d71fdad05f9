// Stand-in for the Facebook Audience Network SDK: no ad server is reached.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100
    }

    // The native banner: a solid placeholder with the word "Ad".
    public static View render(Context context, NativeBannerAd ad, Type type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(59, 89, 152));
        view.setTextColor(Color.WHITE);
        return view;
    }
}
