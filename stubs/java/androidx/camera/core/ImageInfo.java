// Stand-in for CameraX's androidx.camera.core.ImageInfo (see ImageProxy).
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
