// Stand-in for CameraX's androidx.camera.core.ZoomState (see ProcessCameraProvider).
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMinZoomRatio();

    float getMaxZoomRatio();
}
