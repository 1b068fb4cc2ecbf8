/*
 * Describes one tower type: how it targets and fires, its hurt-over-time and slowing effects, its
 * bullet animation and a table of per-level stats and action names. load reads the tower's XML
 * node, turns text values into numeric codes and builds the level table; it needs a GameData
 * context to look up the icon. Per-level getters fetch the TowerLevel for an index and return its
 * value or -1, while action getters also turn an action name into an animation action id and store
 * it in a field, so an empty name at a later level reuses the last resolved id.
 */
package unnamed;

import java.util.Vector;

public class TowerData {
    private String towerId = null;
    private String animationId = null;
    /**
     * 0 for ground, 1 for air, 2 for ground and air; other values leave it at its previous value,
     * initially 0.
     */
    private int attackDestination;
    private int iconId;

    /**
     * Each action id field holds the last id resolved by its getter and is the fallback when a
     * level gives no action name.
     */
    private int attackActionId;
    private int hitActionId;
    private int idleActionId;
    private int fireActionId;
    private int deathActionId;
    private int skillActionId;

    //bullet
    private String bulletAnimationId = null;
    private int bulletActionId;
    private int effectActionId;

    private String animationIdAlt;

    private String keepHurtActionId;

    /**
     * These and the keep-hurt fields stay at 0 or null unless loadHurtAndSlow finds a non-empty
     * attribute.
     */
    private float reduceSpeed;
    private int reduceSpeedDelay;
    private String reduceSpeedActionId;

    /**
     * 0 for bullet, 1 for blink, -1 when shoot_type is neither.
     */
    private int shootType = -1;
    /**
     * Indexed by each TowerLevel's own level number, as set up in loadLevels.
     */
    private TowerLevel[] levels = null;
    private int lock;
    private float keepHurtRate = 0;
    private int keepHurtDelay = 0;
    /**
     * Supplies the resource list and icon animation id that load uses to resolve iconId.
     */
    private GameData context;
    private String sound;
    private String description = null;

    public TowerData(GameData context) {
        this.context = context;
    }

    /**
     * A non-empty name is always looked up in the given animation through FrameAnimationCache. An
     * empty or null name logs an error and yields -1 at level 0, and at any other level returns
     * actionId unchanged, so callers pass their stored field. For example, if getAttackActionId(0)
     * resolved attack to 7 and level 1 has no attack name, getAttackActionId(1) then returns 7.
     */
    private int resolveActionId(TowerLevel levelData, String animationId, int level, String action, int actionId) {
        if (action == null || "".equals(action)) {
            if (level == 0) {
                GameLog.logError("Forget to give action id in level one!!!!!!!!");
                return -1;
            }

        } else {
            return FrameAnimationCache.getInstance().getActionIdByName(animationId, action);
        }
        return actionId;
    }

    /**
     * Each optional attribute replaces its field only when non-empty, so missing values keep their
     * defaults; bullet_animation_id is stored even when empty.
     */
    private void loadHurtAndSlow(XmlNode defence) {
        this.bulletAnimationId = defence.getAttribute("bullet_animation_id");
        String value = defence.getAttribute("keep_hurt");
        if (!StringUtils.isEmpty(value)) {
            this.keepHurtRate = NumberParser.parseFloatSafe(value);
        }
        value = defence.getAttribute("keep_hurt_delay");
        if (!StringUtils.isEmpty(value)) {
            this.keepHurtDelay = NumberParser.parseIntSafe(value);
        }
        value = defence.getAttribute("keep_hurt_action_id");
        if (!StringUtils.isEmpty(value)) {
            this.keepHurtActionId = value;
        }

        value = defence.getAttribute("reduce_speed");
        if (!StringUtils.isEmpty(value)) {
            this.reduceSpeed = NumberParser.parseFloatSafe(value);
        }
        value = defence.getAttribute("reduce_speed_delay");
        if (!StringUtils.isEmpty(value)) {
            this.reduceSpeedDelay = NumberParser.parseIntSafe(value);
        }
        value = defence.getAttribute("reduce_speed_action_id");
        if (!StringUtils.isEmpty(value)) {
            this.reduceSpeedActionId = value;
        }
    }

    /**
     * Only level_data children count; each child's level must be in 0..n-1 for n such children
     * because it is used directly as the array slot, and a later child with the same level
     * replaces an earlier one.
     */
    private void loadLevels(XmlNode xmlNode) {
        Vector levels = new Vector();
        Vector elements = xmlNode.getChildren();
        for (int i = 0; i < elements.size(); i++) {
            XmlNode element = (XmlNode) elements.elementAt(i);
            String name = element.getName();

            if ("level_data".equals(name)) {
                TowerLevel vo = new TowerLevel();
                vo.load(element);
                levels.add(vo);
            }
        }

        int len = levels.size();
        this.levels = new TowerLevel[len];
        for (int i = 0; i < len; i++) {
            TowerLevel vo = (TowerLevel) levels.get(i);
            int levelId = vo.getLevel();
            this.levels[levelId] = vo;
        }
    }

    public int getIconId() {
        return this.iconId;
    }

    /**
     * Logs an error and returns null before load or when level is at or past the table length.
     */
    public TowerLevel getLevel(int level) {
        if (levels != null && level < levels.length) {
            return levels[level];
        } else {
            GameLog.logError("TDDefenceLevelData is null!!!!!!!!");
        }
        return null;
    }

