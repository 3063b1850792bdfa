// Stand-in for CameraX's androidx.camera.view.PreviewView: a plain view, since the stand-in camera
// draws no preview.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.Preview;

public class PreviewView extends View {
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        // Returns a new provider with no methods on each call, so nothing is drawn, unlike
        // CameraX's, which renders the camera frames into the view.
        return new Preview.SurfaceProvider() {};
    }
}
