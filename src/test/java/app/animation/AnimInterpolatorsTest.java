/*
 * Checks the three easing curves at five points, along with the value of each interpolation
 * helper. The expected numbers trace the formulas: ease-in squares t, ease-out mirrors that curve,
 * and ease-in-out joins the two halves.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnimInterpolatorsTest {
    @Test
    public void interpolatorsEaseAsNamed() {
        float[] inputs = {0f, 0.25f, 0.5f, 0.75f, 1f};
        // At t = 0.25, ease-in gives 0.25² = 0.0625, ease-out gives 1 − 0.75² = 0.4375, and
        // ease-in-out gives 2 × 0.25² = 0.125.
        float[][] expected = {
                {0f, 0.0625f, 0.25f, 0.5625f, 1f},
                {0f, 0.4375f, 0.75f, 0.9375f, 1f},
                {0f, 0.125f, 0.5f, 0.875f, 1f},
        };
        for (int i = 0; i < inputs.length; i++) {
            assertEquals(expected[0][i], AnimInterpolators.easeInInterpolator.getInterpolation(inputs[i]), 1e-6f);
            assertEquals(expected[1][i], AnimInterpolators.easeOutInterpolator.getInterpolation(inputs[i]), 1e-6f);
            assertEquals(expected[2][i], AnimInterpolators.easeInOutInterpolator.getInterpolation(inputs[i]), 1e-6f);
        }
    }

    @Test
    public void lerpHelpersGiveDocumentedValues() {
        assertEquals(12.5f, AnimInterpolators.lerp(10f, 20f, 0.25f), 0f);
        // 0.4 lies halfway between 0.2 and 0.6, so the result is halfway from 0 to 100, which is
        // 50.
        assertEquals(50f, AnimInterpolators.lerpClamped(0f, 100f, 0.2f, 0.6f, 0.4f), 1e-4f);
        assertEquals(0f, AnimInterpolators.lerpClamped(0f, 100f, 0.2f, 0.6f, 0.1f), 0f);
        assertEquals(100f, AnimInterpolators.lerpClamped(0f, 100f, 0.2f, 0.6f, 0.7f), 0f);
        // With equal bounds the range is empty, and the start value 0 is expected rather than a
        // division by zero.
        assertEquals(0f, AnimInterpolators.lerpClamped(0f, 100f, 0.5f, 0.5f, 0.5f), 0f);
        // Halfway from 0 to 3 is 1.5, and the int form is expected to give 2.
        assertEquals(2, AnimInterpolators.lerpInt(0, 3, 0.5f));
    }
}
