package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads: the reward a watched video grants.
 */
public class RewardItem {
    private final String mType;
    private final int mAmount;

    public RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    public int getAmount() {
        return mAmount;
    }

    @Override
    public String toString() {
        return mAmount + " " + mType;
    }
}
