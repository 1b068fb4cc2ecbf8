/*
 * Options page with two on/off rows: music is driven by SoundManager type 1 and sound by type 0.
 * Each row is drawn as a label, a left and a right arrow, and an on or off icon. Either arrow of a
 * row flips that row's flag, so the arrows toggle rather than step through values. Back key
 * 524288, or a tap on the bottom-right back area, returns to the main menu. draw and handleDrag
 * repeat the same coordinate arithmetic, so both must be changed together.
 */
package unnamed;

import android.graphics.Typeface;

import gameengine.jvhe.unifyplatform.android.R;

public class OptionsScreen extends SpriteGroup {

	private GameScene2 owner;
	private MenuImages resources;

	Font textStyle = Font.create(Font.FACE_SYSTEM, Typeface.BOLD, 32);

	public OptionsScreen(GameScene2 owner) {
		this.owner = owner;
		this.resources = MenuImages.getInstance();
	}

	/**
	 * Reads the current flag and flips it. Turning music on also restarts the menu track through
	 * GameScene2.playMusic, while turning it off only clears the flag here.
	 */
	private void toggleMusic() {
		SoundManager soundManager = SoundManager.getInstance();
		boolean isMusic = !soundManager.isTypeEnabled(1);
		if (isMusic) {
			soundManager.setTypeEnabled(1, true);
			owner.playMusic();
		} else {
			soundManager.setTypeEnabled(1, false);
		}
	}

