// Stand-in for CameraX's androidx.camera.core.Camera (see ProcessCameraProvider).
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
