package unnamed;

import android.graphics.Typeface;

import gameengine.jvhe.unifyplatform.android.R;

/**
 * Pause overlay with a back button and two on/off switches, one for resource type 1 and one for
 * type 0. Everything is laid out in screen pixels from fixed offsets, so draw and handleDrag must
 * use the same offsets.
 */
public class PauseMenu extends SpriteGroup {
	
	public GameImage backgroundImage; 
	public GameImage backImage;
	public GameImage buttonBgImage;
	public GameImage musicOptionImage;
	public GameImage soundOptionImage;
	public GameImage leftArrowImage; 
	public GameImage rightArrowImage;
	public GameImage onImage;
	public GameImage offImage;
			
	Font textFont = Font.create(Font.FACE_SYSTEM, 
			Typeface.BOLD, 
			32);
	protected GameRoot game;
    
	public PauseMenu(GameRoot game) {
		this.game = game;
		loadImages();
	}
	
	/**
	 * Resumes the level through the pause panel and closes this panel. No scene change
	 * happens here.
	 */
	private void resumeGame() {
		game.getPausePanel().resumeGame();
		deactivate();
	}
	
	/**
	 * Reads the state through game.getResourceManager() but writes it through
	 * SoundManager.getInstance(). The toggle only flips if both return the same manager.
	 */
	private void toggleMusic() {
		boolean enableMusic = !this.game.getResourceManager().isTypeEnabled(1);
		if (enableMusic) {
			SoundManager.getInstance().setTypeEnabled(1, true);
			// The level music restarts only when music is switched on.
			this.game.playLevelMusic();
		}else {
			SoundManager.getInstance().setTypeEnabled(1, false);
		}
	}
	
	private void toggleSound() {
		boolean enableSound = !this.game.getResourceManager().isTypeEnabled(0);
		if (enableSound) {
			SoundManager.getInstance().setTypeEnabled(0, true);
			SoundManager.getInstance().getSound(R.raw.anjian, 0, false);
			// The anjian sound plays only on the switch to enabled, after the flag is set.
			SoundManager.getInstance().playSound(R.raw.anjian, 1);
		}else {
			SoundManager.getInstance().setTypeEnabled(0, false);
		}
	}
	
	/**
	 * Maps a bare name to "/pausemenu/<name>.png", for example "left" to "/pausemenu/left.png",
	 * and loads it through the shared ImageCache.
	 */
	public static GameImage loadImage(String imageName) {
		String imagePath = "/pausemenu/" + imageName + ".png";
		return ImageCache.getInstance().getCachedImage(imagePath);
	}
	
	/**
	 * Called from the constructor. Every image field is dereferenced in draw and handleDrag, so
	 * this must run before either.
	 */
	public void loadImages() {
		this.backgroundImage = loadImage("pausebg_1");
		this.backImage = loadImage("back");
		this.buttonBgImage = loadImage("menubuttonbg");
		this.musicOptionImage = loadImage("menuOptionM");
		this.soundOptionImage = loadImage("menuOptionP");
		this.leftArrowImage = loadImage("left");
		this.rightArrowImage = loadImage("right");
		this.onImage = loadImage("on");
		this.offImage = loadImage("off");
	}
	
