/*
 * Base activity that manages an AdMob banner, a rewarded video ad and a fallback button that opens
 * a store search page. onPostCreate finds the banner and fallback views and wires the button to
 * openStore. It creates the rewarded ad only when a usable unit id string exists. onPause,
 * onResume and onDestroy pass lifecycle changes on to both ads. loadBannerAd either shows the
 * fallback button at once or requests a banner, and the outcome of that load decides which of the
 * two views is visible. Each reward writes the current time to a private file.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lanrolia.pianochordhelper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

// Base activity with a banner ad, a rewarded video ad and a store button shown when no ad is up

public class AdActivity extends AppCompatActivity
        implements RewardedVideoAdListener
{
    // Ad state caching

    private AdView bannerView = null;
    /**
     * Created only in onPostCreate, and it stays null when the rewarded unit id string is too
     * short.
     */
    private RewardedVideoAd rewardedAd = null;
    /**
     * Read only by loadBannerAd, where true sends control straight to the fallback button.
     */
    private boolean adLoadBlocked = false;
    /**
     * The last reward time in milliseconds, also persisted by saveLastRewardedTime.
     */
    private long lastRewardedTime = 0;

    // Ad support for derived activities

    private AdRequest buildAdRequest()
    {
        // AdMob serves test ads to requests from the listed devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("BD860D9A7DADB49341AE97A22FAE53A2")
                .addTestDevice("98E3329FC298571D3E96BF62BCDFE588")
                .addTestDevice("FCA0A1EE359F9DB02F7C4506D6628150")
                .build();
        return adRequest;
    }

    /**
     * true shows the banner and removes the fallback button from layout. false hides the banner
     * and leaves the button invisible but still taking space.
     */
    public void updateAdVisibility(boolean goodPerformance) {
        int blankWidgetId = getFallbackButtonId();
        if (blankWidgetId != -1) {
            findViewById(blankWidgetId).setVisibility(goodPerformance ? View.GONE : View.INVISIBLE);
        }

        if (bannerView != null) {
            bannerView.setVisibility(goodPerformance ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The field is updated before any I/O, so it holds the new value even when writing fails and
     * false is returned.
     */
    protected boolean saveLastRewardedTime(long value) {
        lastRewardedTime = value;
        ObjectOutput out = null;
        try {
            File dataFile = getFileStreamPath("LastRewardedTime.dat");
            if (dataFile == null)
                return false;

            out = new ObjectOutputStream(new FileOutputStream(dataFile));
            // The value is written as a boxed Long using Java serialization.
            out.writeObject(lastRewardedTime);
            out.close();
        } catch (Exception ex) {
            return false;
        }
        finally
        {
            try
            {
                // Covers the path where writeObject throws, and errors from this second close are
                // ignored.
                if (out != null) out.close();
            }
            catch (Exception ex) { /*ignore*/ }
        }
        return true;
    }

    /**
     * Acts only when a fallback id exists, and it hides the banner whether the button is being
     * shown or hidden.
     */
    public void showFallbackButton(boolean showFallbackButton) {
        int blankWidgetId = getFallbackButtonId();

        if (blankWidgetId != -1) {
            findViewById(blankWidgetId).setVisibility(showFallbackButton ? View.VISIBLE : View.INVISIBLE);
            if (bannerView != null)
                bannerView.setVisibility(View.GONE);
        }
    }

    //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        MobileAds.initialize(this, getString(R.string.Admob_BannerID)); // signal Admob we are starting the session
    }

    @Override
    public void onDestroy() {
        // Both ads are torn down before the superclass destroys the activity.
        if (rewardedAd != null)
            rewardedAd.destroy(this);
        if (bannerView != null)
            bannerView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (rewardedAd != null)
            rewardedAd.pause(this);
        if (bannerView != null)
            bannerView.pause();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        int bannerId = getBannerViewId();
        // The banner is looked up once, and later calls keep the first view found. A non-positive
        // id means there is no banner.
        if (bannerView == null && bannerId > 0)
            bannerView = findViewById(bannerId);

        int fallbackButtonId = getFallbackButtonId();
        if (fallbackButtonId > 0)
            findViewById(fallbackButtonId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStore();
                }
            });

        // getRewardedAdUnitStringId returns -1 when the unit id is unusable, so no rewarded ad or
        // listener is created and the lifecycle methods skip it.
        if (rewardedAd == null && getRewardedAdUnitStringId() > 0)
        {
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(this);
        }
    }

    @Override
    public void onResume() {
        // The rewarded ad resumes before the superclass and the banner resumes after it.
        if (rewardedAd != null)
            rewardedAd.resume(this);
        super.onResume();
        if (bannerView != null)
            bannerView.resume();
    }

    //

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Each granted reward stamps the current wall-clock time.
        saveLastRewardedTime(System.currentTimeMillis());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    final int getBannerViewId() {
        return R.id.adView_Admob;
    }

    final int getFallbackButtonId() {
        return R.id.button_NoAdMobBlank;
    }

    final String getStoreUrl() {
        return "https://play.google.com/store/search?q=exampledev";
    }

    /**
     * An empty or 19-character unit id string gives -1, while 20 or more characters gives the
     * resource id.
     */
    final int getRewardedAdUnitStringId() {
        // -1 when no usable rewarded ad unit id is configured
        return getString(R.string.Admob_RewardVideoAD).length() < 20 ? -1 : R.string.Admob_RewardVideoAD;
    }

    //

    protected void openStore() {
        // AppConfig.shouldHideAds returns false, so control goes on to an ACTION_VIEW intent for
        // the store address.
        if (AppConfig.shouldHideAds())
            return;

        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getStoreUrl())));
    }

    public void loadBannerAd() {
        // Any one of these three conditions skips the ad request and shows the store button
        // instead.
        if (AppConfig.shouldHideAds() || adLoadBlocked || bannerView == null)
            showFallbackButton(true);
        else
        {
            try {
                bannerView.loadAd(buildAdRequest());
                // Only the failure and loaded callbacks change anything, and the others just call
                // through to AdListener.
                bannerView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A failed load shows the fallback button, which also hides the banner.
                        showFallbackButton(true);
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        // A loaded ad makes the banner visible and removes the fallback button.
                        updateAdVisibility(true);
                        super.onAdLoaded();
                    }
                });
            } catch (Exception ex) {
                // If the request throws, the banner is hidden and the fallback button is made
                // invisible.
                updateAdVisibility(false);
            }
        }
    }



}
