/*
 * Holds the game configuration read from /data.xml and is created lazily by getInstance, which
 * builds the object and then runs loadGameData. loadGameData reads the root attributes, then hands
 * each child element to loadResources, to loadSprites or to the inline defences and scenes loops.
 * Those fill the Vectors that the getters and the linear id lookups read. Any exception stops
 * loading where it happened, prints the stack trace and keeps what was read up to that point.
 */
package unnamed;

import java.util.Vector;

public class GameData {
	private static GameData instance = null;

	/**
	 * Holds TowerCard objects, one per child of the scenes element, in file order.
	 */
	private Vector scenes;

	private String iconAnimationId;
	private String menuSound;

	private int slotCount;

	private String gameName;

	private Vector bornPoints;
	private Vector defences;
	private Vector enemies;

	private Sound buttonSound;
	private boolean chooseDefenceAble;
	private AnimationRegistry resourceList;

	/**
	 * Returns the first scene whose getLevel equals id, or null when none matches.
	 */
	public TowerCard getSceneById(int id) {
		for (int i = 0; i < scenes.size(); ++i) {
			TowerCard s = (TowerCard) scenes.elementAt(i);
			if (s.getLevel() == id) {
				return s;
			}
		}
		return null;
	}

	public static GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
			instance.loadGameData();
		}
		return instance;
	}

	/**
	 * Because this constructor is public, calling it builds an empty configuration that loads
	 * nothing; only getInstance calls loadGameData.
	 */
	public GameData() {
		slotCount = 0;

		gameName = null;

		bornPoints = new Vector();
		enemies = new Vector();
		defences = new Vector();
		scenes = new Vector();

		buttonSound = null;

		chooseDefenceAble = true;

		resourceList = new AnimationRegistry();
	}

	public void loadResources(XmlNode node) {
		SoundManager soundManager = SoundManager.getInstance();

		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); ++i) {
			XmlNode child = (XmlNode) children.elementAt(i);
			String name = child.getName();
			if (name.equals("sound")) {
				String path = child.getAttribute("path");
				String idStr = child.getAttribute("id");
				String soundType = child.getAttribute("type");

				// The id is parsed as hexadecimal after its first two characters are dropped, so
				// "0x1A" gives 26; an id shorter than two characters throws, which aborts the rest
				// of loadGameData.
				int soundId = Integer.parseInt(idStr.substring(2,
						idStr.length()), 16);
				soundManager.putPath(path, soundId, soundType);
			} else if (name.equals("button_sound")) {
				String path = child.getAttribute("path");
				buttonSound = soundManager.getNamedSound(path, 0, true);
			} 
		}
	}

	public AnimationRegistry getResourceList() {
		return this.resourceList;
	}

	public void loadSprites(XmlNode node) {
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); ++i) {
			XmlNode child = (XmlNode) children.elementAt(i);
			String name = child.getName();
			if (name.equals("road_point")) {
				// road points are skipped
			} else if (name.equals("born_point")) {
				WaveConfig point = new WaveConfig();
				point.load(child);
				bornPoints.addElement(point);
			} else if (name.equals("enemy0")) {
				MonsterConfig enemy = new MonsterConfig();
				enemy.load(child);
				enemies.add(enemy);
			}
		}
	}

	public WaveConfig getBornPointByName(String id) {
		for (int i = 0; i < bornPoints.size(); ++i) {
			WaveConfig p = (WaveConfig) bornPoints.elementAt(i);
			if (p.getId().equals(id))
				return p;
		}
		return null;
	}

	public TowerData getDefenceByName(String id) {
		for (int i = 0; i < defences.size(); ++i) {
			TowerData d = (TowerData) defences.get(i);
			if (d.getId().equals(id))
				return d;
		}
		return null;
	}

	public MonsterConfig getEnemyByName(String id) {
		for (int i = 0; i < enemies.size(); ++i) {
			MonsterConfig template = (MonsterConfig) enemies.elementAt(i);
			if (template.getId().equals(id))
				return template;
		}
		return null;
	}

	/**
	 * Returns the runtime class of the matching MonsterConfig object, not a class named by the id.
	 */
	public Class getEnemyClassByName(String id) {
		for (int i = 0; i < enemies.size(); ++i) {
			MonsterConfig template = (MonsterConfig) enemies.elementAt(i);
			if (template.getId().equals(id))
				return template.getClass();
		}
		return null;
	}

	public String getGameName() {
		return gameName;
	}

	public boolean isDefenceChooseable() {
		return chooseDefenceAble;
	}

	/**
	 * Gives -1 both for a null id and for an id with no matching defence.
	 */
	public int getDefenceIconIdByName(String id) {
		if (id != null) {
			for (int i = 0; i < defences.size(); ++i) {
				TowerData p = (TowerData) defences.elementAt(i);
				if (p.getId().equals(id))
					return p.getIconId();
			}
			return -1;
		}
		return -1;
	}

	public String getDefenceDescription(String id) {
		if (id != null) {
			for (int i = 0; i < defences.size(); ++i) {
				TowerData p = (TowerData) defences.elementAt(i);
				if (p.getId().equals(id))
					return p.getDescription();
			}
			return null;
		}
		return null;
	}

	public int getSlotCount() {
		return slotCount;
	}

	public Vector getDefences() {
		return defences;
	}

	public Vector getScenes() {
		return scenes;
	}

	public String getIconAnimationId() {
		return iconAnimationId;
	}

	public String getMenuSound() {
		return menuSound;
	}

	public void loadGameData() {
		XmlReader parser = null;
		XmlNode root = null;

		try {
			parser = XmlReader.createReader("/data.xml");
			root = parser.parse();

			slotCount = NumberParser.parseIntSafe(root
					.getAttribute("slot_count"));

			gameName = root.getAttribute("game_name");
			menuSound = root.getAttribute("menu_sound");

			// Only the exact text false turns choosing off; a missing or different value keeps the
			// default of true.
			String cda = root.getAttribute("choose_defence_able");
			if ("false".equals(cda)) {
				chooseDefenceAble = false;
			}

			Vector children = root.getChildren();
			// Calling loadGameData again appends to the same Vectors, so defences, scenes, born
			// points and enemies would be duplicated.
			for (int i = 0; i < children.size(); ++i) {
				XmlNode child = (XmlNode) children.elementAt(i);
				String name = child.getName();
				if (name.equals("res")) {
					loadResources(child);
				} else if (name.equals("sprites")) {
					loadSprites(child);
				} else if (name.equals("defences")) {
					iconAnimationId = child.getAttribute("icon_animation_id");

					Vector defenceChildren = child.getChildren();
					for (int k = 0; k < defenceChildren.size(); ++k) {
						XmlNode dn = (XmlNode) defenceChildren.elementAt(k);
						// Every child of defences becomes a TowerData whatever its tag name, and
						// each one receives this GameData.
						TowerData defence = new TowerData(this);
						defence.load(dn);
						defences.add(defence);
					}

				} else if (name.equals("scenes")) {
					Vector sceneChildren = child.getChildren();
					for (int k = 0; k < sceneChildren.size(); ++k) {
						XmlNode sceneNode = (XmlNode) sceneChildren
								.elementAt(k);
						TowerCard scene = new TowerCard();
						scene.load(sceneNode);
						scenes.add(scene);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares against the scene count, not against stored levels: with 9 scenes, only 9 counts as
	 * last.
	 */
	public boolean isLastScene(int sceneId) {
		return (sceneId == scenes.size());
	}
}