	/**
	 * Anchor 20 is Font.ANCHOR_LEFT_TOP. With screenWidth 480 and a 200-wide button background,
	 * the option images sit at x 190 (240 - 100 + 50), the left arrows at 170 and the right arrows
	 * at 290.
	 */
	@Override
	public void draw(Graphics g) {
		int screenWidth = GameLoop.getInstance().getScreenWidth();
		int screenHeight = GameLoop.getInstance().getScreenHeight();
		g.drawImage(this.backgroundImage, 0.0F, 0.0F, 20);
		g.drawImage(this.backImage, screenWidth, screenHeight, 40);
		g.drawImage(this.buttonBgImage, screenWidth / 2 - this.buttonBgImage.getWidth() / 2 + 5, 100.0F, 0);
		g.drawImage(this.musicOptionImage, screenWidth / 2 - this.buttonBgImage.getWidth() / 2 + this.buttonBgImage.getWidth() / 4, 110.0F, 20);
		g.drawImage(this.leftArrowImage, screenWidth / 2 - this.buttonBgImage.getWidth() / 2 + this.buttonBgImage.getWidth() / 4 - 20, 110 + this.musicOptionImage.getHeight() + 10, 20);
		g.drawImage(this.rightArrowImage, screenWidth / 2 + this.buttonBgImage.getWidth() / 4, 110 + this.musicOptionImage.getHeight() + 10, 20);
		g.drawImage(this.soundOptionImage, screenWidth / 2 - this.buttonBgImage.getWidth() / 2 + this.buttonBgImage.getWidth() / 4, 110 + 20 + this.musicOptionImage.getHeight() + this.rightArrowImage.getHeight() + 10, 20);
		g.drawImage(this.leftArrowImage, screenWidth / 2 - this.buttonBgImage.getWidth() / 2 + this.buttonBgImage.getWidth() / 4 - 20, 110 + 20 + this.musicOptionImage.getHeight() * 2 + this.rightArrowImage.getHeight() + 20, 20);
		g.drawImage(this.rightArrowImage, screenWidth / 2 + this.buttonBgImage.getWidth() / 4, 110 + 20 + this.musicOptionImage.getHeight() * 2 + this.rightArrowImage.getHeight() + 20, 20);
		SoundManager resourceManager = this.game.getResourceManager();
		// Each indicator sits 15 px left of the screen centre. The type 1 row comes first; the
		// type 0 row is one option height plus an arrow height further down.
		if (!resourceManager.isTypeEnabled(1)) {
			g.drawImage(this.offImage, screenWidth / 2 - 15, 110 + 5 + 10 + this.musicOptionImage.getHeight(), 20);
		}else {
			g.drawImage(this.onImage, screenWidth / 2 - 15, 110 + 5 + 10 + this.musicOptionImage.getHeight(), 20);
		}
		if (!resourceManager.isTypeEnabled(0)) {
			g.drawImage(this.offImage, screenWidth / 2 - 15, 110 + 20 + this.musicOptionImage.getHeight() * 2 + this.rightArrowImage.getHeight() + 25, 20);
		}else {
			g.drawImage(this.onImage, screenWidth / 2 - 15, 110 + 20 + this.musicOptionImage.getHeight() * 2 + this.rightArrowImage.getHeight() + 25, 20);
		}
	}
	
	/**
	 * Acts on the release, so the back button's release does not reach the HUD's menu button
	 * beneath it. Always returns true, so every release is consumed, even one outside all buttons.
	 */
	@Override
	public boolean handleDrag(TouchInput touchInput) {
		TouchPoint touch = touchInput.getPointer(0);
		int screenWidth = GameLoop.getInstance().getScreenWidth();
		GameLoop.getInstance().getScreenHeight();
		this.game.getResourceManager();
		// The back button's hit area is its own size, flush with the bottom-right corner of the
		// screen. A back tap skips all the arrow checks.
		if (Collision.pointInRect(touch.getX(), touch.getY(), 
				GameLoop.getInstance().getScreenWidth() - this.backImage.getWidth(), 
				GameLoop.getInstance().getScreenHeight() - this.backImage.getHeight(), 
				this.backImage.getWidth(), 
				this.backImage.getHeight())) {
			this.resumeGame();
		} else {
			// The y here works out to 120 plus the option height, the same as the drawn arrow row.
			// Keep both in step if the layout changes.
			if (Collision.pointInRect(touch.getX(),
					touch.getY(),
					screenWidth / 2 - this.buttonBgImage.getWidth() / 2 + this.buttonBgImage.getWidth() / 4 - 20,
					110 + 5 + 5 + this.musicOptionImage.getHeight(),
					this.leftArrowImage.getWidth(),
					this.leftArrowImage.getHeight())) {
				this.toggleMusic();
			}
			// Left and right arrows both call the same toggle, so either arrow flips the setting.
			if (Collision.pointInRect(touch.getX(), touch.getY(),
					screenWidth / 2 + this.buttonBgImage.getWidth() / 4,
					110 + 5 + 5 + this.musicOptionImage.getHeight(),
					this.rightArrowImage.getWidth(),
					this.rightArrowImage.getHeight())) {
				this.toggleMusic();
			}
			if (Collision.pointInRect(touch.getX(), touch.getY(),
					screenWidth / 2 - this.buttonBgImage.getWidth() / 2 + this.buttonBgImage.getWidth() / 4 - 20,
					110 + 20 + this.musicOptionImage.getHeight() * 2 + this.rightArrowImage.getHeight() + 20,
					this.rightArrowImage.getWidth(),
					this.rightArrowImage.getHeight())) {
				this.toggleSound();
			}
			if (Collision.pointInRect(touch.getX(), touch.getY(),
					screenWidth / 2 + this.buttonBgImage.getWidth() / 4,
					110 + 20 + this.musicOptionImage.getHeight() * 2 + this.rightArrowImage.getHeight() + 20,
					this.rightArrowImage.getWidth(),
					this.rightArrowImage.getHeight())) {
				this.toggleSound(); 
			}
		}
		return true;	
	}
}
