/*
 * Quadratic ease-in timing curve: the output is the input squared, so 0.5 maps to 0.25.
 */
package app.interpolator;

import android.animation.TimeInterpolator;

public class EaseInInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
