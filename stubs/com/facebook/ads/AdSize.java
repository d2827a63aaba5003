package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network ad size: the banner height the app asks for.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
