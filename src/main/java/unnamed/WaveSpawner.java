/*
 * A spawn point sprite that releases the enemies of one wave. setAnimationName loads its config,
 * first delay and default direction; start loads a wave and resets the counters. isDelayOver and
 * tick each advance one step per call and are driven from outside, with tick walking the wave's
 * orders in sequence and placing pooled walkers at the spawner's position until isFinished turns
 * true.
 */
package unnamed;

public class WaveSpawner extends Sprite {
  private WaveConfig waveConfig;
  private int delay;
  private int delayTicks;
  private int orderDelay;
  private int direction;
  private int orderIndex = 0;
  private int groupTick = 0;
  private boolean finished = false;

  private WaveSchedule currentWave = null;
  private EnemySpawn[] orders = null;

  /**
   * Only types whose registered class is Walker spawn; when no idle walker is found the unit is
   * skipped. The walker is tagged with this spawner's animation name and given grid position -1,
   * -1.
   */
  private void spawnUnit(String type, int level, int direction, float x, float y) {
    UnitRegistry registry = UnitRegistry.getInstance();
    Class cls = registry.getUnitClass(type);
    GameMap map = GameMap.getInstance();
    if (cls == Walker.class) {
      Walker walker = map.findIdleEnemy();
      if (walker != null) {
        try {
          // A failed name lookup is printed and the walker is still placed.
          walker.setAnimationName(type);
        } catch (Exception e) {
          e.printStackTrace();
        }
        walker.setLevel(level);
        walker.setDirection(direction);
        walker.setGridPosition(-1, -1);
        walker.setTag(this.animationName);
        walker.setPosition(x, y);
      }
    }
  }

  public WaveConfig getWaveConfig() {
    return waveConfig;
  }

  @Override
  public void setAnimationName(String name) throws Exception {
    super.setAnimationName(name);
    waveConfig = GameData.getInstance().getBornPointByName(name);
    if (waveConfig == null) {
      throw new Exception("no exit data of this id");
    }
    delay = waveConfig.getFirstWaveDelay();
    direction = waveConfig.getDefaultDirection();
  }

  public boolean hasWave(int waveId) {
    return waveConfig.getWaveById(waveId) != null;
  }

  /**
   * An unknown wave id leaves the previous wave's orders and delays in place.
   */
  public void loadWave(int waveId, boolean firstWave) {
    currentWave = waveConfig.getWaveById(waveId);
    if (currentWave != null) {
      orders = currentWave.getOrders();
      orderDelay = currentWave.getOrderDelay();

      if (firstWave) {
        delay = waveConfig.getFirstWaveDelay();
      } else {
        delay = currentWave.getNextWaveDelay();
      }
    }
  }

  public void start(int waveId) {
    // Passes false, so the delay is the wave's next-wave delay.
    loadWave(waveId, false);
    delayTicks = 0;
    groupTick = 0;
    orderIndex = 0;
    finished = false;
  }

  /**
   * Counts one tick per false call and returns true once the counter exceeds delay; delay 3
   * returns false four times (counter 0 to 3) and true on the fifth call.
   */
  public boolean isDelayOver() {
    if (delayTicks > delay) {
      return true;
    } else {
      delayTicks++;
      return false;
    }
  }

  public boolean isFinished() {
    return finished;
  }

  /**
   * Needs at least one order. Each order spawns count units, one every orderDelay ticks. For
   * example, count 3 and orderDelay 10 spawn at ticks 0, 10 and 20, and tick 30 moves on without
   * spawning. An orderDelay of 0 spawns nothing for that order.
   */
  public void tick() {
    EnemySpawn spawn = orders[orderIndex];
    int count = spawn.getCount();
    if (groupTick < count * orderDelay) {
      if (groupTick % orderDelay == 0) {
        spawnUnit(orders[orderIndex].getEnemyType(), orders[orderIndex].getLevel(), direction, getX(), getY());
      }
      groupTick++;
    } else if (orderIndex < orders.length - 1) {
      groupTick = 0;
      orderIndex++;
    } else {
      // Once finished, later calls reach this branch again, since groupTick is not reset.
      finished = true;
    }
  }
}
