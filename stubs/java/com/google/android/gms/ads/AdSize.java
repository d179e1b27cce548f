package com.google.android.gms.ads;

/** Stand-in: Google Mobile Ads' ad size, in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        // Unlike the SDK, this rejects the -3 by -4 size that the SDK's FLUID uses.
        if ((width < 0 && width != -1) || (height < 0 && height != -2)) {
            throw new IllegalArgumentException("Invalid ad size: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
