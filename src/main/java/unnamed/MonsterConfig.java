/*
 * Describes one monster type read from an XML node: its animation and per-direction action names,
 * its death animation, a movement kind and a table of per-level stats. load fills the fields and
 * builds the level table from level_data children; getLife, getSpeed and getMoney then look up the
 * MonsterLevel for a level index and return its value.
 */
package unnamed;

import java.util.Vector;

public class MonsterConfig {
    private String id;
    private String animationId;
    private String actionIdRunLeft;
    private String actionIdRunRight;
    private String actionIdRunUp;
    private String actionIdRunDown;
    private String deathAnimationId;
    private String deathActionId;
    /**
     * 0 for walk, 1 for fly; any other run_type value leaves the previous value, initially 0.
     */
    private int runType;
    /**
     * Indexed by each MonsterLevel's own level number, not by the order of the level_data
     * children.
     */
    private MonsterLevel[] levels = null;

    /**
     * The level must have an entry in the table, since getLevel returns null otherwise and this
     * call dereferences it.
     */
    public int getLife(int level) {
        return getLevel(level).getLife();
    }

    public String getId() {
        return id;
    }

    public void load(XmlNode monster) {
        this.id = monster.getAttribute("id");
        this.animationId = monster.getAttribute("animation_id");
        this.actionIdRunUp = monster.getAttribute("action_id_run_up");
        this.actionIdRunDown = monster.getAttribute("action_id_run_down");
        this.actionIdRunLeft = monster.getAttribute("action_id_run_left");
        this.actionIdRunRight = monster.getAttribute("action_id_run_right");
        this.deathAnimationId = monster.getAttribute("death_animation_id");
        this.deathActionId = monster.getAttribute("death_action_id");
        String runTypeStr = monster.getAttribute("run_type");
        if (runTypeStr.equals("walk")) {
            runType = 0;
        } else if (runTypeStr.equals("fly")) {
            runType = 1;
        }
        Vector levels = new Vector();
        Vector elements = monster.getChildren();
        for (int i = 0; i < elements.size(); i++) {
            XmlNode element = (XmlNode) elements.elementAt(i);

            String name = element.getName();
            if ("level_data".equals(name)) {
                MonsterLevel vo = new MonsterLevel();
                vo.load(element);
                levels.add(vo);
            }
        }
        // Each level number must lie in 0..n-1 for n level_data children; for example, levels 1,
        // 0, 2 fill slots 1, 0, 2 in that order.
        this.levels = new MonsterLevel[levels.size()];
        for (int i = 0; i < this.levels.length; i++) {
            MonsterLevel vo = (MonsterLevel) levels.get(i);
            this.levels[vo.getLevel()] = vo;
        }
    }

    public int getSpeed(int level) {
        return getLevel(level).getSpeed();
    }

    public String getAnimationId() {
        return this.animationId;
    }

    public int getMoney(int level) {
        return getLevel(level).getMoney();
    }

    public String getActionIdRunLeft() {
        return actionIdRunLeft;
    }

    public String getActionIdRunRight() {
        return actionIdRunRight;
    }

    public MonsterLevel getLevel(int level) {
        // Returns null before load or when level is at or past the table length.
        return levels == null || level >= levels.length ? null : levels[level];
    }

    public String getActionIdRunUp() {
        return actionIdRunUp;
    }

    public String getActionIdRunDown() {
        return actionIdRunDown;
    }

    public String getDeathAnimationId() {
        return deathAnimationId;
    }

    public String getDeathActionId() {
        return deathActionId;
    }

    public int getRunType() {
        return runType;
    }
}
