// Stand-in for the ads SDK (no ad network exists here): what a reward would hand on.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the SDK's RewardItem has getType and getAmount.
 */
public interface RewardItem {
}
