/*
 * Holds the card shown for one tower type: its id, display name, enabled and disabled icon names,
 * level, starting money, life and a sound, all read from one XML node's attributes by load and
 * exposed through getters.
 */
package unnamed;

public class TowerCard {
    private String id;
    private String enableIcon;
    private String unableIcon;
    private int defaultMoney = 0;

    private int level;
    private int life;
    private String gameSound;

    private int reduceLife;
    private String name;

    public String getId() {
        return id;
    }

    public void load(XmlNode scene) {
        this.id = scene.getAttribute("id");
        this.enableIcon = scene.getAttribute("enable_icon");
        this.unableIcon = scene.getAttribute("unable_icon");
        // The name is trimmed of surrounding whitespace; the other strings are stored as read.
        this.name = scene.getAttribute("name").trim();
        this.level = NumberParser.parseIntSafe(scene.getAttribute("level"));
        // defaultMoney starts at 0, but load replaces it with the parsed default_money value.
        this.defaultMoney = NumberParser.parseIntSafe(scene.getAttribute("default_money"));
        this.life = NumberParser.parseIntSafe(scene.getAttribute("life"));
        this.reduceLife = NumberParser.parseIntSafe(scene.getAttribute("reduce_life"));
        this.gameSound = scene.getAttribute("game_sound");
    }

    public int getLevel() {
        return level;
    }

    public int getDefaultMoney() {
        return this.defaultMoney;
    }

    public int getLife() {
        return life;
    }

    public String getName() {
        return name;
    }

    public String getGameSound() {
        return gameSound;
    }

    public String getUnableIcon() {
        return unableIcon;
    }

    public String getEnableIcon() {
        return enableIcon;
    }

}
