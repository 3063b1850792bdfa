/*
 * Holds one shared instance of each interpolator, built once in the static block, plus linear
 * interpolation helpers that map a progress value to a float or int between two endpoints.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.interpolator.EaseInInterpolator;
import app.interpolator.EaseInOutInterpolator;
import app.interpolator.EaseOutInterpolator;

public abstract class AnimInterpolators {
    public static final TimeInterpolator decelerateInterpolator;
    public static final TimeInterpolator easeInOutInterpolator;
    public static final TimeInterpolator easeInInterpolator;
    public static final TimeInterpolator easeOutInterpolator;
    public static final TimeInterpolator linearInterpolator;

    static {
        linearInterpolator = new LinearInterpolator();
        easeInOutInterpolator = new EaseInOutInterpolator();
        easeInInterpolator = new EaseInInterpolator();
        easeOutInterpolator = new EaseOutInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
    }

    /**
     * Progress outside 0..1 extrapolates: lerp(10, 20, 0.25) gives 12.5 and lerp(10, 20, 1.5)
     * gives 25.
     */
    public static float lerp(float start, float end, float progress) {
        return start + ((end - start) * progress);
    }

    // Interpolates from start to end while progress moves from x1 to x2; clamped outside that range.
    public static float lerpClamped(float start, float end, float x1, float x2, float progress) {
        // Both bounds are checked before the division, so x1 equal to x2 never divides by zero.
        // Example: start 0, end 100, x1 0.2, x2 0.6 and progress 0.4 map to (0.4 - 0.2) / 0.4 =
        // 0.5, which returns 50.
        if (progress <= x1) {
            return start;
        }
        if (progress >= x2) {
            return end;
        }
        return AnimInterpolators.lerp(start, end, (progress - x1) / (x2 - x1));
    }

    public static int lerpInt(int start, int end, float progress) {
        // Only the delta is rounded, half up, so lerpInt(0, 5, 0.5) rounds 2.5 to 3.
        return start + Math.round((end - start) * progress);
    }
}
