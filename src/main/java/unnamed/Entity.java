/*
 * Base game object holding a position and three flags (alive, updatable, drawable), all set true
 * by the constructor. Containers such as SpriteGroup and Scene check these flags and skip children
 * whose flag is off. draw, preUpdate and update do nothing here and are meant to be overridden.
 */
package unnamed;

public class Entity {

	protected boolean alive;
	protected boolean updatable;
	protected boolean drawable;
	protected Entity parent = null;
	/**
	 * Each entity gets its own vector, and setX, setY and setZ write into it rather than replacing
	 * it.
	 */
	protected Vector3 position = new Vector3();

	public Entity() {
		activate();
		setUpdatable(true);
		setDrawable(true);
	}

	public float getX() {
		return position.getX();
	}

	public float getY() {
		return position.getY();
	}

	public float getZ() {
		return position.getZ();
	}

	public void activate() {
		this.alive = true;
	}

	public void deactivate() {
		this.alive = false;
	}

	public boolean isAlive() {
		return this.alive;
	}

	public boolean isUpdatable() {
		return this.updatable;
	}

	public boolean isDrawable() {
		return this.drawable;
	}

	public void setX(float x) {
		this.position.setX(x);
	}

	public void setPosition(float x, float y) {
		this.position.setX(x);
		this.position.setY(y);
	}

	public void draw(Graphics gc) {
	}

	public void preUpdate() {
	}

	public void update() {
	}

	public void setY(float y) {
		this.position.setY(y);
	}

	public void setZ(float z) {
		this.position.setZ(z);
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public void setDrawable(boolean drawable) {
		this.drawable = drawable;
	}
}
