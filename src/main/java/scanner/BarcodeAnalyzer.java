/*
 * Converts each camera frame to a bitmap and scans it for barcodes. The rotation is passed along
 * so the scanner reads the frame upright.
 */
package scanner;

import android.graphics.Bitmap;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import java.util.function.Consumer;

/**
 * Runs the barcode scanner on each camera frame and hands the result to the callback on the main
 * thread. A frame is closed only after its result was handled, so the camera sends the next one
 * then. A failed scan is dropped.
 */
public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    private final BarcodeScanner barcodeScanner;
    private final Consumer<AnalysisResult> callback;

    public BarcodeAnalyzer(BarcodeScanner barcodeScanner, Consumer<AnalysisResult> callback) {
        this.barcodeScanner = barcodeScanner;
        this.callback = callback;
    }

    @Override
    public void analyze(ImageProxy image) {
        Bitmap bitmap = image.toBitmap();
        int rotationDegrees = image.getImageInfo().getRotationDegrees();
        // The completion listener runs for success and failure alike; only a successful scan
        // reaches the callback.
        barcodeScanner.process(InputImage.fromBitmap(bitmap, rotationDegrees)).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The bitmap made above goes into the result, so the callback sees exactly the
                // pixels that were scanned.
                callback.accept(new AnalysisResult(bitmap, rotationDegrees, image.getWidth(), image.getHeight(), task.getResult()));
            }
            // Closing inside the listener, and not after process returns, keeps the frame open
            // until the scan ends; without a close the analyser receives no further frames.
            image.close();
        });
    }
}
