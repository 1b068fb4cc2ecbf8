/*
 * Fires by projectile: attack takes an idle missile from the map and launches it at the walker
 * with speed 8 and the tower's damage, slow and burn settings; with no idle missile the shot is
 * dropped.
 */
package unnamed;

public class MissileWeapon extends WeaponBase {
  public MissileWeapon(Tower tower, int type) {
    super(tower, type);
  }

  @Override
  public void attack(Walker walker, float x, float y) {
    Missile missile = map.findIdleMissile();
    if (missile != null) {
      TowerData data = this.tower.getData();
      missile.launch(walker, x, y, this.tower.getBulletAnimationId(), this.tower.getBulletActionId(), this.tower.getEffectActionId(), 8, this.tower.getDamage(), data.getKeepHurtRate(), data.getKeepHurtDelay(), data.getKeepHurtActionId(), data.getReduceSpeed(), data.getReduceSpeedDelay(), data.getReduceSpeedActionId());
    }
  }
}
