/*
 * Carries one analysed frame from the analyser to its callback. The values are stored once in the
 * constructor and only read back afterwards.
 */
package scanner;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * One analysed camera frame: the frame as a bitmap, its rotation and size, and the barcodes found
 * in it.
 */
public class AnalysisResult {
    private final Bitmap bitmap;
    private final int rotationDegrees;
    private final int width;
    private final int height;
    private final List<Barcode> barcodes;

    public AnalysisResult(Bitmap bitmap, int rotationDegrees, int width, int height, List<Barcode> barcodes) {
        // The bitmap is the very one passed to the barcode scanner, before any rotation is
        // applied.
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
        // Width and height are the camera image's own size; rotationDegrees says how far that
        // image must turn to be shown upright.
        this.width = width;
        this.height = height;
        this.barcodes = barcodes;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<Barcode> getBarcodes() {
        return barcodes;
    }
}
