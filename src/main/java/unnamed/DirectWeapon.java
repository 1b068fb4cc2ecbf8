/*
 * Applies a tower's hit instantly: attack passes the tower's damage and its data's slow and
 * damage-over-time settings straight to the walker, with no projectile in between.
 */
package unnamed;

public class DirectWeapon extends WeaponBase {
  public DirectWeapon(Tower tower, int type) {
    super(tower, type);
  }

  @Override
  public void attack(Walker enemy, float x, float y) {
    TowerData data = this.tower.getData();
    enemy.applyEffects(
    data.getBulletAnimationId(), 
    this.tower.getDamage(), 
    data.getReduceSpeed(), 
    data.getReduceSpeedDelay(), 
    data.getReduceSpeedActionId(), 
    data.getKeepHurtRate(), 
    data.getKeepHurtDelay(), 
    data.getKeepHurtActionId(), 
    this.tower.getEffectActionId());
  }
}
