package unnamed;

/**
 * Stores the position of an individual touch pointer sampled from the platform
 * backend.
 */
public class TouchPoint {

	private float x, y;

	private int pointerId;

	public float getX() {
		return x;
	}

	/**
	 * Updates the pointer identifier and raw coordinates.
	 *
	 * @param pointerId Platform provided pointer id.
	 * @param x         Touch X coordinate.
	 * @param y         Touch Y coordinate.
	 */
	public void set(int pointerId, float x, float y) {
		// The same instance is overwritten on every touch event, so earlier values do not survive
		// the next event.
		this.pointerId = pointerId;

		this.x = x;
		this.y = y;
	}

	public float getY() {
		return y;
	}
}
