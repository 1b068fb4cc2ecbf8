package unnamed;

/**
 * A utility class used to determine collisions between regions.
 * */
public class Collision {
	/**
	 * Check if a point is inside a circle.
	 * 
	 * @param pX
	 *            point x
	 * @param pY
	 *            point y
	 * @param cX
	 *            circle origin x
	 * @param cY
	 *            circle origin y
	 * @param rad
	 *            circle radius
	 * @return whether the point is inside the circle
	 */
	public static boolean pointInCircle(float pX, float pY, float cX, float cY,
			float rad) {
		// The boundary counts as inside. Squares avoid a square root: point (3,4) against a circle
		// at the origin with radius 5 gives 9+16=25 <= 25, a hit.
		return (Math.pow(pX - cX, 2) + Math.pow(pY - cY, 2) <= Math.pow(rad, 2));
	}

	/**
	 * Check if a point is inside a rectangle.
	 * 
	 * @param pX
	 *            point x
	 * @param pY
	 *            point y
	 * @param rX
	 *            top left x
	 * @param rY
	 *            top left y
	 * @param rW
	 *            rectangle width
	 * @param rH
	 *            rectangle height
	 * @return whether the point is inside the rectangle
	 */
	public static boolean pointInRect(float pX, float pY, float rX, float rY,
			float rW, float rH) {
		// All edges are inclusive. For a rectangle at x 0 with width 10, both 0 and 10 are inside.
		if ((pX < rX) || (pX > (rX + rW))) {
			return false;
		}
		if ((pY < rY) || (pY > (rY + rH))) {
			return false;
		}
		return true;
	}

	/**
	 * collision between a circle region and a rectangle region
	 * 
	 * @param cX
	 *            x-coordinate of circle's origin
	 * @param cY
	 *            y-coordinate of circle's origin
	 * @param cRad
	 *            circle's radius
	 * @param rX
	 *            x-coordinate of top-left corner of the rectangle
	 * @param rY
	 *            y-coordinate of top-left corner of the rectangle
	 * @param rW
	 *            width of the rectangle
	 * @param rH
	 *            height of the rectangle
	 * @return whether a collision occured
	 */
	public static boolean circleHitsRect(int cX, int cY, int cRad, int rX,
			int rY, int rW, int rH) {
		/**
		 * 1.Check for collision between corners and circle region 2.Check for
		 * inclusion of circle in rectangle
		 */

		/*
		 * check that at least one corner is contained within the circle region
		 */
		// left-top
		if (Math.pow(rX - cX, 2) + Math.pow(rY - cY, 2) <= Math.pow(cRad, 2))
			return true;
		// right-top
		else if (Math.pow(rX + rW - cX, 2) + Math.pow(rY - cY, 2) <= Math.pow(
				cRad, 2))
			return true;
		// left-bottom
		else if (Math.pow(rX - cX, 2) + Math.pow(rY + rH - cY, 2) <= Math.pow(
				cRad, 2))
			return true;
		// right-bottom
		else if (Math.pow(rX + rW - cX, 2) + Math.pow(rY + rH - cY, 2) <= Math
				.pow(cRad, 2))
			return true;
		/* check that circle's origin is in rectangle */
		else if (cX >= rX && cX <= rX + rW && cY >= rY && cY <= rY + rH)
			return true;
		/* check that an edge intersects the rectangle */
		// intersection of horizontal edges
		else if (cX >= rX && cX <= rX + rW)
			if (cY > rY + rH ? cY - cRad <= rY + rH : cY + cRad >= rY)
				return true;
			else
				return false;
		// intersection of vertical edges
		else if (cY >= rY && cY <= rY + rH)
			if (cX > rX + rW ? cX - cRad <= rX + rW : cX + cRad >= rX)
				return true;
			else
				return false;
		/* collision did not occur */
		else
			return false;

	}

	/**
	 * collision between two circles
	 * 
	 * @param c1X
	 *            x-coordinate of first circle's origin
	 * @param c1Y
	 *            y-coordinate of first circle's origin
	 * @param c1Rad
	 *            radius of first circle
	 * @param c2X
	 *            x-coordinate of second circle's origin
	 * @param c2Y
	 *            y-coordinate of second circle's origin
	 * @param c2Rad
	 *            radius of second circle
	 * @return whether the two circles intersect
	 */
	public static boolean circleHitsCircle(float c1X, float c1Y, float c1Rad,
			float c2X, float c2Y, float c2Rad) {
		// Touching circles count as a hit. The radii are summed before squaring: radii 2 and 3
		// need a centre distance of 5 or less.
		return Math.pow(c1X - c2X, 2) + Math.pow(c1Y - c2Y, 2) <= Math.pow(
				c1Rad + c2Rad, 2);
	}
}
