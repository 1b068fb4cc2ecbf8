/*
 * Entity container that updates and draws its Sprite children in insertion order, skipping any
 * that are not alive or whose updatable or drawable flag is off. The touch handlers return false
 * so that subclasses decide whether they take an event. disposeChildren resets every child and
 * deactivates the group.
 */
package unnamed;

import java.util.Vector;

public class SpriteGroup extends Entity {

	protected Vector children = new Vector();
	protected boolean active = false;

	@Override
	public void draw(Graphics gc) {
		for (int i = 0; i < children.size(); i++) {
			Sprite sprite = (Sprite) children.get(i);
			if (!sprite.isAlive() || !sprite.isDrawable()) {
				continue;
			}
			gc.save();
			// Each child draws relative to its own position, and restore removes the translation
			// before the next child.
			gc.translate(sprite.getX(), sprite.getY());
			sprite.draw(gc);
			gc.restore();
		}
	}

	public boolean handlePress(TouchInput ts){
		return false;
	}

	public boolean handleDrag(TouchInput ts){
		return false;
	}

	public boolean handleRelease(TouchInput ts){
		return false;
	}

	@Override
	public void update() {
		for (int i = 0; i < children.size(); i++) {
			Sprite sprite = (Sprite) children.get(i);
			if (!sprite.isAlive() || !sprite.isUpdatable()) {
				continue;
			}
			sprite.update();
		}
	}

	public boolean addChild(Sprite s) {
		if (children.contains(s)){
			return false;
		}
		children.add(s);
		return true;
	}

	public void disposeChildren(){
		for (int i = 0; i < children.size(); i++){
			Sprite spr = (Sprite)children.get(i);
			spr.reset();
		}
		deactivate();
	}

	public boolean isActive() {
		return this.active;
	}
}
