// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (see BarcodeScanning).
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;

public class Barcode {
    private final String rawValue;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    /** Top left, top right, bottom right, bottom left, in the image's pixels. */
    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
