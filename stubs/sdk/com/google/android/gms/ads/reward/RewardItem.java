package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads: the reward a watched video grants.
 */
public class RewardItem {
    private final int mAmount;

    public RewardItem(int amount) {
        mAmount = amount;
    }

    public int getAmount() {
        return mAmount;
    }
}
