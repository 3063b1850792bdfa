// Stand-in for CameraX's androidx.camera.core.ImageProxy: one camera frame, read from an image file
// (see ProcessCameraProvider). Files hold upright pictures, so the rotation is 0.
package androidx.camera.core;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * A class built from a file here, whereas CameraX's ImageProxy is an interface.
 */
public class ImageProxy implements AutoCloseable {
    private final Bitmap bitmap;
    private final Runnable onClose;

    /** onClose runs when the analyzer closes the frame. */
    public ImageProxy(File file, Runnable onClose) {
        try {
            BufferedImage image = ImageIO.read(file);
            int width = image.getWidth();
            int height = image.getHeight();
            bitmap = Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.onClose = onClose;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }

    @Override
    public void close() {
        onClose.run();
    }
}
