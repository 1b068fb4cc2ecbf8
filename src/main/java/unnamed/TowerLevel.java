/*
 * Holds the stats of one defence level, read from an XML element. load overwrites every field from
 * the element's attributes, and the getters return the values unchanged. Numeric attributes go
 * through NumberParser.parseIntSafe, while action names and the description are stored as the raw
 * attribute strings.
 */
package unnamed;

/**
 * One level_data entry of a defence. Its level is the slot it takes in TowerData's level array,
 * so it must be below the number of entries. Action names stay names; TowerData resolves them.
 */
public class TowerLevel {
    private int level;
    private String attackActionId;
    private String hitActionId;
    private String idleActionId;
    private String fireActionId;
    private String deathActionId;
    private String skillActionId;
    private String bulletActionId;
    private String effectActionId;
    /**
     * The level tests use this value as the tower's range in pixels (cannon 100, rocket 140), not
     * as its price.
     */
    private int cost;
    private int speed;
    private int range;
    private int damage;
    /**
     * The level tests use this value as the price to build or upgrade to this level: cannon level
     * 0 costs 50 and level 1 costs 60.
     */
    private int lock;
    /**
     * The level tests use this value as what selling a tower of this level pays back: 25, 55 and
     * 120 along the cannon-to-rocket path.
     */
    private int cooldown;
    private String description;

    /**
     * Every field is assigned on each call, so a later load fully replaces an earlier one. The
     * element must not be null, since getAttribute is called on it directly.
     */
    public void load(XmlNode element) {
        this.level = NumberParser.parseIntSafe(element.getAttribute("level"));
        // Kept as names here. LaunchTest expects cannon level 0's idle action to resolve to the
        // cannon animation's up action once TowerData has looked it up.
        this.attackActionId = element.getAttribute("attack_action_id");
        this.hitActionId = element.getAttribute("hit_action_id");
        this.idleActionId = element.getAttribute("idle_action_id");
        this.fireActionId = element.getAttribute("fire_action_id");
        this.deathActionId = element.getAttribute("death_action_id");
        this.skillActionId = element.getAttribute("skill_action_id");
        this.bulletActionId = element.getAttribute("bullet_action_id");
        this.effectActionId = element.getAttribute("effect_action_id");
        this.cost = NumberParser.parseIntSafe(element.getAttribute("cost"));
        this.speed = NumberParser.parseIntSafe(element.getAttribute("speed"));
        this.range = NumberParser.parseIntSafe(element.getAttribute("range"));
        this.damage = NumberParser.parseIntSafe(element.getAttribute("damage"));
        this.lock = NumberParser.parseIntSafe(element.getAttribute("lock"));
        this.cooldown = NumberParser.parseIntSafe(element.getAttribute("cooldown"));
        this.description = element.getAttribute("description");
    }

    public int getLevel() {
        return level;
    }

    public String getAttackActionId() {
        return attackActionId;
    }

    public String getHitActionId() {
        return hitActionId;
    }

    public String getIdleActionId() {
        return idleActionId;
    }

    public String getFireActionId() {
        return fireActionId;
    }

    public String getDeathActionId() {
        return deathActionId;
    }

    public String getSkillActionId() {
        return skillActionId;
    }

    public String getBulletActionId() {
        return bulletActionId;
    }

    public String getEffectActionId() {
        return effectActionId;
    }

    public int getCost() {
        return cost;
    }

    public int getSpeed() {
        return speed;
    }

    public int getRange() {
        return range;
    }

    public int getDamage() {
        return damage;
    }

    public int getLock() {
        return lock;
    }

    public int getCooldown() {
        return cooldown;
    }

    public String getDescription() {
        return description;
    }
}
