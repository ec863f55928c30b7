/*
 * Loads two Audience Network ads with the placement ids in Constant: an interstitial shown as soon
 * as it loads, and a native banner added to the calling activity's adContainer1. Loads run
 * asynchronously, so both methods return at once and the listeners act later. Each failure is
 * logged under tag FacebookAdsUtil with a message starting "interstitial: " or "native banner: ",
 * the prefixes PlayVideoActivityTest counts.
 */
package com.sample.ytplaylist.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.api.Constant;

/**
 * Requests Audience Network ads. An ad that fails to load is logged and the screen goes on
 * without it.
 */
public class FacebookAdsUtil {

    private static final String TAG = "FacebookAdsUtil";

    /** Creates and loads an interstitial, and shows it once it has loaded. */
    public static void showFacebookInterstitial(Context context, InterstitialAd interstitialAd) {
        final InterstitialAd ad = new InterstitialAd(context, Constant.FACEBOOK_INTERSTITIAL_ID);
        ad.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // Showing from the load callback ties display to a finished load; ad is final so
                // the listener can reach it.
                ad.show();
            }

            @Override
            public void onError(Ad failed, AdError error) {
                Log.w(TAG, "interstitial: " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        });
        ad.loadAd();
    }

    /** Loads a native banner and, once loaded, shows it in the screen's adContainer1. */
    public static void showFacebookNativeBannerAd(final Context context) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, Constant.FACEBOOK_NATIVE_BANNER_ID);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // context must be an Activity whose layout holds adContainer1, or the cast or the
                // lookup fails; each successful load appends one more rendered 100 dp view to that
                // container.
                LinearLayout adContainer = ((Activity) context).findViewById(R.id.adContainer1);
                adContainer.addView(NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.w(TAG, "native banner: " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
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
