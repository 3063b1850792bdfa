// Stand-in for CameraX's androidx.camera.core.CameraInfo (see ProcessCameraProvider).
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();

    /** TorchState: 0 off, 1 on. */
    LiveData<Integer> getTorchState();

    /** CameraSelector.LENS_FACING_FRONT (0) or LENS_FACING_BACK (1). */
    int getLensFacing();
}
