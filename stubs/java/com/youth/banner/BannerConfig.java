// Stand-in for the Banner carousel library, which is not available from any registry.
// Written only from how this app calls it.
package com.youth.banner;

/** Constants for {@link Banner#setBannerStyle(int)} and {@link Banner#setIndicatorGravity(int)}. */
public final class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots, one per page. */
    public static final int CIRCLE_INDICATOR = 1;
    /** "current/total" text. */
    public static final int NUM_INDICATOR = 2;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
