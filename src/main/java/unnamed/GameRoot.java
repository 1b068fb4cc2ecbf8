/*
 * Singleton level scene that loads one level in steps, holds the player's money, lives and score,
 * and routes touches to its panels. StateScene drives load through a LoaderThread; loadingStep
 * rises from 0 to 100 so the loading screen can show progress, and load ends by adding eight
 * layers, the map among them. Each touch handler checks the modal panels first and falls back to
 * the map only when no panel takes the event. disposeLayers releases the shared image, animation
 * and sound caches and clears the singleton.
 */
package unnamed;

import com.datouniao.AdPublisher.SpendNotifier;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

public class GameRoot extends Scene implements LoadTask, SpendNotifier{

	private static GameRoot instance = null;
	private TowerCard sceneData;//关卡
	private GameMap map;//本关卡的地图
	private SlotPanel touchHandler;
	private BaseWidget selectionHandler;
	private GameScene optionPanel;//游戏中下放的控制按钮面板
	private PauseScreen failPanel;//游戏失败提示面板
	private VictoryScreen victoryPanel;//游戏胜利提示面板
	private PauseMenu soundPanel;//声音设置面板
	private PauseMenu2 pausePanel;//暂停面板
	private long elapsedTime;
	private String sceneName;
	private int money = 0;
	private int lives = 0;
	private int score = 0;
	private volatile boolean finished = false;
	/**
	 * Progress percentage for getProgress, raised in steps of 10 from 0 to 100.
	 */
	private int loadingStep = 0;
	/**
	 * While true, the map layer is not updatable; see setLocked.
	 */
	private boolean locked = false;
	private SoundManager resourceManager = SoundManager.getInstance();

	public static GameRoot getInstance() {
		if (instance == null) {
			instance = new GameRoot();
		}
		return instance;
	}

	private GameRoot() {
	}

	@Override
	public void setDone(boolean ready) {
		this.finished = ready;
	}

	@Override
	public void load(Object source) {
		// Level money, lives and scene data are set before the map is built.
		loadLevel(GameData.getInstance());
		loadingStep = 10;

		//初始化地图
		map = GameMap.getInstance();
		// setScene must come before loadScene, which reads getSceneId from this object.
		map.setScene(this);
		//加载本关卡的相关资源
		map.loadScene();
		loadingStep = 20;

		//生成放置面板
		touchHandler = new TowerPlacer(this);
		touchHandler.onUse();
		touchHandler.setActive(true);
		loadingStep = 30;

		//生成升级面板
		selectionHandler = new UpgradePanel(this);
		selectionHandler.onEnter();
		selectionHandler.setActive(false);
		loadingStep = 40;

		//生成游戏中下方控制按钮面板
		optionPanel = new GameScene(this);
		loadingStep = 50;

		//生成游戏失败面板
		failPanel = new PauseScreen(this);
		failPanel.deactivate();
		loadingStep = 60;

		//生成游戏成功面板
		victoryPanel = new VictoryScreen(this);
		victoryPanel.deactivate();
		loadingStep = 70;

		//生成暂停面板
		pausePanel = new PauseMenu2(this);
		pausePanel.deactivate();
		loadingStep = 80;

		//生成声音设置面板
		soundPanel = new PauseMenu(this);
		soundPanel.deactivate();
		loadingStep = 90;

		// Layers draw and update in this order, so the sound panel sits below the map and the pause
		// panel on top.
		addLayer(soundPanel);
		addLayer(map);
		addLayer(touchHandler);
		addLayer(selectionHandler);
		addLayer(optionPanel);
		addLayer(failPanel);
		addLayer(victoryPanel);
		addLayer(pausePanel);
		// Saves the slot store once the level is built.
		SlotStore.getInstance().save();

		playLevelMusic();
		loadingStep = 100;
	}

	public void loadLevel(GameData gameData){

		SlotStore slotStore = SlotStore.getInstance();
		// A scene must exist for the saved level. Money, lives and name come from it, and
		// score starts at 0.
		sceneData = gameData.getSceneById(slotStore.getLevel());
		System.out.println("gameData.getLevel()==="+slotStore.getLevel());
		System.out.println("money==="+money);
		System.out.println("sceneData==="+sceneData);
		money = sceneData.getDefaultMoney();
		lives = sceneData.getLife();
		sceneName = sceneData.getName();
		score = 0;

		elapsedTime = 0;
		loadSceneResources();
	}

	private void loadSceneResources()
	{
		resourceManager.getSoundByPath(sceneData.getGameSound());
	}

	public void setElapsedTime(long time){
		this.elapsedTime = time;
	}

	/** 触点按下时的响应
	 */
	@Override
	public void onPress(TouchInput ts){
		// Priority order: the pause, fail, sound and victory panels take every press while alive.
		// The selection and placement panels are tried next, and the map gets the press only if
		// neither returns true.
		if (pausePanel.isAlive()){
			pausePanel.handlePress(ts);
		}else if (failPanel.isAlive()){
			failPanel.handlePress(ts);
		}else if (soundPanel.isAlive()){
			soundPanel.handlePress(ts);
		}else if (victoryPanel.isAlive()){
			victoryPanel.handlePress(ts);
		}else if (selectionHandler.isShown() && selectionHandler.handlePress(ts)) {

		}else if (touchHandler.isShown() && touchHandler.handlePress(ts)) {

		} else {
			map.handlePress(ts);
		}
	}

