/*
 * Holds one level's life, speed and money for a monster, read from the attributes of a level_data
 * node; MonsterConfig uses getLevel as the array slot for this entry.
 */
package unnamed;

public class MonsterLevel {
    private String id;
    private int level;
    private int life;
    private int speed;
    private int money;

    public int getLevel() {
        return level;
    }

    /**
     * Overwrites all five fields from the node's attributes on each call.
     */
    public void load(XmlNode element) {
        this.id = element.getAttribute("id");
        this.level = NumberParser
                .parseIntSafe(element.getAttribute("level"));
        this.life = NumberParser.parseIntSafe(element.getAttribute("life"));
        this.speed = NumberParser.parseIntSafe(element.getAttribute("speed"));
        this.money = NumberParser.parseIntSafe(element.getAttribute("money"));
    }

    public int getLife() {
        return life;
    }

    public int getSpeed() {
        return speed;
    }

    public int getMoney() {
        return money;
    }
}
