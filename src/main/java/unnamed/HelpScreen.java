/*
 * Help page that shows a fixed block of instruction text over the menu background. Key code 524288
 * in update, or a tap in the bottom-right back area, returns to the main menu.
 */
package unnamed;

import android.graphics.Typeface;

public class HelpScreen extends SpriteGroup {
	private GameScene2 owner;
	private MenuImages resources;

	/**
	 * setFont and drawWrappedText both use this bold system font of size 32.
	 */
	Font textStyle = Font.create(Font.FACE_SYSTEM, Typeface.BOLD, 32);

	public HelpScreen(GameScene2 owner) {
		this.owner = owner;
		this.resources = MenuImages.getInstance();
	}

	@Override
	public void draw(Graphics g) {
		g.setFont(textStyle);

		int screenWidth = GameLoop.getInstance().getScreenWidth();
		int screenHeight = GameLoop.getInstance().getScreenHeight();

		g.setColor(0x09224b);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.drawImage(resources.menuHAOBackground, 0, 0, 0);
		g.drawImage(resources.backButton, screenWidth, screenHeight,
				40);
		g.drawImage(resources.menuTextBackground, screenWidth / 2, 30, 17);

		g.setColor(0xffca15);
		g.drawWrappedText("选择“开始游戏”后进入选关画面，玩家可以进行选关，标有铁锁的关卡图标为不可进入状态，玩家需要完成之前的关卡才能满足解锁条件。"
						+ "游戏中，玩家点击画面下方的角色头像，来选择塔。游戏中点击画面右下方的“菜单”选项，会进入到暂停菜单，点击“继续游戏”返回到游戏画面，点击“回主菜单”则退出到“选关画面”。",
				textStyle, screenWidth / 2, 30, 600, 35, 17);
	}

	@Override
	public boolean handlePress(TouchInput input) {
		return false;
	}

	@Override
	public void update() {
		super.update();

		if (InputState.isKeyDown(524288)) {
			owner.showMainMenu();
		}
	}

	@Override
	public boolean handleDrag(TouchInput input) {
		TouchPoint point = input.getPointer(0);
		float touchX = point.getX();
		float touchY = point.getY();

		// The back box is sized from yesButton and backButton: on an 800 by 480 screen, with a 100
		// by 50 yes image and a 50 px back image, it spans x 670 to 800 and y 400 to 480.
		int backY = GameLoop.getInstance().getScreenHeight()
				- resources.yesButton.getHeight();
		int backX = GameLoop.getInstance().getScreenWidth()
				- resources.yesButton.getWidth();

		if (Collision.pointInRect(touchX, touchY, backX - 30, backY - 30,
				resources.yesButton.getWidth() + 30, resources.backButton
						.getHeight() + 30)) {
			owner.showMainMenu();
			return true;
		}

		return false;
	}

	@Override
	public boolean handleRelease(TouchInput input) {
		return false;
	}
}
