/*
 * Singleton tile map for one level. It loads scene sprites from a stream, preallocates inactive
 * pools of enemies, towers and missiles as children, and runs the enemy waves. setScene must come
 * before loadScene, because loading reads the scene id from the GameRoot, and later steps use its
 * money and panels. Waves come from the WaveSpawner sprites read as born points: each update ticks
 * the spawners for waveIds[currentIndex]. When a spawner is finished and no enemy of the wave is
 * alive, the index advances, or the victory panel is activated after the last wave. tileGrid holds
 * one int per cell, with 1 marking a built tower.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

public class GameMap extends TileMap{
	public static GameMap instance;
	private GameRoot gameState;
	/**
	 * Sorted distinct wave ids from all spawners, filled by collectWaveIds; currentIndex points
	 * into it and waveCount is its length.
	 */
	private int[] waveIds = null;
	private int currentIndex = 0;
	private int waveCount = 0;
	/**
	 * Wall-clock start of the level in milliseconds, set as the last step of loadScene.
	 */
	private long startTime = 0;
	private Sprite destination;
	private boolean showGrid = false;
	/**
	 * WaveSpawner sprites made from born_point records, kept in file order.
	 */
	private Vector bornPoints = new Vector(5);
	/**
	 * Hidden road_point sprites that steer walkers; see findRoadDirection.
	 */
	private Vector roadPoints = new Vector();
	/**
	 * Towers that were paid for and marked on the grid; release removes them again.
	 */
	private Vector placedTowers = new Vector();

	private SlotStore levelInfo = SlotStore.getInstance();

	private GameMap() {

	}

	/**
	 * Gathers the distinct wave ids of all spawners and sorts them ascending, and waves then run
	 * in that order. Spawners holding {3, 1} and {1, 2} give waveIds [1, 2, 3] and a count of 3.
	 */
	private int collectWaveIds() {
		Vector uniqueIds = new Vector();
		for (int i = 0; i < bornPoints.size(); i++) {
			WaveSpawner spawner = (WaveSpawner) bornPoints.get(i);
			WaveConfig waveConfig = spawner.getWaveConfig();
			int[] ids = waveConfig.getWaveIds();
			for (int j = 0; j < ids.length; j++) {
				int id = ids[j];
				// contains boxes id into an Integer, which compares by value, so repeated ids are
				// dropped.
				if (!uniqueIds.contains(id))
					uniqueIds.add(new Integer(id));
			}
		}
		waveCount = uniqueIds.size();
		waveIds = new int[waveCount];
		for (int i = 0; i < waveCount; i++) {
			waveIds[i] = ((Integer) uniqueIds.get(i)).intValue();
		}
		Sorter.insertionSort(waveIds);
		return waveCount;
	}

	private void startFirstWave() {
		// Requires at least one wave id; with no spawners waveIds is empty and index 0 does not
		// exist.
		int waveId = waveIds[0];
		for (int j = 0; j < bornPoints.size(); j++) {
			WaveSpawner spawner = (WaveSpawner) bornPoints.get(j);
			// Each spawner receives the lowest wave id, whether or not it lists that id.
			spawner.loadWave(waveId, true);
		}
	}

	private void reportElapsedTime() {
		// Milliseconds since loadScene, pushed to GameRoot on each update while the victory panel
		// is not alive.
		long elapsed = System.currentTimeMillis() - startTime;
		gameState.setElapsedTime(elapsed);
	}

	public static GameMap getInstance() {
		if (instance == null) {
			instance = new GameMap();
		}
		return instance;
	}

	private void markGrid(Tower bl, int val) {
		// Converts the tower's pixel position to a cell by integer division, e.g. x 130 with
		// 64-pixel tiles gives column 2.
		int col = (int) (bl.getX() / tileWidth);
		int row = (int) (bl.getY() / tileHeight);
		tileGrid[row][col] = val;
	}

	private void tickWaves(VictoryScreen victory) {
		PauseScreen failPanel = gameState.getFailPanel();
		for (int i = 0; i < bornPoints.size(); i++) {
			WaveSpawner spawner = (WaveSpawner) bornPoints.get(i);
			// Read inside the loop because currentIndex can advance partway through a pass.
			int waveId = waveIds[currentIndex];
			// Spawners outside the current wave, or still in their delay, are skipped this frame.
			if (spawner.hasWave(waveId) && spawner.isDelayOver()) {
				spawner.tick();
				// 当前出生点的所有怪物都已经开始起步
				if (spawner.isFinished()) {
					// 当前出生点结束
					if (canPass(waveId)) {
						// 如果当前点在屏幕中已经没有怪物
						if (failPanel.isAlive()){
							// While the fail panel is alive, the wave does not advance.
							return;
						}
						// After the last wave is cleared the victory panel is shown instead, so
						// currentIndex never exceeds waveCount - 1.
						if (currentIndex == waveCount - 1) {
							victory.activate();
							return;
						}
						// Spawners later in this same pass already read the new id from
						// waveIds[currentIndex].
						currentIndex++;
						spawner.start(waveIds[currentIndex]);
					}
				}
			}
		}
	}

	/**
	 * Money checks and spending are delegated to GameRoot, which holds the balance.
	 */
	private boolean canAfford(int price){
		return gameState.canAfford(price);
	}

	private void spend(int price) {
		gameState.spend(price);
	}

	private void drawGrid(Graphics gc) {
		// Outlines in red each cell whose grid value is 0, in map coordinates; subtracting the
		// viewport offset makes the outlines scroll with the map.
		if (showGrid) {
			gc.save();
			gc.translate(-viewport.getX(), -viewport.getY());
			for (int row = 0; row < tileGrid.length; row++) {
				for (int col = 0; col < tileGrid[row].length; col++) {
					int x = col * tileWidth;
					int y = row * tileHeight;
					if (tileGrid[row][col] == 0) {
						gc.setClip(x, y, tileWidth, tileHeight);
						gc.drawRectOutline(0xFF0000, x, y, tileWidth, tileHeight);
					}
				}
			}
			gc.restore();
		}
	}

	/**
	 * Sums, over all spawners, the largest count of this enemy type that each spawner's config can
	 * hold; fillEnemyPool uses the total as the pool size for that type.
	 */
	private int countEnemies(String name){
		int count = 0;
		for (int i = 0; i < bornPoints.size(); i++) {
			WaveSpawner spawner = (WaveSpawner) bornPoints.get(i);
			WaveConfig waveConfig = spawner.getWaveConfig();
			count += waveConfig.getMaxEnemyCount(name);
		}
		return count;
	}

	private boolean canPass(int waveId) {
		for (int i = 0; i < bornPoints.size(); i++) {
			WaveSpawner spawner = (WaveSpawner) bornPoints.get(i);
			// A spawner counts as clear when no alive Walker has a tag equal to the spawner's
			// animation name.
			if (spawner.hasWave(waveId) && !isEnemyAbsent(spawner.getAnimationName())){
				return false;
			}
		}
		return true;
	}

	private void loadSound(String path) {
		// The return value is discarded; the lookup is made only for its effect inside
		// SoundManager.
		SoundManager resmgr = SoundManager.getInstance();
		resmgr.getSoundByPath(path);
	}

	/**
	 * Distinct enemy type names over all spawners, in first-seen order.
	 */
	private Vector collectEnemyTypes(){
		Vector types = new Vector(10);
		for (int i = 0; i < bornPoints.size(); i++) {
			WaveSpawner spawner = (WaveSpawner) bornPoints.get(i);
			WaveConfig waveConfig = spawner.getWaveConfig();
			Vector names = waveConfig.getEnemyTypes();
			for (int j = 0; j < names.size(); j++) {
				String name = (String) names.get(j);
				if (!types.contains(name)) {
					types.add(name);
				}
			}
		}
		return types;
	}

	private void loadEnemyAnimations() {
		GameData gameData = GameData.getInstance();
		Vector names = collectEnemyTypes();
		FrameAnimationCache animation = FrameAnimationCache.getInstance();
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			// Types with no enemy definition are skipped.
			MonsterConfig enemy = gameData.getEnemyByName(name);
			if (enemy != null) {
				String animationId = enemy.getAnimationId();
				animation.getAnimation(animationId);
			}
		}
	}

	private void fillEnemyPool() {
		UnitRegistry registry = UnitRegistry.getInstance();
		Vector names = collectEnemyTypes();
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			int count = countEnemies(name);
			Class clazz = registry.getUnitClass(name);
			// Only types whose registered class is exactly Walker get pool entries; other classes
			// get none.
			if (Walker.class == clazz) {
				for (int j = 0; j < count; j++) {
					Walker enemy = new Walker();
					// Pooled enemies start inactive, so they are neither updated nor drawn until
					// findIdleEnemy activates one.
					enemy.deactivate();
					addChild(enemy);
				}
			}
		}
	}

	private void loadSceneAssets() {
		GameData gameData = GameData.getInstance();
		FrameAnimationCache animation = FrameAnimationCache.getInstance();
		SlotStore slotData = SlotStore.getInstance();
		int maxSlots = slotData.getMaxSlots();
		String resName = null;
		String iconId = gameData.getIconAnimationId();
		animation.getAnimation(iconId);
		for (int i = 0; i < maxSlots; i++) {
			String tag = slotData.getSlotAt(i);
			// Slots holding the string none are skipped.
			if (!"none".equals(tag)){
				TowerData defence = gameData.getDefenceByName(tag);
				resName = defence.getAnimationId();
				animation.getAnimation(resName);
				resName = defence.getSound();
				loadSound(resName);
				// The returned string is looked up as another defence name, and that defence's
				// animation and sound are loaded too; only one such step is followed.
				tag = defence.getFirstLevelDescription();
				if (tag != null ){
					defence = gameData.getDefenceByName(tag);
					resName = defence.getAnimationId();
					animation.getAnimation(resName);
					resName = defence.getSound();
					loadSound(resName);
				}
			}
		}
	}

	/**
	 * Fixed pool of 100 towers; findIdleTower returns null once no tower in it is inactive.
	 */
	private void fillTowerPool() {
		// 使用缓冲池的方法解决, 要注意, 必须事先算好出现的数量
		for (int i = 0; i < 100; i++) {
			Tower tower = new Tower(0);
			addChild(tower);
		}
	}

	private void fillMissilePool() {
		// Pool of 20 missiles; findIdleMissile returns null once every one is alive.
		for (int i = 0; i < 20; i++) {
			Missile missile = new Missile();
			addChild(missile);
		}
	}

	public void setShowGrid(boolean onoff) {
		this.showGrid = onoff;
	}

	/**
	 * Cells marked -1 (road) or 1 (tower) can't be built on, and indices at or past the map size
	 * return false.
	 */
	public boolean isBuildable(int row, int col){
		if (row < mapRows && col < mapColumns) {
			return (tileGrid[row][col] != -1 && tileGrid[row][col] != 1);
		} else {
			return false;
		}
	}

	public int toRow(TouchPoint loc){
		// Screen y plus the viewport offset gives map y. A touch below the last row is clamped,
		// e.g. with 5 rows of 64 pixels, y 400 gives row 6, clamped to 4.
		int row = (int) ((loc.getY() + viewport.getY()) / tileHeight);
		if (row >= mapRows) {
			row = mapRows - 1;
		}
		return row;
	}

	public int toColumn(TouchPoint loc){
		// Same mapping and clamping as toRow, along x.
		int col = (int) ((loc
				.getX() + viewport.getX()) / tileWidth);
		if (col >= mapColumns) {
			col = mapColumns - 1;
		}
		return col;
	}

	public boolean isEnemyAbsent(String name) {
		// Linear scan of all children; any alive Walker whose tag equals name means the type is
		// still present.
		for (int i = 0; i < children.size(); i++) {
			Sprite s = (Sprite)children.get(i);
			if (s instanceof Walker){
				Walker enemy = (Walker) s;
				if (enemy.getTag().equals(name) && enemy.isAlive()){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * enemy must be a Walker, since the casts below assume it.
	 */
	public int findRoadDirection(Sprite enemy) {
		float enemyX = enemy.getX();
		float enemyY = enemy.getY();
		for (int i = 0; i < roadPoints.size(); i++) {
			Sprite roadPoint = (Sprite) roadPoints.get(i);
			// The road point the walker is already heading for is ignored, so reaching it does not
			// trigger again.
			if (roadPoint == ((Walker) enemy).getTarget()) {
				continue;
			}
			float pointX = roadPoint.getX();
			float pointY = roadPoint.getY();
			// Checked with radius 10 around both the walker and the road point.
			if (Collision.circleHitsCircle(enemyX, enemyY, 10, pointX, pointY, 10)) {
				String pointName = roadPoint.getAnimationName();
				((Walker) enemy).setTarget(roadPoint);
				((Walker) enemy).setTargetPoint(roadPoint.getX(), roadPoint.getY());
				// Snaps the walker onto the point's axis: directions 0 and 1 correct x, 2 and 3
				// correct y, matching the up/down and left/right codes this method returns.
				switch (((Walker) enemy).getDirection()) {
					case 0:
					case 1:
						enemy.setX(roadPoint.getX());// X轴坐标修正
						break;
					case 2:
					case 3:
						enemy.setY(roadPoint.getY());// Y轴坐标修正
						break;
				}
				// The point's animation name picks the new direction; an unknown name falls
				// through and the scan continues, with -1 returned when nothing matches.
				if ("road_point_up".equals(pointName)) {
					return 0;
				} else if ("road_point_down".equals(pointName)) {
					return 1;
				} else if ("road_point_left".equals(pointName)) {
					return 2;
				} else if ("road_point_right".equals(pointName)) {
					return 3;
				}
			}
		}
		return -1;
	}

	public void setScene(GameRoot state) {
		this.gameState = state;
	}

	@Override
	public void draw(Graphics gc) {
		super.draw(gc);
		drawGrid(gc);
	}

	/**
	 * Each record is a skipped string, then the node name, resource id, x and y as shorts, and the
	 * animation id. Records with resource id enemy0 are read but create nothing. A read error is
	 * printed and ends reading, keeping the sprites already added.
	 */
	@Override
	protected void readSprites(DataInputStream in) {
		try {
			short count = in.readShort();
			for (int i = 0; i < count; i++) {
				in.readUTF();
				String nodeName = in.readUTF();
				String resId = in.readUTF();
				short x = in.readShort();
				short y = in.readShort();
				String animationId = in.readUTF();
				if (!resId.equals("enemy0")) {
					Sprite item = null;
					if(nodeName.equals("born_point")){
						item = new WaveSpawner();
						item.setPosition(x, y);
						bornPoints.add(item);
					} else {
						item = new Sprite();
						item.setPosition(x, y);
					}
					item.setAnimationName(resId);
					item.loadAnimation(animationId);
					item.playAction(201326592, -1);
					addChild(item);
					//设置一些不同类型的游戏对象
					if (nodeName.equals("destination")) {
						destination = item;
					} else if (nodeName.equals("road_point")){
						// Road points are hidden but remain children, so they still appear in
						// every scan of the child list.
						item.setDrawable(false);
						roadPoints.addElement(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the touch into a cell. A tap on a placed tower opens the selection panel with that
	 * tower; otherwise the placement panel gets the cell's screen position and whether its grid
	 * value is -1.
	 */
	@Override
	public boolean handleDrag(TouchInput ti){
		super.handleDrag(ti);
		SlotPanel slotPanel = gameState.getTouchHandler();
		BaseWidget selectPanel = gameState.getSelectionHandler();
		BoundedEntity vp = this.getViewport();
		TouchPoint loc = ti.getPointer(0);
		int row = (int) ((loc.getY() + vp.getY()) / tileHeight);
		int col = (int) ((loc.getX() + vp.getX()) / tileWidth);
		if (row >= mapRows || col >= mapColumns) {
			return false;
		}
		for (int i = 0; i < this.placedTowers.size(); i++){
			Tower item = (Tower) placedTowers.get(i);
			// Tower positions are in map coordinates, so the viewport offset is subtracted before
			// comparing them with the screen-space touch.
			if (Collision.pointInRect(loc.getX(), loc.getY(), item.getX() - vp.getX(),
					item.getY() - vp.getY(), tileWidth, tileHeight)){
				selectPanel.setModel(item);
				selectPanel.setActive(true);
				return true;
			}
		}

		// Top-left of the cell in screen coordinates: row 2, col 3 with 64-pixel tiles and
		// viewport (10, 0) gives (182, 128).
		float mappedX = col * tileWidth - vp.getX();
		float mappedY = row * tileHeight - vp.getY();
		boolean freeSlot = tileGrid[row][col] == -1;
		slotPanel.onHover(freeSlot, mappedX, mappedY);

		return true;
	}

	@Override
	public int getTileWidth(){
		return this.tileWidth;
	}

	@Override
	public int getTileHeight(){
		return this.tileHeight;
	}

	@Override
	public int getMapRows(){
		return this.mapRows;
	}

	@Override
	public int getMapColumns(){
		return this.mapColumns;
	}

	public Sprite getDestination(){
		return this.destination;
	}

	/**
	 * When the map is not updatable, the sorted sprites list is rebuilt from alive, updatable
	 * children via insertSorted; when it is updatable, only the parent's preUpdate runs.
	 */
	@Override
	public void preUpdate(){
		super.preUpdate();
		if (this.updatable){
			return;
		}

		sprites.clear();
		for (int i =0; i < children.size(); i++){
			Sprite sprite = (Sprite) children.elementAt(i);
			if (sprite.isAlive() && sprite.isUpdatable()){
				insertSorted(sprite);
			}
		}
	}

	@Override
	public void update(){
		// Once the victory panel is alive nothing advances, the elapsed time included.
		VictoryScreen victory = gameState.getVictoryPanel();
		if (!victory.isAlive()){
			tickWaves(victory);
			reportElapsedTime();
			super.update();
		}
	}

	public int getCurrentIndex(){
		return currentIndex;
	}
	public int getWaveCount(){
		return waveCount;
	}

	@Override
	public void disposeChildren(){
		super.disposeChildren();
		// Clearing the static instance makes the next getInstance build a fresh map for the next
		// level.
		instance = null;
	}

	public void release(Tower bl){
		// Sets the tower's cell back to 0 and stops tracking the tower.
		markGrid(bl, 0);
		placedTowers.remove(bl);
	}

	public void removeFromGrid(Walker walker){
		int row = walker.getGridRow();
		int col = walker.getGridCol();
		removeSprite(walker, row, col);
	}

	/**
	 * The cost from getPriceOf(0) must be affordable, otherwise the tower goes back to the pool.
	 * Money is spent before the cell is marked 1 and the tower is tracked.
	 */
	public void buildTower(Tower bl){
		int price = bl.getPriceOf(0);
		if (!canAfford(price)){
			bl.deactivate();
			return;
		}
		spend(price);
		bl.createWeapon();
		markGrid(bl, 1);
		bl.updateCells();
		placedTowers.add(bl);
	}

	/**
	 * The first inactive Walker in child order is activated and returned, so the caller gets a
	 * live object; null when every pooled enemy is alive.
	 */
	public Walker findIdleEnemy(){
		Walker enemy = null;
		for (int i = 0; i < children.size(); i++){
			Sprite s = (Sprite)children.get(i);
			if (s instanceof Walker && !s.isAlive()){
				s.activate();
				enemy = (Walker) s;
				break;
			}
		}
		return enemy;
	}

	/**
	 * Same pooling rule as findIdleEnemy, for missiles.
	 */
	public Missile findIdleMissile(){
		Missile missile = null;
		for (int i = 0; i < children.size(); i++){
			Sprite s = (Sprite)children.elementAt(i);
			if (s instanceof Missile && !s.isAlive()){
				s.activate();
				missile = (Missile) s;
				break;
			}
		}
		return missile;
	}

	/**
	 * Same pooling rule as findIdleEnemy, for towers.
	 */
	public Tower findIdleTower(){
		Tower tower = null;
		for (int i = 0; i < children.size(); i++){
			Sprite s = (Sprite)children.get(i);
			if (s instanceof Tower && !s.isAlive()){
				s.activate();
				tower = (Tower) s;
				break;
			}
		}
		return tower;
	}

	/**
	 * The path is a slash, the scene id and .scene, e.g. id 3 gives /3.scene. The file must load
	 * first so the born points exist for the enemy and wave steps, and the pools are filled before
	 * the first wave starts.
	 */
	public void loadScene(){
		String sceneFile = "/" + gameState.getSceneId() + ".scene";
		load(sceneFile);
		//加载本关卡的相关资源
		loadEnemyAnimations();
		fillEnemyPool();
		loadSceneAssets();
		fillTowerPool();
		fillMissilePool();
		waveCount = collectWaveIds();
		startFirstWave();
		startTime = System.currentTimeMillis();
	}
}
