/*
 * A placed defence that targets, aims and levels up. setAnimationName loads its TowerData and
 * calls setup, which reads the current step's stats, chooses the direction actions and recomputes
 * the grid; createWeapon then picks a projectile or a direct weapon. Each update ticks the weapon,
 * which gathers walkers from the map cells cached by updateCells, and handleCommand turns the flag
 * bits set by aimAt into animations and, during a turn, fires the volley. advance and sell change
 * the step or remove the tower and settle money with the world.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public class Tower extends Sprite {
  private TowerData data;
  /**
   * Set by loadOverride when the current step names another defence; the get*Of methods then
   * report that defence's level 0 instead of this one's.
   */
  private TowerData overrideData;
  private int damage;
  private int range;
  private int maxTargets;
  private int attackAction;
  private int fireInterval;
  /**
   * Map cell lists the range circle touches, filled by updateCells; unused slots at the end stay
   * null.
   */
  private Vector[] cellTargets = null;
  private int hitAction;
  /**
   * Sector edges 45, 135, 225 and 315 degrees, set by initAngles and read by sectorOf.
   */
  private float[] angleLimits = new float[4];
  private int upDir;
  private int downDir;
  private int leftDir;
  private int rightDir;
  private boolean showEffect = false;
  private int effectColor = 0;
  private WeaponBase weapon;
  /**
   * True from the start of a turn animation until the volley is fired; while set, removeInvalid
   * removes nothing.
   */
  private boolean turning = false;
  private int gridOffsetX = 0;
  private int gridOffsetY = 0;
  private int cols = 0;
  private int rows = 0;
  /**
   * Current level within data; advance resets it to 0 when it switches to another defence.
   */
  private int stepIndex;
  private GameRoot world;
  private int refund;

  /**
   * Starts inactive with no data; setAnimationName must run before setup, aimAt or createWeapon,
   * which read data.
   */
  public Tower(int stepIndex) {
    this.stepIndex = stepIndex;
    world = GameRoot.getInstance();
    initAngles();
    deactivate();
  }

  /**
   * Fires once per turn. Shoot type 0 fires from the first collision box of getCollisionBoxes(1,
   * 0), offset half a tile across and one tile down from the sprite origin; if that box is null,
   * turning stays true and the next update retries. Shoot type 1 passes -1, -1 as the point.
   */
  private void updateTurn() {
    if (turning) {
      if (data.getShootType() == 0) {
        GameMap map = GameMap.getInstance();
        int w = map.getTileWidth();
        int h = map.getTileHeight();
        short[] box = getCollisionBoxes(1, 0);
        if (box != null) {
          short xBox = box[0];
          short yBox = box[1];
          float fireX = (w >> 1) + getX() + xBox;
          float fireY = h + getY() + yBox;
          this.weapon.fireVolley(fireX, fireY);
          turning = false;
        }
      } else if (data.getShootType() == 1) {
        this.weapon.fireVolley(-1, -1);
        turning = false;
      }
    }
  }

  // flags: 1 first step, 2 hold, 4..64 turn actions, 128 turning, 256 done
  private void handleCommand() {
    // The checks below run in this priority order, so a bit is acted on only when every bit
    // checked before it is clear.
    if (hasFlag(256)) {
      return;
    }

    // While turning, the volley goes out once the fire point is known; when the turn animation
    // stops, frame 0 is shown and the state moves to 256.
    if (hasFlag(128)) {
      updateTurn();
      if (!isPlaying()) {
        setFrameIndex(0);
        setFlags(256);
        turning = false;
      }
    } else if (hasFlag(1)) {
      // Flag 1 replays attackAction each update and never sets 128, so this branch fires nothing
      // itself.
      playAction(attackAction, -1);
    } else if (hasFlag(2)) {
      // hold: no turning
    } else if (hasFlag(4)) {
      playAction(hitAction, 1);
      setFlags(128);
      turning = true;
    } else if (hasFlag(8)) {
      playAction(upDir, 1);
      setFlags(128);
      turning = true;
    } else if (hasFlag(16)) {
      playAction(downDir, 1);
      setFlags(128);
      turning = true;
    } else if (hasFlag(32)) {
      // Left and right go through turnTo, which can mirror the sprite when an action id is -1.
      turnTo(rightDir);
      setFlags(128);
      turning = true;
    } else if (hasFlag(64)) {
      turnTo(leftDir);
      setFlags(128);
      turning = true;
    }
  }

  /**
   * Degrees from the walker's position (first point) to the tower centre, half a tile in from the
   * sprite origin (second point); sectorOf's table is read against this order.
   */
  private float angleTo(Walker walker) {
    GameMap map = GameMap.getInstance();
    int w = map.getTileWidth();
    int h = map.getTileHeight();
    w >>= 1;
    h >>= 1;
    int towerX = w + (int) getX();
    int towerY = h + (int) getY();
    return (float) MathUtil.toDegrees(MathUtil.angleBetween(walker.getX(), walker.getY(), towerX, towerY));
  }

  private void drawEffect(Graphics g) {
    if (showEffect) {
      GameMap map = GameMap.getInstance();
      int cellW = map.getTileWidth();
      int cellH = map.getTileHeight();
      int alpha = 100;
      // Radius is range, centred half a tile in from the draw origin.
      g.fillCircle(effectColor, alpha, cellW >> 1, cellH >> 1, range);
    }
  }

  private boolean hasText(String s) {
    if (s == null || "".equals(s)) {
      return false;
    }
    return true;
  }

  /**
   * Lifts the walker's point by half a tile height, the same point Missile homes on, and tests it
   * against the circle of radius range around the tower centre.
   */
  private boolean inRange(Walker walker) {
    GameMap map = GameMap.getInstance();
    int w = map.getTileWidth();
    int h = map.getTileHeight();
    h >>= 1;
    float px = (w >> 1) + getX();
    float py = h + getY();
    return Collision.pointInCircle(walker.getX(), walker.getY() - h, px, py, range);
  }

  /**
   * Gives 0 for 45..135, 1 for 135..225 and 2 for 225..315; anything else, including angles under
   * 45, over 315 or negative, falls to 3. A shared edge such as 135 goes to the lower sector, and
   * 200 gives 1.
   */
  private int sectorOf(float angle) {
    int i;
    for (i = 0; i < angleLimits.length - 1; i++) {
      if (angle >= angleLimits[i] && angle <= angleLimits[i + 1]) {
        return i;
      }
    }
    return angleLimits.length - 1;
  }

  /**
   * Looks up the defence named by this step's description; null when the description is null or
   * empty.
   */
  private TowerData loadUpgradeData(int stepIndex) {
    String name = this.data.getLevelDescription(stepIndex);
    if (name != null && !"".equals(name)) {
      return GameData.getInstance().getDefenceByName(name);
    }
    return null;
  }

  /**
   * Leaves overrideData unchanged when the step has no description; advance clears it before
   * calling this.
   */
  private void loadOverride(int stepIndex) {
    String desc = this.data.getLevelDescription(stepIndex);
    if (hasText(desc)) {
      this.overrideData = loadUpgradeData(stepIndex);
    }
  }

  /**
   * Counts cells across the range square. A range under half a cell needs 1; otherwise the range
   * beyond the centre's own half cell is rounded up to whole cells per side, doubled, plus the
   * centre. Example: cell 32, range 80 gives extent 64, 2 per side, 5 cells; range 81 gives 7.
   * Range 0 takes the else branch: extent -16, -16 / 32 is 0 and the remainder -16 is not
   * positive, so 1.
   */
  private int gridSize(int cellSize) {
    int half = cellSize >> 1;
    int cells;
    if (range > 0 && range < half) {
      cells = 1;
    } else {
      int extent = range - half;
      cells = 0;
      cells += extent / cellSize;
      if (extent % cellSize > 0) {
        cells++;
      }
      cells <<= 1;
      cells++;
    }
    return cells;
  }

  /**
   * An id of -1 plays rightDir mirrored, or leftDir mirrored when rightDir is itself -1; so a
   * defence with no left action turns left by mirroring its right action.
   */
  private void turnTo(int actionId) {
    setFlipX(false);
    if (actionId == -1) {
      actionId = actionId == rightDir ? leftDir : rightDir;
      setFlipX(true);
    }

    playAction(actionId, 1);
  }

  private void initAngles() {
    for (int i = 0; i < 4; i++) {
      angleLimits[i] = (90 * i + 45);
    }
  }

  public int getRange() {
    return range;
  }

  /**
   * Follows setup's mapping, where range is the level cost; an override reports its own level 0.
   */
  public int getRangeOf(int stepIndex) {
    if (this.overrideData != null) {
      return overrideData.getLevelCost(0);
    }

    return data.getLevelCost(stepIndex);
  }

  @Override
  public void setPosition(float x, float y) {
    super.setPosition(x, y);
  }

  /**
   * Sector 0 plays upDir, 1 turns right, 2 plays downDir, and 3 turns left. A defence without an
   * attack action plays hitAction instead.
   */
  public void aimAt(Walker walker) {
    if (data.hasTurnActions()) {
      float angle = angleTo(walker);
      GameLog.logInfo("angle=====" + angle);

      int sector = sectorOf(angle);
      switch (sector) {
        case 0:
          setFlags(8);
          break;

        case 1:
          setFlags(32);
          break;

        case 2:
          setFlags(16);
          break;

        case 3:
          setFlags(64);
          break;

        default:
          break;
      }
    } else {
      setFlags(4);
    }
  }

  /**
   * Draws nothing until a player exists; the player is offset half a tile across and one tile
   * down, the same offset as the weapon's fire point.
   */
  @Override
  public void draw(Graphics g) {
    if (player != null) {
      GameMap map = GameMap.getInstance();
      int w = map.getTileWidth();
      int h = map.getTileHeight();
      player.draw(g, w >> 1, h);
      drawEffect(g);
    }
  }

  /**
   * The name is a defence id; an unknown id throws and leaves data null. The weapon is not created
   * here, so createWeapon must follow, as advance does.
   */
  @Override
  public void setAnimationName(String name) throws Exception {
    super.setAnimationName(name);
    this.data = GameData.getInstance().getDefenceByName(name);
    if (this.data == null) {
      throw new Exception("no exit data of this id");
    }
    loadAnimation(data.getAnimationId());
    setup(this.stepIndex);
  }

  /**
   * Tops the list up to maxTargets from the cached cells in cell order, skipping walkers already
   * held, dead ones and ones the weapon rejects. Range is not tested here; removeInvalid does
   * that. Needs a weapon, since accepts is called on it.
   */
  public void collectTargets(Vector targets) {
    if (cellTargets != null && targets.size() < this.maxTargets) {
      int i;
      for (i = 0; i < cellTargets.length; i++) {
        Vector cell = cellTargets[i];
        if (cell == null) {
          continue;
        }
        for (int j = 0; j < cell.size(); j++) {
          Walker walker = (Walker) cell.get(j);
          if (targets.contains(walker)) {
            continue;
          }
          if (walker.getHealth() <= 0) {
            continue;
          }
          if (this.weapon.accepts(walker)) {
            targets.add(walker);
            if (targets.size() >= this.maxTargets) {
              return;
            }
          }
        }
      }
    }
  }

  public void setEffect(boolean show, int color) {
    showEffect = show;
    effectColor = color;
  }

  public int getFireIntervalOf(int stepIndex) {
    if (this.overrideData != null) {
      return overrideData.getLevelRange(0);
    }

    return this.data.getLevelRange(stepIndex);
  }

  /**
   * Exceptions from the sprite update, the weapon tick or command handling are printed and not
   * passed to the caller.
   */
  @Override
  public void update() {
    try {
      super.update();
      if (weapon != null) {
        weapon.tick();
      }
      handleCommand();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * While a turn is in progress nothing is removed, so the walkers aimed at stay in the list until
   * the volley fires.
   */
  public void removeInvalid(Vector targets) {
    if (targets.size() == 0) {
      return;
    }

    for (Iterator i = targets.iterator(); i.hasNext(); ) {
      Walker walker = (Walker) i.next();
      if (!this.turning) {
        if (walker.getHealth() <= 0 || !inRange(walker)) {
          i.remove();
        }
      }
    }
  }

  public int getFireInterval() {
    return fireInterval;
  }

  public int getPowerOf(int stepIndex) {
    if (this.overrideData != null) {
      return overrideData.getLevelDamage(0);
    }

    return this.data.getLevelDamage(stepIndex);
  }

  public int getDamage() {
    return this.damage;
  }

  public int getPriceOf(int stepIndex) {
    if (this.overrideData != null) {
      return overrideData.getLevelLock(0);
    }

    return this.data.getLevelLock(stepIndex);
  }

  public int getWeaponType() {
    return weapon.getType();
  }

  /**
   * Fields read differently named getters: range comes from level cost, maxTargets from level
   * speed and fireInterval from level range.
   */
  public void setup(int stepIndex) {
    damage = data.getLevelDamage(stepIndex);
    this.range = data.getLevelCost(stepIndex);
    maxTargets = data.getLevelSpeed(stepIndex);
    fireInterval = data.getLevelRange(stepIndex);
    attackAction = data.getAttackActionId(stepIndex);
    if (data.hasTurnActions()) {
      this.upDir = data.getIdleActionId(stepIndex);
      this.downDir = data.getFireActionId(stepIndex);
      this.leftDir = data.getDeathActionId(stepIndex);
      this.rightDir = data.getSkillActionId(stepIndex);

      // Without an attack action a turning defence rests on its up pose.
      if (this.attackAction == -1) {
        playAction(this.upDir, 0);
      }
    } else {
      // Fixed defences have no turn actions and use the hit action for every shot.
      this.hitAction = data.getHitActionId(stepIndex);
      if (this.attackAction == -1) {
        playAction(this.hitAction, 0);
      }

      // A fixed defence starts in the done state, so handleCommand idles until aimAt sets flag 4.
      setFlags(256);
    }

    // An attack action overrides the poses above and puts the tower in state 1.
    if (this.attackAction != -1) {
      playAction(attackAction, -1);
      setFlags(1);
    }
    // Kept so sell can pay it back.
    refund = data.getLevelCooldown(stepIndex);
    // Only the grid size and offset are recomputed here; the cell lists are rebuilt by
    // updateCells, which advance calls after setup.
    updateGrid();

    // Clears the weapon's cooldown, so a new step can aim at once.
    if (weapon != null) {
      this.weapon.reset();
    }
  }

  public int getIndex() {
    return stepIndex;
  }

  public String getBulletAnimationId() {
    return data.getBulletAnimationId();
  }

  public int getBulletActionId() {
    return data.getBulletActionId(stepIndex);
  }

  public int getEffectActionId() {
    return data.getEffectActionId(stepIndex);
  }

  public int getSoundId() {
    String soundName = data.getSound();
    SoundManager mgr = SoundManager.getInstance();
    return mgr.getResId(soundName);
  }

  /**
   * A non-empty description at the current step means the next upgrade switches to the named
   * defence rather than a higher step.
   */
  public boolean hasStepData() {
    String stepData = data.getLevelDescription(stepIndex);
    if (stepData == null || "".equals(stepData)) {
      return false;
    }
    return true;
  }

  /**
   * Last only at the final step with no switch-over; for example with 3 levels, step 2 and an
   * empty description it returns true.
   */
  public boolean isLastStep() {
    if (stepIndex < (this.data.getLevelCount() - 1) || hasStepData()) {
      return false;
    }
    return true;
  }

  /**
   * When switching defence the price is this step's lock, otherwise the next step's; these are the
   * amounts advance spends in each case.
   */
  public boolean canAffordUpgrade() {
    int lock;
    if (hasStepData()) {
      lock = data.getLevelLock(stepIndex);
    } else {
      lock = data.getLevelLock(stepIndex + 1);
    }
    return world.canAfford(lock);
  }

  /**
   * Clears overrideData first so getPriceOf reads this defence's own lock. Does not check funds
   * itself; canAffordUpgrade reports whether the world can pay.
   */
  public void advance() {
    this.overrideData = null;
    String stepData = data.getLevelDescription(stepIndex);
    int lock = 0;
    if (!hasText(stepData)) {
      stepIndex++;
      setup(stepIndex);
      lock = getPriceOf(stepIndex);
      loadOverride(stepIndex);
    } else {
      try {
        // Read before stepIndex is reset, so this is the current defence's lock at the current
        // step.
        lock = getPriceOf(stepIndex);
        stepIndex = 0;
        setAnimationName(stepData);
        createWeapon();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    world.spend(lock);
    // Rebuilds the cached cells for the new range and position.
    updateCells();
  }

  /**
   * Pays back the stored refund and clears the cells, so collectTargets finds nothing until
   * updateCells runs again.
   */
  public void sell() {
    world.getSelectionHandler().setActive(false);
    GameMap.getInstance().release(this);
    world.addMoney(refund);
    stepIndex = 0;
    overrideData = null;
    cellTargets = null;
    deactivate();
  }

  /**
   * Keeps the current weapon unless its type differs from the data's attack destination. Shoot
   * type 0 gives a MissileWeapon, 1 a DirectWeapon, and any other value leaves the weapon as it
   * was.
   */
  public void createWeapon() {
    if (this.weapon == null || this.weapon.getType() != data.getAttackDestination()) {
      if (data.getShootType() == 0) {
        weapon = new MissileWeapon(this, data.getAttackDestination());
      } else if (1 == data.getShootType()) {
        weapon = new DirectWeapon(this, data.getAttackDestination());
      }
    }
  }

  public void updateGrid() {
    GameMap map = GameMap.getInstance();
    int w = map.getTileWidth();
    int h = map.getTileHeight();
    cols = gridSize(w);
    rows = gridSize(h);
    int lx = (int) (getX() + (w >> 1));
    int ly = (int) (getY() + (h >> 1));
    gridOffsetX = lx - range;
    gridOffsetY = ly - range;
  }

  /**
   * Steps a cols by rows block of tile-sized points starting range up and left of the tower
   * centre, maps each point to a map cell and keeps the cells the range circle touches. Example:
   * 32-pixel tiles, range 80, centre (200, 200): start (120, 120), 5 by 5 points, cells 3 to 7 on
   * each axis. Each step moves exactly one tile, so no cell is kept twice.
   */
  public void updateCells() {
    GameMap map = GameMap.getInstance();
    int w = map.getTileWidth();
    int h = map.getTileHeight();
    int cols = gridSize(w);
    int rows = gridSize(h);
    cellTargets = new Vector[cols * rows];

    int cx = (int) ((w >> 1) + getX());
    int cy = (int) ((h >> 1) + getY());
    int offsetX = cx - range;
    int offsetY = cy - range;
    int count = 0;
    int gy;
    for (int j = 0; j < rows; j++) {
      gy = offsetY + h * j;
      for (int i = 0; i < cols; i++) {
        int gx = w * i + offsetX;
        // Points above or left of the map are skipped.
        if (gx < 0 || gy < 0) {
          continue;
        }

        int row = gy / h;
        int col = gx / w;
        if (row >= map.getMapRows() || col >= map.getMapColumns()) {
          continue;
        }

        if (!Collision.circleHitsRect(cx, cy, range, w * col, h * row, w, h)) {
          continue;
        }

        // Kept cells are packed at the front of the array; collectTargets skips the null slots
        // after them.
        cellTargets[count] = map.getSpriteGrid()[row][col];
        count++;
      }
    }
  }

  /**
   * True in state 1 (attack action) or 256 (turn done, or a fixed defence at rest); WeaponBase
   * aims only when this holds.
   */
  public boolean isFiring() {
    return hasFlag(1) || hasFlag(256);
  }

  public TowerData getData() {
    return data;
  }
}