    /**
     * Reads plain attributes first, then the hurt and slow values, then the level table; iconId is
     * resolved at once through the context, so the context's resource list must be available
     * before load runs.
     */
    public void load(XmlNode defence) {
        this.towerId = defence.getAttribute("id");
        String iconModuleName = defence.getAttribute("icon_static_module_id");
        // Looks up the module named by icon_static_module_id inside the context's icon animation.
        this.iconId = context.getResourceList().findModuleId(context.getIconAnimationId(), iconModuleName);
        String attackDestinationStr = defence.getAttribute("attack_destination");
        if (attackDestinationStr.equals("ground")) {
            this.attackDestination = 0;
        } else if (attackDestinationStr.equals("air")) {
            this.attackDestination = 1;
        } else if (attackDestinationStr.equals("ground and air")) {
            this.attackDestination = 2;
        }
        String shootTypeStr = defence.getAttribute("shoot_type");

        if (shootTypeStr.equals("bullet")) {
            shootType = 0;
        } else if (shootTypeStr.equals("blink")) {
            shootType = 1;
        }
        this.animationId = defence.getAttribute("animation_id");
        this.animationIdAlt = defence.getAttribute("animation_id");
        this.lock = NumberParser.parseIntSafe(defence.getAttribute("lock"));
        loadHurtAndSlow(defence);
        loadLevels(defence);
        this.sound = defence.getAttribute("sound");
        this.description = defence.getAttribute("description");
    }

    public int getShootType() {
        return shootType;
    }

    /**
     * Returns -1 without touching attackActionId when the level is missing; otherwise the resolved
     * id is stored before being returned, and later levels with no attack name fall back to it.
     */
    public int getAttackActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        attackActionId = this.resolveActionId(data, animationId, level, data.getAttackActionId(), attackActionId);
        return attackActionId;
    }

    public int getHitActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        hitActionId = this.resolveActionId(data, animationId, level, data.getHitActionId(), hitActionId);
        return hitActionId;
    }

    public String getBulletAnimationId() {
        return bulletAnimationId;
    }

    public int getIdleActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        this.idleActionId = this.resolveActionId(data, animationId, level, data.getIdleActionId(), this.idleActionId);
        return this.idleActionId;
    }

    public String getId() {
        return towerId;
    }

    public int getFireActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        fireActionId = this.resolveActionId(data, animationId, level, data.getFireActionId(), fireActionId);
        return fireActionId;
    }

    public String getAnimationId() {
        return this.animationId;
    }

    public int getAttackDestination() {
        return attackDestination;
    }

    public int getDeathActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        deathActionId = this.resolveActionId(data, animationId, level, data.getDeathActionId(), deathActionId);
        return deathActionId;
    }

    public int getLevelCount() {
        return levels == null ? -1 : levels.length;
    }

    public int getSkillActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        this.skillActionId = this.resolveActionId(data, animationId, level, data.getSkillActionId(), skillActionId);
        return skillActionId;
    }


    public float getKeepHurtRate() {
        return keepHurtRate;
    }

    /**
     * Bullet and effect actions are resolved against bulletAnimationId rather than the tower's own
     * animation.
     */
    public int getBulletActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        bulletActionId = this.resolveActionId(data, bulletAnimationId, level, data.getBulletActionId(), bulletActionId);
        return bulletActionId;
    }

    public int getKeepHurtDelay() {
        return keepHurtDelay;
    }

    public int getEffectActionId(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            return -1;
        }
        this.effectActionId = this.resolveActionId(data, bulletAnimationId, level, data.getEffectActionId(), effectActionId);
        return effectActionId;
    }

    /**
     * Like the other stat getters below, logs an error and returns -1 for a missing level;
     * getLevel has already logged once, so a miss is logged twice.
     */
    public int getLevelCost(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            GameLog.logError("TDDefenceLevelData is null!!!!!!!!");
            return -1;
        }
        return data.getCost();
    }

    public String getKeepHurtActionId() {
        return keepHurtActionId;
    }

    public float getReduceSpeed() {
        return reduceSpeed;
    }

    public int getLevelSpeed(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            GameLog.logError("TDDefenceLevelData is null!!!!!!!!");
            return -1;
        }
        return data.getSpeed();
    }

    public int getReduceSpeedDelay() {
        return reduceSpeedDelay;
    }


    public int getLevelRange(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            GameLog.logError("TDDefenceLevelData is null!!!!!!!!");
            return -1;
        }
        return data.getRange();
    }

    public int getLevelDamage(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            GameLog.logError("TDDefenceLevelData is null!!!!!!!!");
            return -1;
        }
        return data.getDamage();
    }

    public String getReduceSpeedActionId() {
        return reduceSpeedActionId;
    }

    public int getLock() {
        return lock;
    }

    public int getLevelLock(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            GameLog.logError("TDDefenceLevelData is null!!!!!!!!");
            return -1;
        }
        return data.getLock();
    }

    public int getLevelCooldown(int level) {
        TowerLevel data = getLevel(level);
        if (data == null) {
            GameLog.logError("TDDefenceLevelData is null!!!!!!!!");
            return -1;
        }
        return data.getCooldown();
    }

    public String getSound() {
        return this.sound;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null for a missing level without the second log the stat getters add.
     */
    public String getLevelDescription(int level) {
        TowerLevel data = getLevel(level);
        return data == null ? null : data.getDescription();
    }

    /**
     * True only when level 0 exists and names a non-empty idle action.
     */
    public boolean hasTurnActions() {
        TowerLevel data = getLevel(0);
        if (data == null) {
            return false;
        }
        String action = data.getIdleActionId();
        return action == null || "".equals(action) ? false : true;
    }

    /**
     * Scans levels from 0 upward and returns the first description that is neither null nor empty,
     * or null when none has one; the level table must already be built.
     */
    public String getFirstLevelDescription() {
        String description = null;
        for (int i = 0; i < levels.length; i++) {
            description = getLevelDescription(i);
            if (description != null && !"".equals(description)) {
                return description;
            }
        }
        return null;
    }

}
