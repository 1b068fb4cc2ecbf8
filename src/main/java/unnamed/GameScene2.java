/*
 * Menu scene that builds seven screens in load, reports progress through stage, and keeps exactly
 * one screen active at a time through the show methods. Touch input goes to the first alive screen
 * in a fixed order. onPress calls handlePress, while onDrag calls handleRelease and onRelease
 * calls handleDrag, so button taps act on finger release. Menu music is the GameData menu sound,
 * played through the SoundManager that initSound fetches. disposeLayers tears down the layers and
 * the shared image, animation and sound caches.
 */
package unnamed;

public class GameScene2 extends Scene implements LoadTask {

	private MenuImages resources;
	private MainMenuScreen mainMenuScreen;
	private ChallengeScreen towerChoiceScreen;
	private LevelSelectScreen levelCarousel;
	private HelpScreen helpScreen;
	private AboutScreen aboutScreen;
	private ExitConfirmScreen exitScreen;
	private OptionsScreen optionsScreen;

	/**
	 * Progress value reported through getProgress. load moves it from 10 to 100, and reset
	 * sets it to 0.
	 */
	private int stage;
	private int startMode = -1;
	private SoundManager soundManager = null;
	/**
	 * Volatile, so a value written through setDone on one thread is seen by isDone on another.
	 */
	private volatile boolean ready = false;

	public GameScene2(int startMode) {
		this.startMode = startMode;
	}

	public GameScene2() {
	}

	/**
	 * The first GameData.getInstance call, here or in load, parses /data.xml. When the slot store
	 * cannot load saved data, its slot count is set from the configuration.
	 */
	private void initSound() {
		GameData gameData = GameData.getInstance();
		SlotStore slots = SlotStore.getInstance();
		if (!slots.load()) {
			slots.setSlotCount(gameData.getSlotCount());
		}

		soundManager = SoundManager.getInstance();
	}

	/**
	 * Maps the GameData menu sound path to a resource id on every call; playMusic and onPause both
	 * rely on it.
	 */
	private int getSoundId() {
		GameData data = GameData.getInstance();
		return soundManager.getResId(data.getMenuSound());
	}

	@Override
	public void onPress(TouchInput input) {

		// Needs load to have run, because every screen field is null before then. Since the show
		// methods keep one screen alive, only that screen receives the event.
		if (mainMenuScreen.isAlive()) {
			mainMenuScreen.handlePress(input);
		} else if (optionsScreen.isAlive()) {
			optionsScreen.handlePress(input);
		} else if (helpScreen.isAlive()) {
			helpScreen.handlePress(input);
		} else if (aboutScreen.isAlive()) {
			aboutScreen.handlePress(input);
		} else if (exitScreen.isAlive()) {
			exitScreen.handlePress(input);
		} else if (levelCarousel.isAlive()) {
			levelCarousel.handlePress(input);
		} else if (towerChoiceScreen.isAlive()) {
			towerChoiceScreen.handlePress(input);
		}
	}

	@Override
	public void load(Object input) {
		GameData gameData = GameData.getInstance();

		this.stage = 10;

		// Images load before any screen is built because MainMenuScreen reads the size of
		// newGameButton in its constructor.
		resources = MenuImages.getInstance();
		resources.loadImages();

		stage = 20;
		helpScreen = new HelpScreen(this);

		stage = 30;
		mainMenuScreen = new MainMenuScreen(this);
		addLayer(mainMenuScreen);
		// A screen whose back key opens another is added after it, so that screen does not see
		// the same key in the same update. Each layer except the main menu is deactivated as soon
		// as it is added, so the main menu is the starting screen.
		addLayer(helpScreen);
		helpScreen.deactivate();

		stage = 40;
		aboutScreen = new AboutScreen(this);
		addLayer(aboutScreen);
		aboutScreen.deactivate();

		stage = 50;
		// Built here but added as a layer only after the level carousel.
		towerChoiceScreen = new ChallengeScreen(this);

		stage = 60;
		exitScreen = new ExitConfirmScreen(this);
		addLayer(exitScreen);
		exitScreen.deactivate();

		stage = 70;
		levelCarousel = new LevelSelectScreen(this);
		addLayer(levelCarousel);
		levelCarousel.deactivate();
		addLayer(towerChoiceScreen);
		towerChoiceScreen.deactivate();

		stage = 80;
		optionsScreen = new OptionsScreen(this);
		addLayer(optionsScreen);
		optionsScreen.deactivate();

		stage = 90;

		// soundManager stays null until this runs, so it must come before showLevelCarousel and
		// playMusic.
		initSound();
		// startMode 0 opens on the level carousel. The default of -1 stays on the main menu.
		if (startMode == 0) {
			showLevelCarousel();
		}

		// The menu sound is requested by path before playMusic plays it by the id that getResId
		// returns.
		soundManager.getSoundByPath(GameData.getInstance().getMenuSound());
		playMusic();

		this.stage = 100;
	}

	@Override
	public void setDone(boolean done) {
		ready = done;
	}

