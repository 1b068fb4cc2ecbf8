/*
 * Homing projectile that a weapon arms with launch. Each update moves it speed pixels straight
 * toward a point half a tile above its target's position, recomputing the direction every tick.
 * Once within 8 pixels of that point it passes its damage, slow and burn settings to the target
 * and deactivates. It also deactivates when the target is no longer alive. draw rotates the image
 * by the angle computed at launch.
 */
package unnamed;

public class Missile extends Sprite {
  private int damage;
  private String burnActionId;
  private Walker target = null;
  private String bulletName;
  private int effectActionId;
  private int speed;
  private int angle;

  private float damageRate = 0;
  private int durationTicks = 0;
  private float slowRate;
  private int slowTime;
  private String slowActionId;

  /**
   * Aims at the same point update homes on, half a tile above the target; the angle is set only
   * from launch, so the drawn rotation stays fixed in flight.
   */
  private void computeAngle() {
    GameMap map = GameMap.getInstance();
    int h = map.getTileHeight();
    angle = (int) MathUtil.toDegrees(MathUtil.angleBetween(getX(), getY(), target.getX(), target.getY() - (h >> 1)));
  }

  /**
   * Created inactive; launch arms it and places it.
   */
  public Missile() {
    deactivate();
    setZ(5.0F);
  }

  public void launch(Walker target, float x, float y, String bulletName, int action, int effectActionId, int speed, int damage, float damageRate, int durationTicks, String burnActionId, float slowRate, int slowTime, String slowActionId) {
    this.bulletName = bulletName;
    this.effectActionId = effectActionId;
    this.target = target;
    this.speed = speed;
    this.damage = damage;
    this.damageRate = damageRate;
    this.durationTicks = durationTicks;
    this.burnActionId = burnActionId;
    this.slowRate = slowRate;
    this.slowTime = slowTime;
    this.slowActionId = slowActionId;
    loadAnimation(bulletName);
    // An action of -1 means no action is played here.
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
    if (!target.isAlive()) {
      deactivate();
    } else {
      GameMap map = GameMap.getInstance();
      int h = map.getTileHeight();
      float x1 = getX();
      float y1 = getY();
      float x2 = target.getX();
      float y2 = target.getY() - (h >> 1);
      float dxSq = (x2 - x1) * (x2 - x1);
      float dySq = (y2 - y1) * (y2 - y1);
      float distance = (float) Math.sqrt(dxSq + dySq);
      // Dividing by distance makes each step exactly speed pixels long; for example speed 8 and an
      // offset of (30, 40) give distance 50 and a step of (4.8, 6.4).
      float dx = speed * (x2 - x1) / distance;
      float dy = speed * (y2 - y1) / distance;

      this.position.setX(dx + getX());
      this.position.setY(dy + getY());

      int hitRadius = 8;
      // Tested after moving, against the aim point computed this tick.
      if (Collision.pointInCircle(x2, y2, getX(), getY(), hitRadius)) {
        target.applyEffects(bulletName, damage, slowRate, slowTime, slowActionId, damageRate, durationTicks, burnActionId, effectActionId);
        deactivate();
      }
    }
  }
}
