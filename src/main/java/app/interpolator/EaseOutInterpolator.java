/*
 * Quadratic ease-out timing curve: it starts fast and slows down, so 0.5 maps to 0.75.
 */
package app.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}