	@Override
	public void update() {
		super.update();
	}

	/**
	 * Drag events go to handleRelease, which the main menu, help, exit and options screens ignore
	 * by returning false.
	 */
	@Override
	public void onDrag(TouchInput input) {
		if (mainMenuScreen.isAlive()) {
			mainMenuScreen.handleRelease(input);
		} else if (helpScreen.isAlive()) {
			helpScreen.handleRelease(input);
		} else if (aboutScreen.isAlive()) {
			aboutScreen.handleRelease(input);
		} else if (exitScreen.isAlive()) {
			exitScreen.handleRelease(input);
		} else if (optionsScreen.isAlive()) {
			optionsScreen.handleRelease(input);
		} else if (levelCarousel.isAlive()) {
			levelCarousel.handleRelease(input);
		} else if (towerChoiceScreen.isAlive()) {
			towerChoiceScreen.handleRelease(input);
		}
	}

	/**
	 * Shared caches are emptied after the layers. MenuImages keeps its old references until the
	 * next load calls loadImages.
	 */
	@Override
	public void disposeLayers() {
		super.disposeLayers();
		ImageCache.getInstance().recycleAll();
		FrameAnimationCache.getInstance().releaseAll();
		SoundManager.getInstance().releaseAll();
	}

	/**
	 * Release events go to handleDrag, where the screens run their hit tests; the boolean result
	 * is not used.
	 */
	@Override
	public void onRelease(TouchInput input) {
		if (mainMenuScreen.isAlive()) {
			mainMenuScreen.handleDrag(input);
		} else if (optionsScreen.isAlive()) {
			optionsScreen.handleDrag(input);
		} else if (helpScreen.isAlive()) {
			helpScreen.handleDrag(input);
		} else if (aboutScreen.isAlive()) {
			aboutScreen.handleDrag(input);
		} else if (exitScreen.isAlive()) {
			exitScreen.handleDrag(input);
		} else if (levelCarousel.isAlive()) {
			levelCarousel.handleDrag(input);
		} else if (towerChoiceScreen.isAlive()) {
			towerChoiceScreen.handleDrag(input);
		}
	}

	public void playMusic() {
		soundManager.playSound(getSoundId(), -1);
	}

	/**
	 * Pauses only the menu track found through getSoundId; onResume starts it again through
	 * playMusic.
	 */
	@Override
	public void onPause() {
		soundManager.pauseSound(getSoundId());
	}

	@Override
	public void onResume() {
		playMusic();
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	/**
	 * Each show method activates one screen and deactivates the other six, which keeps the touch
	 * routing above down to one target.
	 */
	public void showTowerChoice() {
		optionsScreen.deactivate();
		exitScreen.deactivate();
		aboutScreen.deactivate();
		helpScreen.deactivate();
		mainMenuScreen.deactivate();
		towerChoiceScreen.activate();
		levelCarousel.deactivate();
	}

	public void showOptions() {
		optionsScreen.activate();
		exitScreen.deactivate();
		aboutScreen.deactivate();
		helpScreen.deactivate();
		mainMenuScreen.deactivate();
		towerChoiceScreen.deactivate();
		levelCarousel.deactivate();
	}

	public void showExit() {
		optionsScreen.deactivate();
		exitScreen.activate();
		aboutScreen.deactivate();
		helpScreen.deactivate();
		mainMenuScreen.deactivate();
		towerChoiceScreen.deactivate();
		levelCarousel.deactivate();
	}

	public void showHelp() {
		optionsScreen.deactivate();
		exitScreen.deactivate();
		aboutScreen.deactivate();
		helpScreen.activate();
		mainMenuScreen.deactivate();
		towerChoiceScreen.deactivate();
		levelCarousel.deactivate();
	}

	public void showAbout() {
		optionsScreen.deactivate();
		exitScreen.deactivate();
		aboutScreen.activate();
		helpScreen.deactivate();
		towerChoiceScreen.deactivate();
		levelCarousel.deactivate();
		mainMenuScreen.deactivate();
	}

	public void showLevelCarousel() {
		optionsScreen.deactivate();
		exitScreen.deactivate();
		aboutScreen.deactivate();
		helpScreen.deactivate();
		mainMenuScreen.deactivate();
		towerChoiceScreen.deactivate();
		levelCarousel.activate();
	}

	public void showMainMenu() {
		optionsScreen.deactivate();
		exitScreen.deactivate();
		aboutScreen.deactivate();
		helpScreen.deactivate();
		mainMenuScreen.activate();
		towerChoiceScreen.deactivate();
		levelCarousel.deactivate();
	}

	@Override
	public int getProgress() {
		return this.stage;
	}

	/**
	 * Reflects only the flag from setDone and does not depend on stage.
	 */
	@Override
	public boolean isDone() {
		return ready;
	}

	/**
	 * Clears progress and the done flag but leaves the built screens and layers in place.
	 */
	@Override
	public void reset() {
		this.stage = 0;
		this.ready = false;
	}
}
