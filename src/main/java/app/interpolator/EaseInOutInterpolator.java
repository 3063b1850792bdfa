/*
 * Quadratic ease-in-out timing curve for Android property animations.
 */
package app.interpolator;

import android.animation.TimeInterpolator;

// Eases in over the first half and out over the second, meeting at 0.5.
public class EaseInOutInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 2f * input * input;
        }
        // The second half mirrors the first. For example, 0.75 gives 1 - 2*0.0625 = 0.875, and 0.5
        // gives exactly 0.5 from either branch.
        return 1f - 2f * (1f - input) * (1f - input);
    }
}
