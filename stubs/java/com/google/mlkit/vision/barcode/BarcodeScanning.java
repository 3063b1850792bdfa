// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning: ML Kit's native decoder
// cannot run on this JVM, so the scanner decodes the linear (1D) formats asked for with ZXing
// (com.google.zxing:core) and reports each barcode's raw value and corner points in the image's
// pixels.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {
    /** ZXing's format for each of ML Kit's format bits, from FORMAT_CODE_128 (1) up; null for 2D ones. */
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, null, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.ITF, null, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E};

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            // Bits with no 1D reader add nothing: the null entries and any bit past the table. If
            // no format is left, no hint is set and every 1D format is decoded, where ML Kit would
            // look only for the 2D formats asked for.
            if ((options.formats & 1 << i) != 0 && FORMATS[i] != null) {
                formats.add(FORMATS[i]);
            }
        }
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        MultiFormatOneDReader reader = new MultiFormatOneDReader(hints);
        return new BarcodeScanner() {
            @Override
            public Task<List<Barcode>> process(InputImage image) {
                try {
                    // Decodes at once on the caller's thread and returns a task that is already
                    // finished, unlike ML Kit, which runs detection in the background.
                    return Tasks.forResult(decode(reader, hints, image.getBitmapInternal()));
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public void close() {
            }
        };
    }

    private static List<Barcode> decode(MultiFormatOneDReader reader, Map<DecodeHintType, ?> hints, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints)) {
                // ZXing gives the two ends of the row it read; the rows next to it that read the
                // same value give the top and bottom.
                ResultPoint[] ends = result.getResultPoints();
                int left = (int) Math.min(ends[0].getX(), ends[1].getX());
                int right = (int) Math.max(ends[0].getX(), ends[1].getX());
                int top = (int) ends[0].getY();
                int bottom = top;
                while (top > 0 && reads(reader, hints, image, top - 1, result.getText())) {
                    top--;
                }
                while (bottom < height - 1 && reads(reader, hints, image, bottom + 1, result.getText())) {
                    bottom++;
                }
                barcodes.add(new Barcode(result.getText(), new Point[] {new Point(left, top),
                        new Point(right, top), new Point(right, bottom), new Point(left, bottom)}));
            }
        } catch (NotFoundException e) {
            // no barcode in the image
        }
        return barcodes;
    }

    private static boolean reads(MultiFormatOneDReader reader, Map<DecodeHintType, ?> hints, BinaryBitmap image, int y, String text) {
        try {
            return reader.decodeRow(y, image.getBlackRow(y, null), hints).getText().equals(text);
        } catch (ReaderException e) {
            return false;
        }
    }
}
