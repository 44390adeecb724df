/*
 * Checks FaceMetrics' landmark geometry on one face of 106 points. Before every test each point is
 * reset to the origin, so a test moves only the points whose distances it measures. Distance, the
 * sharp-change ratio, mouth openness and eye half-openness are each read off those points.
 */
package app.camera.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceMetricsTest {
    private final FaceMetrics face = new FaceMetrics();

    @Before
    public void setUp() {
        // Every point starts as a real object at (0, 0), so distances to untouched points are
        // measured from the origin instead of hitting a null.
        face.landmarks = new PointF[1][106];
        for (int i = 0; i < 106; i++) {
            face.landmarks[0][i] = new PointF(0, 0);
        }
    }

    /** Mouth points: height 93-87, width 90-84. */
    private void mouth(float height, float width) {
        // Points 87 and 84 stay at the origin, so the height and width come out equal to the two
        // arguments.
        face.landmarks[0][93] = new PointF(0, height);
        face.landmarks[0][90] = new PointF(width, 0);
    }

    @Test
    public void distanceIsEuclideanOnTheFirstFace() {
        face.landmarks[0][1] = new PointF(3, 4);
        // Point 0 stays at the origin, so the distance is sqrt(3² + 4²) = 5.
        assertEquals(5.0, face.distance(0, 1), 1e-9);
    }

    @Test
    public void sharpChangeIsARiseOfMoreThanFifteenPercent() {
        face.frameCount = 1;
        face.landmarks[0][46] = new PointF(10, 0);
        face.landmarks[0][36] = new PointF(0, 10);
        face.landmarks[0][39] = new PointF(0, 10);
        assertFalse(face.detectSharpChange());
        assertEquals(1.0, face.lastRatio, 1e-9);

        // Going from 10 to 11 is a 10% rise, under the 15% mark, so no change is reported.
        face.landmarks[0][36] = new PointF(0, 11);
        face.landmarks[0][39] = new PointF(0, 11);
        assertFalse(face.detectSharpChange());

        // 13 is above the 15% mark whether it is set against 10 or against 11 (a 30% or about an
        // 18% rise).
        face.landmarks[0][36] = new PointF(0, 13);
        face.landmarks[0][39] = new PointF(0, 13);
        assertTrue(face.detectSharpChange());
        assertTrue(face.changed);
        assertEquals(1.3, face.lastRatio, 1e-6);
    }

    @Test
    public void mouthIsOpenAboveSixTenthsOfItsWidth() {
        // 31 over 50 is 0.62, above 0.6; 30 over 50 is exactly 0.6 and counts as closed, so the
        // bound is strict.
        mouth(31, 50);
        assertTrue(face.isMouthOpen());
        mouth(30, 50);
        assertFalse(face.isMouthOpen());
    }

    /** The eye's height 73-72 over its width 55-52; the mouth points play no part. */
    @Test
    public void halfOpenIsAnEyeRatioBetweenThreeAndFiveTenths() {
        mouth(20, 50);
        face.landmarks[0][73] = new PointF(0, 4);
        // Height 4 over width 10 is 0.4, inside the range; 5 gives 0.5, which the upper bound
        // excludes, and 2 gives 0.2, below the range.
        face.landmarks[0][55] = new PointF(10, 0);
        assertTrue(face.isEyeHalfOpen());
        face.landmarks[0][73] = new PointF(0, 5);
        assertFalse(face.isEyeHalfOpen());
        face.landmarks[0][73] = new PointF(0, 2);
        assertFalse(face.isEyeHalfOpen());
    }
}
