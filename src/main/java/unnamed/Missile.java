package unnamed;

public class Missile extends Sprite {
  private int hitEffect;
  private String hitSound;
  private Walker target = null;
  private String bulletName;
  private int damage;
  private int speed;
  private int angle;

  private float damageRate = 0;
  private int durationTicks = 0;
  private float slowRate;
  private int slowTime;
  private String effectName;

  /**
   * Aims at the target with its y raised by half the map height, the same point update chases.
   * target must already be set.
   */
  private void computeAngle() {
    GameMap map = GameMap.getInstance();
    int h = map.getTileHeight();
    angle = (int) MathUtil.toDegrees(MathUtil.angleBetween(getX(), getY(), target.getX(), target.getY() - (h >> 1)));
  }

  public Missile() {
    deactivate();
    setZ(5.0F);
  }

  /**
   * Arguments are stored in the order given. An action of -1 plays no action.
   */
  public void launch(Walker target, float x, float y, String bulletName, int action, int attack, int speed, int effectId, float damageRate, int durationTicks, String hitSound, float slowRate, int slowTime, String effectName) {
    this.bulletName = bulletName;
    damage = attack;
    this.target = target;
    this.speed = speed;
    this.hitEffect = effectId;
    this.damageRate = damageRate;
    this.durationTicks = durationTicks;
    this.hitSound = hitSound;
    this.slowRate = slowRate;
    this.slowTime = slowTime;
    this.effectName = effectName;
    loadAnimation(bulletName);
    if (action != -1) {
      playAction(action, -1);
    }
    setPosition(x, y);
    computeAngle();
  }

  @Override
  public void draw(Graphics g) {
    super.drawRotated(g, angle);
  }

  @Override
  public void update() {
    super.update();
    // When the target is dead, the missile disappears without applying anything.
    if (!target.isAlive()) {
      deactivate();
    } else {
      GameMap map = GameMap.getInstance();
      int h = map.getTileHeight();
      float x1 = getX();
      float y1 = getY();
      float x2 = target.getX();
      float y2 = target.getY() - (h >> 1);
      float A = (x2 - x1) * (x2 - x1);
      float B = (y2 - y1) * (y2 - y1);
      float AB = (float) Math.sqrt(A + B);
      // Moves speed units per tick along the unit vector to the target. For example, speed 8 and
      // offset (6, 8) give distance 10 and a step of (4.8, 6.4).
      float dx = speed * (x2 - x1) / AB;
      float dy = speed * (y2 - y1) / AB;

      this.position.setX(dx + getX());
      this.position.setY(dy + getY());

      int hitRadius = 8;
      // Counts as a hit once the moved missile is within 8 units of the aim point. The effects are
      // applied once, then the missile deactivates.
      if (Collision.pointInCircle(x2, y2, getX(), getY(), hitRadius)) {
        target.applyEffects(bulletName, hitEffect, slowRate, slowTime, effectName, damageRate, durationTicks, hitSound, damage);
        deactivate();
      }
    }
  }
}
