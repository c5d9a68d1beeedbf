// Stand-in for the mobile ads SDK (stubs/): banner sizes in dp, width -1 for the full width.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
