/*
 * Singleton that holds every menu image in public fields, which the screens read directly.
 * getInstance only creates the object, and each field stays null until loadImages fills it through
 * loadImage and the shared ImageCache. So loadImages must run before any screen is built or drawn,
 * and GameScene2.load does this first.
 */
package unnamed;

public class MenuImages {

	public GameImage levelFourIcon;
	public GameImage levelFiveIcon;
	public GameImage levelSixIcon;
	public GameImage levelSevenIcon;
	public GameImage levelEightIcon;
	public GameImage levelNineIcon;
	public GameImage gridIcon;
	public GameImage menuBackground;
	public GameImage menuButtonBackground;
	public GameImage menuTextBackground;
	public GameImage menuHAOBackground;
	public GameImage chooseLevelTitle;
	public GameImage unlockIcon;
	public GameImage newGameButton;
	public GameImage optionButton;
	public GameImage helpButton;
	public GameImage aboutButton;
	public GameImage exitButton ;
	public GameImage yesButton ;
	public GameImage backButton ;
	public GameImage exitBackground ;
	public GameImage exitYesButton ;
	public GameImage exitNoButton;
	public GameImage optionBackground ;
	public GameImage soundOnIcon ;
	public GameImage soundOffIcon ;
	public GameImage leftArrow ;
	public GameImage rightArrow ;
	public GameImage menuOptionMusic;
	public GameImage menuOptionSound;
	public GameImage levelOneIcon;
	public GameImage levelTwoIcon;
	public GameImage levelThreeIcon;

	private static MenuImages instance;

	/**
	 * Builds the path from the name, so "back" becomes "/menu/back.png", and returns whatever
	 * ImageCache gives for that path.
	 */
	public static GameImage loadImage(String name) {
		return ImageCache.getInstance().getCachedImage("/menu/" + name + ".png");
	}

	/**
	 * Lazily creates the single instance without loading any images.
	 */
	public static MenuImages getInstance() {
		 if (instance == null) {
			 instance = new MenuImages();
		 }
		 return instance;
	}

	/**
	 * Each call assigns all thirty-three fields afresh from the cache, so running it after the
	 * caches are emptied fetches them from the cache again; GameScene2 calls it at the start of
	 * every load.
	 */
	public void loadImages() {
		levelOneIcon = loadImage("oneLevel");
		levelTwoIcon = loadImage("twoLevel");
		levelThreeIcon = loadImage("threeLevel");
		levelFourIcon = loadImage("fourLevel");
		levelFiveIcon = loadImage("fiveLevel");
		levelSixIcon = loadImage("sixLevel");
		levelSevenIcon = loadImage("sevenLevel");
		levelEightIcon = loadImage("eightLevel");
		levelNineIcon = loadImage("nineLevel");
		unlockIcon = loadImage("unlock");
		menuOptionMusic = loadImage("menuOptionM");
		menuOptionSound = loadImage("menuOptionP");
		menuButtonBackground = loadImage("menubuttonbg");
		menuBackground = loadImage("menubg");
		menuHAOBackground = loadImage("menuHAObg");
		menuTextBackground = loadImage("menutextbg");
		chooseLevelTitle = loadImage("choose_level");
		exitBackground = loadImage("exitbg");
		exitYesButton = loadImage("exitYes");
		exitNoButton = loadImage("exitNo");
		optionBackground = loadImage("optionbg");
		soundOnIcon = loadImage("on");
		soundOffIcon = loadImage("off");
		leftArrow = loadImage("left");
		rightArrow = loadImage("right");
		gridIcon = loadImage("grid");
		newGameButton = loadImage("newGame");
		optionButton = loadImage("option");
		helpButton = loadImage("help");
		aboutButton = loadImage("about");
		exitButton = loadImage("exit");
		yesButton = loadImage("yes");
		backButton = loadImage("back");
	}
}
