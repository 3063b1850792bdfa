// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider, the camera device being
// absent on these machines. The bound camera's frames are the image files (PNG, JPEG) in the folder
// that the system property camera.frames.dir names, none when it is unset: taken in name order over
// and over, the folder read again for each frame, so files added while it runs are seen. The next
// frame comes once the analyzer closed the last one, while the ImageAnalysis stays bound and its
// lifecycle is not destroyed. Zoom and torch keep the state given; the lens facing is the
// selector's.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private final Set<UseCase> bound = new HashSet<>();

    /**
     * Makes a new provider on each call, unlike CameraX's single process-wide one, so bindings are
     * not shared between calls.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ProcessCameraProvider provider = new ProcessCameraProvider();
        return new ListenableFuture<ProcessCameraProvider>() {
            public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
            public boolean cancel(boolean mayInterruptIfRunning) { return false; }
            public boolean isCancelled() { return false; }
            public boolean isDone() { return true; }
            public ProcessCameraProvider get() { return provider; }
            public ProcessCameraProvider get(long timeout, TimeUnit unit) { return provider; }
        };
    }

    /**
     * Never throws, unlike CameraX, which refuses a destroyed lifecycle or a selector that no
     * camera matches.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                feed((ImageAnalysis) useCase, owner.getLifecycle(), "");
            }
        }
        return new FileCamera(selector.getLensFacing());
    }

    public void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        bound.clear();
    }

    private void feed(ImageAnalysis analysis, Lifecycle lifecycle, String last) {
        String dir = System.getProperty("camera.frames.dir");
        File[] files = dir == null ? null : new File(dir).listFiles(
                (folder, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g)"));
        if (files == null || files.length == 0 || !bound.contains(analysis)
                || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Arrays.sort(files);
        File next = files[0];
        for (File file : files) {
            if (file.getName().compareTo(last) > 0) {
                next = file;
                break;
            }
        }
        File frame = next;
        analysis.analyze(frame, () -> feed(analysis, lifecycle, frame.getName()));
    }

    private static final class FileCamera implements Camera, CameraInfo, CameraControl, ZoomState {
        private final int lensFacing;
        private final MutableLiveData<Integer> torchState = new MutableLiveData<>(0);
        private float zoomRatio = 1f;

        FileCamera(int lensFacing) {
            this.lensFacing = lensFacing;
        }

        public CameraInfo getCameraInfo() { return this; }
        public CameraControl getCameraControl() { return this; }
        /**
         * Returns a new LiveData on each call that never posts changes, whereas CameraX's posts
         * each new zoom state.
         */
        public LiveData<ZoomState> getZoomState() { return new MutableLiveData<>(this); }
        public LiveData<Integer> getTorchState() { return torchState; }
        public int getLensFacing() { return lensFacing; }
        public float getZoomRatio() { return zoomRatio; }
        public float getMinZoomRatio() { return 1f; }
        public float getMaxZoomRatio() { return 4f; }
        /**
         * Keeps any ratio; CameraX's fails its returned future for a ratio out of range.
         */
        public void setZoomRatio(float ratio) { zoomRatio = ratio; }
        public void enableTorch(boolean torch) { torchState.setValue(torch ? 1 : 0); }
    }
}
