// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model.BitmapDescriptor):
// a marker image, kept as the bitmap, drawable resource or default-marker hue it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The hue given to defaultMarker, or NaN. */
    public float getHue() {
        return hue;
    }
}