	/** 触点拖动(或触屏滑动)时的响应
	 */
	@Override
	public void onDrag(TouchInput ts){
		// Drags follow the same priority as presses but go to each layer's handleRelease.
		if (pausePanel.isAlive()){
			pausePanel.handleRelease(ts);
		}else if (failPanel.isAlive()) {
			failPanel.handleRelease(ts);
		}else if (soundPanel.isAlive()){
			soundPanel.handleRelease(ts);
		}else if (victoryPanel.isAlive()){
			victoryPanel.handleRelease(ts);
		}else if (selectionHandler.isShown() && selectionHandler.handleRelease(ts)) {

		}else if (touchHandler.isShown() && touchHandler.handleRelease(ts)) {

		} else {
			map.handleRelease(ts);
		}
	}

	/** 触点释放时的响应
	 */
	@Override
	public void onRelease(TouchInput ts){
		// Releases go to each layer's handleDrag, and here the option panel is tried before the
		// pause panel.
		if (failPanel.isAlive()) {
			failPanel.handleDrag(ts);
		}else if (soundPanel.isAlive()){
			soundPanel.handleDrag(ts);
		}else if (victoryPanel.isAlive()){
			victoryPanel.handleDrag(ts);
		}else if (optionPanel.isAlive() && optionPanel.handleDrag(ts)) {

		}else if (pausePanel.isAlive()){
			pausePanel.handleDrag(ts);
		} else if (selectionHandler.isShown() && selectionHandler.handleDrag(ts)) {

		}else if (touchHandler.isShown() && touchHandler.handleDrag(ts)) {

		}else {
			map.handleDrag(ts);
		}
	}

	public boolean canAfford(int cost){
		// Compares only the level money, not the points balance that getDisplayMoney adds.
		return this.money >= cost;
	}

	public void setLocked(boolean locked){
		this.locked = locked;
		if (locked){
			// Locking stops the map layer's update, so waves and map sprites freeze while the
			// other layers keep running.
			map.setUpdatable(false);
		}else{
			map.setUpdatable(true);
		}
	}

	@Override
	public void update(){
		// While the pause panel is alive, no layer updates.
		if(!pausePanel.isAlive()){
			super.update();
		}
	}

	public void addMoney(int amount){
		money += amount;
	}

	public void spend(int amount){
		// Has no floor; callers such as GameMap.buildTower check canAfford first.
		money -= amount;
	}

	public void addScore(int amount){
		score += amount;
	}

	@Override
	public void onPause(){
		SoundManager.getInstance().stopAll();
	}

	@Override
	public void onResume(){

		playLevelMusic();
	}

	public GameMap getMap(){return map;}

	public SlotPanel getTouchHandler(){ return touchHandler;}

	public BaseWidget getSelectionHandler(){return selectionHandler;}

	public GameScene getOptionPanel(){return optionPanel;}

	public PauseScreen getFailPanel(){return failPanel;}

	public VictoryScreen getVictoryPanel(){return victoryPanel;}

	public PauseMenu2 getPausePanel(){ return pausePanel;}

	public PauseMenu getSoundPanel(){return soundPanel;}

	@Override
	public int getProgress(){
		return loadingStep;
	}

	@Override
	public boolean isDone() {
		return finished;
	}

	@Override
	public void reset(){
		loadingStep = 0;
		finished = false;
	}

	public SoundManager getResourceManager(){
		return resourceManager;
	}

	public boolean isLocked() {
		return locked;
	}

	public String getSceneId(){
		return sceneData.getId();
	}

	public int getDisplayMoney() {
		// Adds the activity's points balance to the level money and truncates, e.g. 120 plus 35.7
		// gives 155.
		return (int) (this.money + AndroidActivity.getInstance().pointsBalance);
	}

	public int getLives(){
		return lives;
	}

	public boolean isOutOfLives(){
		return lives <= 0;
	}

	/**
	 * Takes one life per call, and at zero or below the fail panel opens.
	 */
	public void loseLife(){
		lives--;
		if (lives <= 0){
			failPanel.activate();
		}
	}

	@Override
	public void disposeLayers(){
		super.disposeLayers();
		// The caches are released after the layers have disposed their children, and clearing
		// instance makes getInstance create a fresh scene for the next level.
		ImageCache.getInstance().recycleAll();
		FrameAnimationCache.getInstance().releaseAll();
		SoundManager.getInstance().releaseAll();
		instance = null;
	}

	public void playLevelMusic(){
		SoundManager resmgr = SoundManager.getInstance();
		// Looks up the resource id for the scene's music path and plays it with -1; onResume calls
		// this again after onPause has stopped all sounds.
		int resid = resmgr.getResId(sceneData.getGameSound());
		resmgr.playSound(resid, -1);
	}

	@Override
	public void GetSpendResponse(String spendUnit,float balance)
	{
	}
	@Override
	public void GetSpendResponseFailed(String reason)
	{

	}
}
