/*
 * Feeds raw angles to OrientationTracker's sensor callback and checks two things: the bucket it
 * stores and the angles it hands on to its listener. The tracker is tried both enabled and
 * disabled.
 */
package app.camera.detect;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrientationTrackerTest {

    @Test
    public void sensorAnglesFallIntoFourBucketsAndReachTheListener() {
        OrientationTracker tracker = new OrientationTracker(RuntimeEnvironment.getApplication(), true);
        List<Integer> angles = new ArrayList<>();
        tracker.listener = angles::add;
        // Pairs of raw angle and expected bucket: 0 to 45 give 1, 46 to 135 give 2, 180 gives 3,
        // 270 gives 0, 315 wraps round to 1 and -1 gives 0.
        int[][] cases = {{0, 1}, {45, 1}, {46, 2}, {135, 2}, {180, 3}, {270, 0}, {315, 1}, {-1, 0}};
        for (int[] c : cases) {
            tracker.sensor.onOrientationChanged(c[0]);
            assertEquals("angle " + c[0], c[1], tracker.getOrientation());
        }
        assertEquals(8, angles.size());
        // The listener receives the raw angle, not the bucket, so the eighth call passes -1
        // through.
        assertEquals(Integer.valueOf(-1), angles.get(7));
    }

    @Test
    public void disabledTrackerReportsUpright() {
        OrientationTracker tracker = new OrientationTracker(RuntimeEnvironment.getApplication(), false);
        tracker.sensor.onOrientationChanged(100);
        // When disabled, the tracker reports 1 whatever angle arrives.
        assertEquals(1, tracker.getOrientation());
    }
}
