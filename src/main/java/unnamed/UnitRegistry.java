/*
 * Lazily created singleton that maps an enemy's config class, looked up by enemy id in GameData,
 * to the unit class to spawn; only MonsterConfig is registered, mapping to Walker.
 */
package unnamed;

import java.util.Hashtable;

public class UnitRegistry {
  private Hashtable typeMap = new Hashtable();
  private static UnitRegistry instance = null;

  private UnitRegistry() {
    registerTypes();
  }

  public static UnitRegistry getInstance() {
    if (instance == null) {
      instance = new UnitRegistry();
    }
    return instance;
  }

  private void registerTypes() {
    typeMap.put(MonsterConfig.class, Walker.class);
  }

  /**
   * Returns null for unknown ids or unregistered config classes.
   */
  public Class getUnitClass(String enemyId) {
    GameData data = GameData.getInstance();
    Class cls = data.getEnemyClassByName(enemyId);
    if (cls == null) {
      return null;
    }

    return (Class) typeMap.get(cls);
  }
}
