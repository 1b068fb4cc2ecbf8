/*
 * Main menu with four stacked buttons (new game, about, help, exit) and an options button in the
 * bottom-left corner. draw and handleDrag compute the same layout, starting at y 128 and stepping
 * by buttonHeight plus 16, so the two must be changed together.
 */
package unnamed;

public class MainMenuScreen extends SpriteGroup {
	private GameScene2 owner;
	private MenuImages resources;

	/**
	 * Taken from newGameButton and used as the slot size for all four buttons, both for drawing
	 * and for hit testing.
	 */
	private int buttonWidth;
	private int buttonHeight;

	public MainMenuScreen(GameScene2 owner) {
		this.owner = owner;
		this.resources = MenuImages.getInstance();

		buttonWidth = resources.newGameButton.getWidth();
		buttonHeight = resources.newGameButton.getHeight();
	}

	/**
	 * Places each image at the slot's left edge, which comes from buttonWidth, and centers it
	 * vertically: a 50 px image in a 60 px slot is drawn 5 px below y.
	 */
	private void drawButton(Graphics g, GameImage btnImg,
			int y) {
		int screenWidth = GameLoop.getInstance().getScreenWidth();
		int screenHeight = GameLoop.getInstance().getScreenHeight();
		g.drawImage(btnImg, screenWidth / 2 - buttonWidth / 2, y
				+ (buttonHeight - btnImg.getHeight()) / 2, 0);
	}

	@Override
	public void draw(Graphics g) {
		int screenWidth = GameLoop.getInstance().getScreenWidth();
		int screenHeight = GameLoop.getInstance().getScreenHeight();

		g.setColor(0x09224b);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.drawImage(resources.menuBackground, 0, 0, 0);
		g.drawImage(resources.menuButtonBackground, screenWidth / 2
				- resources.menuButtonBackground.getWidth() / 2, 100, 0);

		// With a 60 px buttonHeight, the slots start at y 128, 204, 280 and 356.
		int y = 100 + 28;
		drawButton(g, resources.newGameButton, y);
		y += buttonHeight + 16;
		drawButton(g, resources.aboutButton, y);
		y += buttonHeight + 16;
		drawButton(g, resources.helpButton, y);
		y += buttonHeight + 16;
		drawButton(g, resources.exitButton, y);
		y += buttonHeight + 16;
		g.drawImage(resources.optionButton, 10, screenHeight,
				36);
	}

	@Override
	public boolean handlePress(TouchInput input) {
		return false;
	}

	@Override
	public void update() {
		super.update();
		// Key code 524288 opens the exit dialog.
		if (InputState.isKeyDown(524288)) {
			owner.showExit();
		}
	}

	@Override
	public boolean handleDrag(TouchInput input) {
		// Only the first pointer is tested.
		TouchPoint point = input.getPointer(0);
		float touchX = point.getX();
		float touchY = point.getY();

		int screenWidth = GameLoop.getInstance().getScreenWidth();
		int screenHeight = GameLoop.getInstance().getScreenHeight();

		int y = 100 + 28;
		// The first slot leads to showLevelCarousel, not showTowerChoice.
		if (Collision.pointInRect(touchX, touchY, screenWidth / 2 - buttonWidth
				/ 2, y, buttonWidth, buttonHeight)) {
			this.owner.showLevelCarousel();
			return true;
		}

		y += buttonHeight + 16;
		if (Collision.pointInRect(touchX, touchY, screenWidth / 2 - buttonWidth
				/ 2, y, buttonWidth, buttonHeight)) {
			owner.showAbout();
			return true;
		}

		y += buttonHeight + 16;
		if (Collision.pointInRect(touchX, touchY, screenWidth / 2 - buttonWidth
				/ 2, y, buttonWidth, buttonHeight)) {
			owner.showHelp();
			return true;
		}

		y += buttonHeight + 16;
		if (Collision.pointInRect(touchX, touchY, screenWidth / 2 - buttonWidth
				/ 2, y, buttonWidth, buttonHeight)) {
			this.owner.showExit();
			return true;
		}

		// The options box matches the image drawn at x 10 against the bottom edge.
		if (Collision.pointInRect(touchX, touchY, 10.0F,
				screenHeight - resources.optionButton.getHeight(),
				resources.optionButton.getWidth(),
				resources.optionButton.getHeight())) {
			this.owner.showOptions();
			return true;
		}
		return false;
	}

	@Override
	public boolean handleRelease(TouchInput input) {
		return false;
	}
}