	/**
	 * Turning sound effects on plays R.raw.anjian after fetching it through getSound; turning them
	 * off only clears the flag.
	 */
	private void toggleSound() {
		SoundManager soundManager = SoundManager.getInstance();
		boolean isSound = !soundManager.isTypeEnabled(0);
		if (isSound) {
			soundManager.setTypeEnabled(0, true);
			soundManager.getSound(R.raw.anjian, 0, false);
			soundManager.playSound(R.raw.anjian, 1);
		} else {
			soundManager.setTypeEnabled(0, false);
		}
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

		// The panel is drawn 5 px right of center, while the rows below use the unshifted left
		// edge of the panel.
		g.drawImage(resources.menuButtonBackground, screenWidth / 2
				- resources.menuButtonBackground.getWidth() / 2 + 5, 100, 0);

		// Worked layout for a 40 px label and 40 px arrows: the music label sits at y 110, the
		// music arrows at 160 with the icon at 165, the sound label at 220, and the sound arrows
		// at 270 with the icon at 275.
		g.drawImage(resources.menuOptionMusic, screenWidth / 2
				- resources.menuButtonBackground.getWidth() / 2
				+ resources.menuButtonBackground.getWidth() / 4, 100 + 10,
				20);
		// Left arrows sit 20 px left of the panel's quarter point and right arrows at center plus
		// a quarter of the panel: on an 800 px screen with a 400 px panel that gives x 280 and
		// 500, with the icon at 385.
		g.drawImage(resources.leftArrow, screenWidth / 2
				- resources.menuButtonBackground.getWidth() / 2
				+ resources.menuButtonBackground.getWidth() / 4 - 20, 100 + 10
				+ resources.menuOptionMusic.getHeight() + 10,
				20);
		g.drawImage(resources.rightArrow, screenWidth / 2
				+ resources.menuButtonBackground.getWidth() / 4, 100 + 10
				+ resources.menuOptionMusic.getHeight() + 10, 20);

		g.drawImage(resources.menuOptionSound, screenWidth / 2
				- resources.menuButtonBackground.getWidth() / 2
				+ resources.menuButtonBackground.getWidth() / 4, 100 + 10
				+ resources.menuOptionMusic.getHeight() + 20
				+ resources.rightArrow.getHeight() + 10, 20);
		g.drawImage(resources.leftArrow,
				screenWidth
						/ 2
						- resources.menuButtonBackground.getWidth()
						/ 2
						+ resources.menuButtonBackground.getWidth()
						/ 4
						- 20,
				100
						+ 10
						+ resources.menuOptionMusic.getHeight()
						* 2
						+ 20
						+ resources.rightArrow.getHeight() + 20, 20);
		g.drawImage(
				resources.rightArrow,
				screenWidth
						/ 2
						+ resources.menuButtonBackground.getWidth()
						/ 4,
				100
						+ 10
						+ resources.menuOptionMusic.getHeight()
						* 2
						+ 20
						+ resources.rightArrow.getHeight() + 20,
				20);

		// getSoundManager returns non-null only after GameScene2.load has run initSound.
		SoundManager sound = owner.getSoundManager();

		if (!sound.isTypeEnabled(1)) {
			g.drawImage(resources.soundOffIcon, screenWidth / 2 - 15, 100 + 10
					+ resources.menuOptionMusic.getHeight() + 15, 20);
		} else {
			g.drawImage(resources.soundOnIcon, screenWidth / 2 - 15, 100 + 10
					+ resources.menuOptionMusic.getHeight() + 15, 20);
		}

		if (!sound.isTypeEnabled(0)) {
			g.drawImage(
					resources.soundOffIcon,
					screenWidth / 2 - 15,
					100 + 10 + resources.menuOptionMusic.getHeight() * 2 + 20
							+ resources.rightArrow.getHeight() + 25,
					20);
		} else {
			g.drawImage(
					resources.soundOnIcon,
					screenWidth / 2 - 15,
					100 + 10 + resources.menuOptionMusic.getHeight() * 2 + 20
							+ resources.rightArrow.getHeight() + 25,
					20);
		}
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

		int screenWidth = GameLoop.getInstance().getScreenWidth();
		int screenHeight = GameLoop.getInstance().getScreenHeight();

		// Same back box as the help screen, built from the size of yesButton and the height of
		// backButton.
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

		// Each arrow's box uses the arrow image size at the coordinates draw uses; the four checks
		// are separate ifs, so a touch is tested against every box.
		if (Collision
				.pointInRect(
						touchX,
						touchY,
						screenWidth
								/ 2
								- resources.menuButtonBackground
										.getWidth()
								/ 2
								+ resources.menuButtonBackground
										.getWidth()
								/ 4 - 20, 100 + 10
								+ resources.menuOptionMusic
										.getHeight() + 10,
						resources.leftArrow.getWidth(),
						resources.leftArrow.getHeight())) {
			toggleMusic();
		}

		if (Collision
				.pointInRect(
						touchX,
						touchY,
						screenWidth
								/ 2
								+ resources.menuButtonBackground
										.getWidth()
								/ 4,
						100 + 10
								+ resources.menuOptionMusic
										.getHeight()
								+ 10,
						resources.rightArrow.getWidth(),
						resources.rightArrow.getHeight())) {
			toggleMusic();
		}

		if (Collision.pointInRect(touchX, touchY, screenWidth / 2
				- resources.menuButtonBackground.getWidth() / 2
				+ resources.menuButtonBackground.getWidth() / 4 - 20, 100 + 10
				+ resources.menuOptionMusic.getHeight() * 2 + 20
				+ resources.rightArrow.getHeight() + 20, resources.rightArrow
				.getWidth(), resources.rightArrow.getHeight())) {
			toggleSound();
		}

		if (Collision
				.pointInRect(
						touchX,
						touchY,
						screenWidth
								/ 2
								+ resources.menuButtonBackground
										.getWidth()
								/ 4,
						100 + 10
								+ resources.menuOptionMusic
										.getHeight()
								* 2
								+ 20
								+ resources.rightArrow.getHeight() + 20,
						resources.rightArrow.getWidth(), resources.rightArrow
								.getHeight())) {
			toggleSound();
		}

		// Returns false even after a toggle; GameScene2.onRelease does not use the result.
		return false;
	}

	@Override
	public boolean handleRelease(TouchInput input) {
		return false;
	}
}
