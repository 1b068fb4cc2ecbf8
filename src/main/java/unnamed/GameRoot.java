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
	private VictoryScreen camera2;//游戏胜利提示面板
	private PauseMenu helpPanel;//帮助面板
	private PauseMenu2 levelPanel;//暂停面板
	private long elapsedTime;
	private String sceneName;
	private int money = 0;
	private int remainingTime = 0;
	private int score = 0;
	private volatile boolean finished = false;
	private int loadingStep = 0;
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
	public void setAsync(boolean ready) {
		this.finished = ready;
	}

	/**
	 * Builds the level in steps and reports 10 to 100 through getProgress for the loading bar.
	 */
	@Override
	public void setInput(Object source) {
		loadLevel(GameData.getInstance());
		loadingStep = 10;

		//初始化地图
		map = GameMap.getInstance();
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
		camera2 = new VictoryScreen(this);
		camera2.deactivate();
		loadingStep = 70;

		//生成暂停面板
		levelPanel = new PauseMenu2(this);
		levelPanel.deactivate();
		loadingStep = 80;

		//生成帮助面板
		helpPanel = new PauseMenu(this);
		helpPanel.deactivate();
		loadingStep = 90;

		// Layers draw and update in this order, so the help panel sits below the map and the pause
		// panel on top.
		addLayer(helpPanel);
		addLayer(map);
		addLayer(touchHandler);
		addLayer(selectionHandler);
		addLayer(optionPanel);
		addLayer(failPanel);
		addLayer(camera2);
		addLayer(levelPanel);
		SlotStore slotStore = SlotStore.getInstance();
		slotStore.save();

		refreshSceneText();
		loadingStep = 100;
	}

	public void loadLevel(GameData gdf){

		SlotStore slotStore = SlotStore.getInstance();
		// A scene must exist for the saved level. Money, time limit and name come from it, and
		// score starts at 0.
		sceneData = gdf.getSceneById(slotStore.getLevel());
		System.out.println("gameData.getLevel()==="+slotStore.getLevel());
		System.out.println("money==="+money);
		System.out.println("sceneData==="+sceneData);
		money = sceneData.getDefaultMoney();
		remainingTime = sceneData.getLife();
		sceneName = sceneData.getName();
		score = 0;

		elapsedTime = 0;
		loadSceneResources();
	}

	private void loadSceneResources()
	{
		String bgmusic = sceneData.getGameSound();
		resourceManager.getSoundByPath(bgmusic);
	}

	public void setElapsedTime(long time){
		this.elapsedTime = time;
	}

	/** 触点按下时的响应
	 */
	@Override
	public void onPress(TouchInput ts){
		// Open panels take the touch first; the map gets it only when no panel handles it.
		if (levelPanel.isAlive()){
			levelPanel.handlePress(ts);
		}else if (failPanel.isAlive()){
			failPanel.handlePress(ts);
		}else if (helpPanel.isAlive()){
			helpPanel.handlePress(ts);
		}else if (camera2.isAlive()){
			camera2.handlePress(ts);
		}else if (selectionHandler.isFinished() && selectionHandler.handlePress(ts)) {

		}else if (touchHandler.isFinished() && touchHandler.handlePress(ts)) {

		} else {
			map.handlePress(ts);
		}
	}

	/** 触点拖动(或触屏滑动)时的响应
	 */
	@Override
	public void onDrag(TouchInput ts){
		// Drag events go to the release handlers here, and releases go to the drag handlers; keep
		// this pairing when changing either method.
		if (levelPanel.isAlive()){
			levelPanel.handleRelease(ts);
		}else if (failPanel.isAlive()) {
			failPanel.handleRelease(ts);
		}else if (helpPanel.isAlive()){
			helpPanel.handleRelease(ts);
		}else if (camera2.isAlive()){
			camera2.handleRelease(ts);
		}else if (selectionHandler.isFinished() && selectionHandler.handleRelease(ts)) {

		}else if (touchHandler.isFinished() && touchHandler.handleRelease(ts)) {

		} else {
			map.handleRelease(ts);
		}
	}

	/** 触点释放时的响应
	 */
	@Override
	public void onRelease(TouchInput ts){
		// Here the control panel is checked before the pause panel.
		if (failPanel.isAlive()) {
			failPanel.handleDrag(ts);
		}else if (helpPanel.isAlive()){
			helpPanel.handleDrag(ts);
		}else if (camera2.isAlive()){
			camera2.handleDrag(ts);
		}else if (optionPanel.isAlive() && optionPanel.handleDrag(ts)) {

		}else if (levelPanel.isAlive()){
			levelPanel.handleDrag(ts);
		} else if (selectionHandler.isFinished() && selectionHandler.handleDrag(ts)) {

		}else if (touchHandler.isFinished() && touchHandler.handleDrag(ts)) {

		}else {
			map.handleDrag(ts);
		}
	}

	public boolean canAfford(int cost){
		// Having exactly the cost is enough.
		return this.money >= cost;
	}

	public void setLocked(boolean locked){
		this.locked = locked;
		// Locking freezes map updates.
		if (locked){
			map.setUpdatable(false);
		}else{
			map.setUpdatable(true);
		}
	}

	@Override
	public void update(){
		// While the pause panel is open, the whole scene stops updating.
		if(!levelPanel.isAlive()){
			super.update();
		}
	}

	public void addMoney(int amount){
		money += amount;
	}

	/**
	 * No lower bound here; callers check canAfford first.
	 */
	public void spend(int amount){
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

		refreshSceneText();
	}

	public GameMap getMap(){return map;}

	public SlotPanel getTouchHandler(){ return touchHandler;}

	public BaseWidget getSelectionHandler(){return selectionHandler;}

	public GameScene getOptionPanel(){return optionPanel;}

	public PauseScreen getFailPanel(){return failPanel;}

	public VictoryScreen getCamera(){return camera2;}

	public PauseMenu2 getLevelPanel(){ return levelPanel;}

	public PauseMenu getHelpPanel(){return helpPanel;}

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

	/**
	 * Returns the scene id, which GameMap uses to build the "/<id>.scene" path.
	 */
	public String getSceneName(){
		return sceneData.getId();
	}

	public int getDisplayMoney() {
		return (int) (this.money + AndroidActivity.getInstance().pointsBalance);
	}

	public int getRemainingTime(){
		return remainingTime;
	}

	public boolean isTimeUp(){
		return remainingTime <= 0;
	}

	/**
	 * Counts down once per call, and at zero or below the fail panel opens.
	 */
	public void tickTimer(){
		remainingTime--;
		if (remainingTime <= 0){
			failPanel.activate();
		}
	}

	@Override
	public void disposeLayers(){
		// Also frees cached images, animations and sounds and clears the singleton so the next
		// level starts fresh.
		super.disposeLayers();
		ImageCache.getInstance().recycleAll();
		FrameAnimationCache.getInstance().releaseAll();
		SoundManager.getInstance().releaseAll();
		instance = null;
	}

	public void refreshSceneText(){
		// Restarts the level sound. onResume calls this because onPause stops all sounds.
		SoundManager resmgr = SoundManager.getInstance();
		int resid = resmgr.getResId(sceneData.getGameSound());
		resmgr.playSound(resid, -1);
	}

	@Override
	public void GetSpendResponse(String par0,float par)
	{
	}
	@Override
	public void GetSpendResponseFailed(String par0)
	{

	}
}
