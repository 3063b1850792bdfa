// Stand-in for CameraX's androidx.camera.core.ImageAnalysis: the frames of the bound stand-in camera
// (see ProcessCameraProvider) go to its analyzer on the analyzer's executor.
package androidx.camera.core;

import java.io.File;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private Executor executor;
    private Analyzer analyzer;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        /**
         * Takes no settings here, unlike CameraX's builder with resolution and backpressure
         * options.
         */
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Not in CameraX: the stand-in camera hands a frame over; onClose runs once it is closed. */
    public void analyze(File frame, Runnable onClose) {
        executor.execute(() -> analyzer.analyze(new ImageProxy(frame, onClose)));
    }
}
