// Stand-in for the ads SDK (no ad network exists here): a rewarded ad that never loads or
// rewards; it only keeps its listener.
package com.google.android.gms.ads.reward;

import android.content.Context;

/**
 * A class here; in the SDK, RewardedVideoAd is an interface that also has loadAd and show.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
