/*
 * Yes/no exit dialog drawn over the menu background and laid out from the size of the
 * exitBackground image. GameScene2 forwards a finger release here as handleDrag, which checks the
 * no box before the yes box. The no box returns to the main menu and the yes box calls
 * AudioFacade.restartApp.
 */
package unnamed;

public class ExitConfirmScreen extends SpriteGroup {

	private GameScene2 owner;
	private MenuImages resources;

	/**
	 * Screen size is read once in the constructor, so draw and the hit boxes use the size from
	 * construction time.
	 */
	int screenWidth;
	int screenHeight;

	public ExitConfirmScreen(GameScene2 owner) {
		this.screenWidth = GameLoop.getInstance().getScreenWidth();
		this.screenHeight = GameLoop.getInstance().getScreenHeight();
		this.owner = owner;
		this.resources = MenuImages.getInstance();
	}

	@Override
	public void draw(Graphics g) {
		g.setColor(0x09224b);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.drawImage(resources.menuBackground, 0, 0, 0);

		g.drawImage(resources.exitBackground, screenWidth / 2, screenHeight / 2
				- resources.exitBackground.getHeight() / 2,
				17);
		g.drawImage(resources.exitYesButton, screenWidth / 2
				- resources.exitBackground.getWidth() / 2 + 30,
				screenHeight / 2, 17);
		g.drawImage(resources.exitNoButton, screenWidth / 2
				+ resources.exitBackground.getWidth() / 2 - 30, screenHeight / 2,
				17);
	}

	@Override
	public boolean handlePress(TouchInput input) {
		return false;
	}

	@Override
	public boolean handleDrag(TouchInput input) {
		TouchPoint point = input.getPointer(0);
		float touchX = point.getX();
		float touchY = point.getY();

		// The no box starts 60 px inside the background's right edge and 20 px above center; on an
		// 800 px screen with a 400 px background its left edge is 400 + 200 - 60 = 540.
		if (Collision.pointInRect(
				touchX,
				touchY,
				screenWidth/2
						+ resources.exitBackground.getWidth()/2 - 60,
				screenHeight/2 - 20,
				resources.exitNoButton.getWidth() + 50, resources.exitYesButton
						.getHeight() + 60)) {
			this.owner.showMainMenu();
			return true;
		}

		if (Collision.pointInRect(
				touchX,
				touchY,
				screenWidth / 2
						- resources.exitBackground.getWidth() / 2 + 10,
				screenHeight/2 - 20,
				resources.exitYesButton.getWidth() + 60,
				resources.exitYesButton.getHeight() + 60)) {
			AudioFacade.restartApp();
			return true;
		}

		return false;
	}

	@Override
	public boolean handleRelease(TouchInput input) {
		return false;
	}
}
