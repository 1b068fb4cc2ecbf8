/*
 * Holds a mutable x, y, z float triple, each starting at 0, with plain getters and setters.
 */
package unnamed;

public class Vector3 {

	private float x = 0.0F;
	private float y = 0.0F;
	private float z = 0.0F;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}
}
