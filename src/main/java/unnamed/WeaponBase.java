/*
 * Shared targeting and firing cycle for a tower's weapon. Each tick drops dead or out-of-range
 * targets, tops the list up, and, if the timer is at 0 and the tower is in a firing state, aims
 * the tower at the first target and starts the cooldown. The tower's turn handling later calls
 * fireVolley, which plays the tower's sound and runs the subclass's attack on every current
 * target.
 */
package unnamed;

import java.util.Vector;

public abstract class WeaponBase {
  protected Vector targets = new Vector();
  protected SoundManager sound = null;
  protected int timer;
  protected Tower tower;
  protected int type;
  private boolean active;
  protected GameMap map;

  public WeaponBase(Tower tower, int type) {
    this.tower = tower;
    this.type = type;

    this.map = GameMap.getInstance();
    sound = SoundManager.getInstance();
  }

  /**
   * The cooldown counts only while the tower's animation is stopped; after fireInterval such ticks
   * active clears and the timer returns to 0.
   */
  private void updateTimer() {
    if (this.active && !this.tower.isPlaying()) {
      timer++;
      if (timer >= this.tower.getFireInterval()) {
        this.active = false;
        timer = 0;
      }
    }
  }

  public int getType() {
    return this.type;
  }

  public void fireVolley(float x, float y) {
    int soundIndex = tower.getSoundId();
    sound.playSound(soundIndex, 1);

    // Every target in the list is hit, up to the tower's maxTargets, not only the one aimed at.
    for (int i = 0; i < targets.size(); i++) {
      Walker walker = (Walker) targets.get(i);
      attack(walker, x, y);
    }
  }

  protected abstract void attack(Walker walker, float x, float y);

  /**
   * Type 0 takes only walkers whose run type is 0 (ground), and type 1 only run type 1 (air).
   */
  public boolean accepts(Walker walker) {
    int runType = walker.getRunType();
    // type 2 accepts every walker
    if (this.type != 2) {
      if (this.type == 0 && runType != 0) {
        return false;
      }
      if (this.type == 1 && runType != 1) {
        return false;
      }
    }
    return true;
  }

  public void reset() {
    this.active = false;
    timer = 0;
  }

  public void tick() {
    updateTimer();
    this.tower.removeInvalid(this.targets);
    this.tower.collectTargets(this.targets);

    // Aiming needs the timer at 0, which holds both when idle and while active before the
    // animation stops.
    if (this.targets.size() != 0 && timer == 0 && this.tower.isFiring()) {
      Walker target = (Walker) this.targets.get(0);
      this.tower.aimAt(target);
      this.active = true;
    }
  }
}
