/*
 * Holds one spawn entry of a wave: an enemy type name plus how many enemies to spawn and at what
 * level, set either by the constructor or read from an XML node's attributes.
 */
package unnamed;

public class EnemySpawn {
    private String enemyType;
    private int count;
    private int level;

    public EnemySpawn() {
    }

    public EnemySpawn(String id, int count, int level) {
        this.enemyType = id;
        this.count = count;
        this.level = level;
    }

    public String getEnemyType() {
        return enemyType;
    }

    /**
     * A null node leaves all three fields unchanged.
     */
    public void load(XmlNode order) {
        if (order != null) {
            this.enemyType = order.getAttribute("enemy_type");
            String count = order.getAttribute("enemy_count");
            this.count = NumberParser.parseIntSafe(count);
            String level = order.getAttribute("enemy_level");
            this.level = NumberParser.parseIntSafe(level);
        }
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }
}
