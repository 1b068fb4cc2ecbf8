/*
 * Keeps the entity's position inside a rectangle from (0, 0) to (width, height). setBounds stores
 * the limits, and move clamps each axis after adding the step.
 */
package unnamed;

public class BoundedEntity extends Entity
{

    protected float width;
    protected float height;


    @Override
    public void update() {
    }

    public void setBounds(final float width, float height) {
        // Negative sizes become 0, which pins the position to the origin on that axis.
        if (height < 0.0f) {
            height = 0.0f;
        }
        this.width = ((width < 0.0f) ? 0.0f : width);
        this.height = height;
    }

    public void move(final float dx, final float dy) {
        this.setX(this.getX() + dx);
        if (this.getX() < 0.0f) {
            this.setX(0.0f);
        }
        else if (this.getX() > this.width) {
            this.setX(this.width);
        }
        this.setY(this.getY() + dy);
        if (this.getY() < 0.0f) {
            this.setY(0.0f);
        }
        else if (this.getY() > this.height) {
            this.setY(this.height);
        }
    }
}
