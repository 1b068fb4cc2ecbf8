/*
 * Base scene holding an ordered list of SpriteGroup layers. tick updates the layers and render
 * draws them only after start has moved state from 0 to 2. Layers update and draw in the order
 * they were added, so later layers paint over earlier ones. An optional camera, when set, moves
 * the scene each update and shifts the layers that are not active.
 */
package unnamed;

import java.util.Vector;

public class Scene extends Entity {

	protected Vector layers = new Vector();
	private int state = 0;
	protected BoundedEntity camera = null;

	public Scene() {
	}

	public void tick() {
		if (2 == state) {
			update();
		}
	}

	public void start() {
		// Only a fresh scene in state 0 starts; calling start again leaves state unchanged.
		if (state == 0) {
			state = 2;
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	@Override
	public void draw(Graphics gc) {
		for (int i = 0; i < layers.size(); i++) {
			SpriteGroup group = (SpriteGroup) layers.get(i);
			boolean cameraApplied = false;
			// The camera translation is applied only to inactive groups; active groups are drawn
			// without it.
			if (camera != null && !group.isActive()) {
				gc.save();
				gc.translate(-camera.getX(), -camera.getY());
				cameraApplied = true;
			}
			if (group.isAlive() && group.isDrawable()) {
				gc.reset();
				gc.save();
				// Each visible layer is drawn at its own position, and restore removes that
				// translation.
				gc.translate(group.getX(), group.getY());
				group.draw(gc);
				gc.restore();
			}
			if (cameraApplied) {
				gc.restore();
			}
		}
	}

	public void onPress(TouchInput ts){}
	public void onDrag(TouchInput ts){}
	public void onRelease(TouchInput ts){}

	public boolean addLayer(SpriteGroup g) {
		// Duplicates are rejected, so a layer is never updated or drawn twice.
		if (layers.contains(g)) {
			return false;
		}
		layers.add(g);
		return true;
	}

	@Override
	public void update() {
		if (camera != null) {
			camera.update();
			setPosition(-camera.getX(), -camera.getY());
		}
		for (int i = 0; i < layers.size(); i++) {
			SpriteGroup group = (SpriteGroup) layers.get(i);
			// preUpdate runs for every layer, even dead or non-updatable ones; update runs only
			// for alive, updatable layers.
			group.preUpdate();
			if (!group.isAlive() || !group.isUpdatable()) {
				continue;
			}
			group.update();
		}
	}

	public void render(Graphics gc) {
		if (2 == state) {
			draw(gc);
		}
	}

	public void disposeLayers(){
		for (int i = 0; i < layers.size(); i++) {
			SpriteGroup group = (SpriteGroup) layers.get(i);
			group.disposeChildren();
		}
		// The scene itself is deactivated after all its layers.
		deactivate();
	}
}
