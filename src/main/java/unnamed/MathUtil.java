/*
 * Angle helpers. angleBetween folds the -pi to pi range of atan2 into 0 to 2 pi, and toDegrees
 * converts with the standard library.
 */
package unnamed;

/**
 * Angle helpers for the y-down screen.
 */
public class MathUtil {
    /**
     * Direction from (x1, y1) to (x2, y2) in radians, from 0 up to 2 pi. With y growing
     * downwards, a point straight below gives pi / 2.
     */
    public static double angleBetween(float x1, float y1, float x2, float y2) {
        double angle = Math.atan2(y2 - y1, x2 - x1);
        // A point straight above (dx 0, dy -1) gives atan2 = -pi/2, which is returned as 3 pi / 2.
        return angle < 0 ? angle + 2 * Math.PI : angle;
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }
}
