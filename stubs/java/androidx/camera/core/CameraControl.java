// Stand-in for CameraX's androidx.camera.core.CameraControl (see ProcessCameraProvider).
package androidx.camera.core;

/**
 * Both methods return void here; CameraX's return a ListenableFuture that completes once the
 * change is applied.
 */
public interface CameraControl {
    void setZoomRatio(float ratio);

    void enableTorch(boolean torch);
}
