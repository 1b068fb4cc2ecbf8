/*
 * Singleton that owns the current Scene and drives it. update ticks the scene and then every
 * sound, render draws it with an optional shake offset, and touch events are forwarded only while
 * the scene is drawable. update, setScene and render lock the loop instance, so a scene swap
 * cannot interleave with a tick or a draw. After setScene, the next update only clears
 * sceneChanged and returns, so the new scene is first ticked one call later.
 */
package unnamed;

/**
 * 游戏循环，提供一个分发触摸消息的中心点，并负责调度当前场景。
 */
public class GameLoop {
    /**
     *当前的系统唯一实例 
     */
	private static GameLoop instance = null;
	private int shakeX;
	private int shakeY;
	private int shakeCount;
	private int frameCounter;
	private boolean debugShown = false;
	private int frameRate = 0;
	private boolean sceneChanged = false;
	private boolean updated = false;
	private Scene currentScene = null;
	private int renderCount = 0;
	
	/**
	 * Lazy creation with no locking; the first caller creates the instance.
	 */
	public static GameLoop getInstance(){
		if (instance == null) {
			instance = new GameLoop();
		}
		return instance;
	}
	
	private GameLoop() {}
	
	/**
	 * 游戏循环的主刷新例程
	 */
	public void update(){
		synchronized (this) {
			if (currentScene == null) {
				return;
			}
			frameCounter++;
			// Wraps back to 0 after 9999999, so the counter stays positive.
			if (frameCounter > 9999999) {
				frameCounter = 0;
			}
			//当前场景有变化时，应该跳过update调用
			if (sceneChanged) {
				sceneChanged = false;
				updated = false;
				return;
			}
			// While shakeCount is positive, each tick flips the sign of the offset, e.g. (3, -2)
			// becomes (-3, 2), so the frame jiggles back and forth.
			if (shakeCount > 0) {
				shakeCount--;
				shakeX = -shakeX;
				shakeY = -shakeY;
			}
			currentScene.tick();
			SoundManager.getInstance().tickAll();
			updated = true;
		}
	}
	
	/*** 关闭当前场景 */
	public void clearScene(){
		// Requires a current scene; its layers are disposed before the reference is dropped.
		currentScene.disposeLayers();
		currentScene = null;
	}
	
	/** 暂停当前场景
	 */
	public void pauseScene() {
		if (currentScene != null) {
			currentScene.onPause();
		}
	}
	
	/** 场景切换，注销旧的场景，注册新的场景
	 * @param scene 新的当前场景
	 */
	public void setScene(Scene scene) {
		synchronized (this) {
			resetShake();
			// Setting the same scene again skips disposal, so its layers survive; start is still
			// called, and Scene.start only changes state the first time.
			if (currentScene != null && currentScene != scene) {
				clearScene();
			}
			currentScene = scene;
			currentScene.start();
			sceneChanged = true;
		}
	}
	
	/**显示当前场景
	 * @param g 渲染用画布
	 */
	public void render(Graphics g){
		synchronized (this) {
			if (currentScene != null) {
				// The canvas is reset and saved so that restore undoes the shake translation
				// before the next frame.
				g.reset();
				g.save();
				shake();
				if (shakeCount > 0) {
					g.translate(shakeX, shakeY);
				}
				if (currentScene.isDrawable()) {
					currentScene.render(g);
				}
				g.restore();
			}
		}
	}
	
	/**响应屏幕手指被按下的事件
	 * @param event 手指按下时的事件对象
	 */
	public void dispatchPress(TouchInput event){
		if (currentScene != null && currentScene.isDrawable()) {
			currentScene.onPress(event);
		}
	}
	
	/**响应屏幕手指移动时的事件 
	 * @param event 触摸事件对象
	 */
	public void dispatchDrag(TouchInput event){
		if (currentScene != null && currentScene.isDrawable()) {
			currentScene.onDrag(event);
		}
	}
	
	/**响应屏幕手指释放时的事件
	 * @param event 触摸事件对象
	 */
	public void dispatchRelease(TouchInput event){
		if (currentScene != null && currentScene.isDrawable()) {
			currentScene.onRelease(event);
		}
	}
	
	/**
	 * 恢复当前场景
	 */
	public void resumeScene() {
		if (currentScene != null) {
			currentScene.onResume();
		}
	}
	
	public void setDebugShown(boolean debugShown) {
		this.debugShown = debugShown;
	}
	
	public boolean isDebugShown() {
		return debugShown;
	}
	
	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}
	
	public int getFrameRate() {
		return frameRate;
	}
	
	/**取得Canvas绘制的宽度，此宽度是相对于用户使用的显示宽度
	 * @return 返回Canvas绘制的宽度
	 */
	public int getScreenWidth(){
		return AudioFacade.getScreenWidth();
	}
	
	/**取得Canvas绘制的高度，此高度是相对于用户使用的显示高度
	 * @return 返回Canvas绘制的高度
	 */
	public int getScreenHeight() {
		return AudioFacade.getScreenHeight();
	}
	
	/*** 摇晃效果，当前为空 */
	public void shake() {}
	public void resetShake(){
		shakeCount = 0;
		shakeX = 0;
		shakeY = 0;
	}
	
	/**测试当前对象是否已被更新了*/
	public boolean isUpdated(){
		// True once a scene has ticked since the last scene change; the skipped update after
		// setScene sets it back to false.
		return updated;
	}
}
