/*
 * Draws and drives the in-game HUD: money, current and total wave numbers, lives, and the
 * speed-up, stop and menu buttons. layout loads every image through the image cache and places the
 * buttons from the screen size, so it must run before draw or handleDrag; the constructor does
 * this. While no tower is held, handleDrag hit-tests the buttons and either changes the loop frame
 * rate, flips the game lock or opens the pause panel. update opens the same panel when the
 * back-key flag is down. Button images swap between their normal and pressed states to show each
 * toggle.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Represents the game HUD
 */

public class GameScene extends SpriteGroup{
	private GameImage moneyNumber;
    private GameImage currentWave;
    private GameImage totalWaves;
    private GameImage lifeNumber;
    private GameImage moneyIcon;
    private GameImage lifeIcon;
    
    private GameImage menuButton;
    /**加速按钮与暂停按钮的普通/按下图片*/
	private GameImage[] speedUpImages = new GameImage[2];
	private GameImage[] stopImages = new GameImage[2];
	private GameImage speedUpButton = null;
	private GameImage stopButton = null;
	
	/**菜单按鈕左X坐标*/
	private int menuX = 0;
	/**菜单按鈕上Y坐标*/
	private int menuY = 0;
	private int stopX = 0;
	private int stopY = 0;
	private int speedUpX = 0;
	private int speedUpY = 0;
	private boolean speedToggled = false;
	private boolean mute = false;
	Font paint;
    public static GameImage loadImage(String filename) {
		// Builds the cached path from the name, e.g. "menu" becomes "/game/menu.png".
		return ImageCache.getInstance().getCachedImage("/game/" + filename + ".png");
	}
	
	private GameRoot game;

	public GameScene(GameRoot game) {
		paint = Font.create(Font.FACE_SYSTEM, Typeface.BOLD, 20);
		this.game = game;
		layout();
	}

	/**
	 * Draws the game HUD
	 * @param g
	 
	 */
	private void drawHud(Graphics g) {
		g.setFont(paint);
		GameMap map = game.getMap();

		int screenWidth = GameLoop.getInstance().getScreenWidth();
		GameLoop.getInstance().getScreenHeight();

        g.drawImage(moneyIcon,15, 40,36);
		g.drawNumber(moneyNumber, game.getDisplayMoney(), 70, 10,  1);
		
		//波数
		g.drawNumber(currentWave, map.getCurrentIndex() + 1,
				screenWidth / 2 + 20, 10,  1 );
		g.drawText("--", screenWidth / 2 + 5, 10, 20 );
		// Total waves sit left of centre, the "--" separator just right of it, and the current
		// wave after that. For example, at width 800 they are drawn at x 340, 405 and 420.
		g.drawNumber(totalWaves, map.getWaveCount(),
				screenWidth / 2 - 60, 10, 1);
		
		g.drawImage(lifeIcon, screenWidth-lifeIcon.getWidth()-50,55, 40);
		g.drawNumber(lifeNumber, game.getLives(), screenWidth - 80,10, 1 );
		
		g.drawImage(speedUpButton, speedUpX, speedUpY, 20 );
		g.drawImage(stopButton, stopX, stopY,20 );
		
		g.drawImage(menuButton, menuX,menuY,20 );
	}

	/**
	 * hides the HUD and the game components and activates the pause panel
	 */
	private void openPausePanel() {
		// The HUD is hidden first, then the map, sound panel and touch handler. The pause panel is
		// activated last.
		deactivate();
		game.getMap().deactivate();
		game.getSoundPanel().deactivate();
		game.getTouchHandler().deactivate();
		game.getPausePanel().activate();
	}
	
	/**
	 * Draws the Scene overlaid on the HUD
	 * @param g
	 
	 */
	private void drawOverlay(Graphics g) {
	}
	
	public void layout() {
		totalWaves = loadImage("totalWaveNumber");
		currentWave = loadImage("currentWave");
		lifeNumber = loadImage("lifeNumber");
		 this.moneyNumber = loadImage("moneyNumber");
		 this.menuButton = loadImage( "menu");
		 
		//金幣
		 this.moneyIcon = loadImage( "money");
		 this.lifeIcon = loadImage( "life");
		 speedUpImages[0] = loadImage( "speed_up");
		 speedUpImages[1] = loadImage( "speed_up_press");
		 stopImages[0] = loadImage( "stop");
		 stopImages[1] = loadImage( "stop_press");
		
		int screenWidth = GameLoop.getInstance().getScreenWidth();
		int screenHeight = GameLoop.getInstance().getScreenHeight();

		// The menu button sits flush in the bottom-right corner.
		menuX = screenWidth - menuButton.getWidth();
		menuY = screenHeight -  menuButton.getHeight();
		speedUpButton = speedUpImages[0];
		stopButton = stopImages[0];
		// Stop sits 200 pixels in from the right edge, with speed-up 10 pixels to its left, both
		// 10 from the top. For example, at width 800 with 60-wide images, stopX is 540 and
		// speedUpX is 470.
		stopX = screenWidth - stopButton.getWidth() - 200;
		stopY = 10;
		speedUpX = stopX - 10 - speedUpButton.getWidth();
		speedUpY = stopY;
	}
	
	@Override
	public void draw(Graphics g){
		drawHud(g);
		drawOverlay(g);
	}

	@Override
	public boolean handlePress(TouchInput input) {
		return false;//For button interaction
	}

	@Override
	public void update() {
		super.update();
		// 524288 is the flag FlagMapper returns for the Android back key. isKeyDown sees it only
		// in the update after the key was pressed.
		if(InputState.isKeyDown(524288)){
			openPausePanel();
		}
	}

	@Override
	public boolean handleDrag(TouchInput input) {
		TouchPoint point = input.getPointer(0);
		// Touches on the buttons are ignored while a tower is held. The cast requires the touch
		// handler to be a TowerPlacer.
		if (((TowerPlacer) game.getTouchHandler()).getHeldTower() == null) {
			if (Collision.pointInRect(point.getX(), point.getY(), menuX, menuY,
					menuButton.getWidth(), menuButton.getHeight())) {
				openPausePanel();
				return true;
			} else if (Collision.pointInRect(point.getX(), point.getY(),
					speedUpX, speedUpY, speedUpButton.getWidth(),
					speedUpButton.getHeight())) {
				
				GameLoop loop = GameLoop.getInstance();
				// GameView uses getFrameRate as the millisecond budget for each frame. Here 16 is
				// the fast setting and 33 the normal one, and the pressed image marks fast mode.
				speedToggled = (speedToggled) ? false : true;
				if (speedToggled) {
					loop.setFrameRate(16);
					speedUpButton = speedUpImages[1];
				} else {
					loop.setFrameRate(33);
					speedUpButton = speedUpImages[0];
				}
				return true;
			} else if (Collision.pointInRect(point.getX(), point.getY(), stopX,
					stopY, stopButton.getWidth(), stopButton.getHeight())) {
				// The new lock state is the inverse of the game's current one. The pressed image
				// shows while the game is locked.
				boolean locked = (game.isLocked()) ? false : true;
				if (locked) {
					stopButton = stopImages[1];
				} else {
					stopButton = stopImages[0];
				}
				game.setLocked(locked);
				return true;
			} 
		}
		// Reached when a tower is held or no button was hit.
		return false;
	}
}
