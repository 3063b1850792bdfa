// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (see BarcodeScanning).
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;

public class Barcode {
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;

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
