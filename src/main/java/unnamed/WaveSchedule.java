/*
 * Holds one wave parsed from an XML node: its number, the delay between spawns and before the next
 * wave, the enemy orders and the distinct enemy names in first-seen order. load reads one of two
 * formats, numbered order0, order1, ... attributes or order child elements, then copies the
 * collected vectors into arrays. getMaxCount scans the orders for the largest count of one enemy
 * type.
 */
package unnamed;

import java.util.Vector;

public class WaveSchedule {
  private int wave;
  private int orderDelay;
  private int nextWaveDelay;
  private EnemySpawn[] orders = null;
  private String[] orderNames = null;

  /**
   * Reads order0, order1, ... until the first missing or empty attribute, so a gap ends the list.
   * Each must be name,count,level, for example "orc,5,2" for 5 orcs at level 2; a malformed entry
   * logs and stops reading, keeping the orders read before it.
   */
  private void readNumberedOrders(XmlNode node, Vector orderList, Vector nameList) {
    int i = 0;
    while (true) {
      String orderAttr = node.getAttribute("order" + i);
      if (orderAttr == null || "".equals(orderAttr)) {
        break;
      }

      // split drops trailing empty strings, so "orc,5," gives 2 parts and fails the length check.
      String[] parts = orderAttr.split("\\,");
      if (parts.length == 3) {
        for (int j = 0; j < parts.length; j++) {
          if (parts[j] == null || "".equals(parts[j])) {
            GameLog.logError("order info must have value!!!");
            return;
          }
        }
      } else {
        GameLog.logError("order info must have 3 information!!");
        return;
      }

      String enemyName = parts[0];
      int count = NumberParser.parseIntSafe(parts[1]);
      int level = NumberParser.parseIntSafe(parts[2]);
      EnemySpawn spawn = new EnemySpawn(enemyName, count, level);
      orderList.addElement(spawn);
      if (!nameList.contains(enemyName)) {
        nameList.add(enemyName);
      }
      i++;
    }
  }

  /**
   * Children not named order are ignored; with no children the error is only logged and the wave
   * has no orders.
   */
  private void readNodeOrders(XmlNode node, Vector orderList, Vector nameList) {
    Vector children = node.getChildren();
    if (children.size() == 0) {
      GameLog.logError("Don't have any order info!");
    }

    for (int i = 0; i < children.size(); i++) {
      XmlNode child = (XmlNode) children.elementAt(i);
      if ("order".equals(child.getName())) {
        EnemySpawn spawn = new EnemySpawn();
        spawn.load(child);
        orderList.addElement(spawn);
        String enemyName = spawn.getEnemyType();
        if (!nameList.contains(enemyName)) {
          nameList.add(enemyName);
        }
      }
    }
  }

  public int getWave() {
    return wave;
  }

  /**
   * Must follow load; returns 0 when no order has this type.
   */
  public int getMaxCount(String type) {
    int max = 0;
    for (int i = 0; i < orders.length; i++) {
      EnemySpawn spawn = orders[i];
      if (spawn.getEnemyType().equals(type)) {
        int count = spawn.getCount();
        if (max < count) {
          max = count;
        }
      }
    }
    return max;
  }

  /**
   * A null node leaves orders and orderNames null.
   */
  public void load(XmlNode node) {
    if (node != null) {
      this.wave = NumberParser.parseIntSafe(node.getAttribute("wave"));
      orderDelay = NumberParser.parseIntSafe(node.getAttribute("order_delay"));
      nextWaveDelay = NumberParser.parseIntSafe(node.getAttribute("next_wave_delay"));

      Vector orderList = new Vector();
      Vector nameList = new Vector();

      // The presence of order0 alone picks the attribute format; order children are then ignored.
      String order0 = node.getAttribute("order0");
      if (order0 != null && !"".equals(order0)) {
        readNumberedOrders(node, orderList, nameList);
      } else {
        readNodeOrders(node, orderList, nameList);
      }

      int orderCount = orderList.size();
      this.orders = new EnemySpawn[orderCount];
      for (int i = 0; i < orderCount; i++) {
        this.orders[i] = (EnemySpawn) orderList.get(i);
      }

      int nameCount = nameList.size();
      this.orderNames = new String[nameCount];
      for (int i = 0; i < nameCount; i++) {
        this.orderNames[i] = (String) nameList.get(i);
      }
    }
  }

  public int getOrderDelay() {
    return orderDelay;
  }

  public int getNextWaveDelay() {
    return nextWaveDelay;
  }

  public EnemySpawn[] getOrders() {
    return orders;
  }

  public String[] getOrderNames() {
    return orderNames;
  }
}
