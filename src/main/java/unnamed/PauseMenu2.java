/*
 * Pause overlay for a running game. It draws a dimmed full-screen image, a centred panel with
 * continue and main-menu buttons, and an options button at the bottom-left. handleDrag tests those
 * three areas in the order they are drawn. Continue reactivates the game's option panel, map and
 * touch handler and hides the sound panel. Main menu sets a frame rate of 33 and starts
 * LoadingScreen(1), and options swaps this menu for the sound panel. The panel's coordinates are
 * static and are worked out from the screen size when the class loads.
 */
package unnamed;

public class PauseMenu2 extends SpriteGroup {
    /**
     * Computed once when the class loads, so GameLoop must already report the screen size by then,
     * and later size changes are not picked up.
     */
    private static final int panelX = GameLoop.getInstance().getScreenWidth() / 2 - 113;
    /**暂停菜单按钮开始的“y”坐标*/
    private static final int panelY = GameLoop.getInstance().getScreenHeight() / 2 - 120;

    public GameImage background;
    public GameImage continueButton;
    public GameImage optionButton;
    public GameImage mainMenuButton;
    public GameImage overlayBackground;

    private GameRoot game;
    private int buttonWidth;
    private int buttonHeight;

    public PauseMenu2(GameRoot game) {
        this.game = game;
        loadImages();
        // Both panel buttons are drawn and hit-tested using the continue button's size.
        buttonWidth = continueButton.getWidth();
        buttonHeight = continueButton.getHeight();
    }

    public static GameImage loadImage(String name) {
        String path = "/pausemenu/" + name + ".png";
        return ImageCache.getInstance().getCachedImage(path);
    }

    /**
     * Centres the image within the continue button's width, shifted 30 px right, and vertically
     * within its height from y. With panelX 287 and buttons 226 and 200 px wide, x = 287 + 13 + 30
     * = 330.
     */
    private void drawButton(Graphics graphics, GameImage button, int y) {
        graphics.drawImage(
                button,
                panelX + (buttonWidth - button.getWidth()) / 2+30,
                (buttonHeight - button.getHeight()) / 2 + y,
                0
        );
    }

    /**
     * Turns the option panel, map and touch handler back on and hides the sound panel, then hides
     * this menu.
     */
    void resumeGame() {
        game.getOptionPanel().activate();
        game.getMap().activate();
        game.getTouchHandler().activate();
        game.getSoundPanel().deactivate();
        deactivate();
    }

    /**
     * Only swaps this menu for the sound panel; the map and touch handler stay as they were.
     */
    private void openSoundPanel() {
        deactivate();
        game.getSoundPanel().activate();
    }

    private void exitToMenu() {
        // The frame rate is set before the scene switch, so the loading scene already runs at it.
        GameLoop.getInstance().setFrameRate(33);
        GameLoop.getInstance().setScene(new LoadingScreen(1));
    }

    public void loadImages() {
        background = loadImage("pausebg");

        continueButton = loadImage("pause_continue");
        optionButton = loadImage("option");
        mainMenuButton = loadImage("pause_mainmenu");
        overlayBackground = loadImage("pausebg_1");
    }

    @Override
    public void draw(Graphics graphics) {
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();


        // The full-screen overlay is drawn first so the panel background sits on top of it.
        graphics.drawImage(overlayBackground, 0, 0, 0x14);
        graphics.drawImage(
                background,
                screenWidth / 2 - background.getWidth() / 2,
                screenHeight / 2,
                0x12
        );

        int y = panelY;
        drawButton(graphics, continueButton, y);

        // Each button sits buttonHeight + 20 px below the one before.
        y += buttonHeight + 20;
        drawButton(graphics, mainMenuButton, y);

        y += buttonHeight + 20;
        graphics.drawImage(optionButton, 0, screenHeight, 0x24);
    }

    @Override
    public boolean handleDrag(TouchInput touch) {
        TouchPoint point = touch.getPointer(0);

        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        int y = panelY;

        // Hit boxes use panelX and the same y steps as draw. The first match returns, so only one
        // action runs per touch.
        if (Collision.pointInRect(
                point.getX(),
                point.getY(),
                panelX,
                y,
                buttonWidth,
                buttonHeight
        )) {
            resumeGame();
            return true;
        }

        y += buttonHeight + 20;
        if (Collision.pointInRect(
                point.getX(),
                point.getY(),
                panelX,
                y,
                buttonWidth,
                buttonHeight
        )) {
            exitToMenu();
            return true;
        }

        y += buttonHeight + 20;

        // The options hit box is the option image's own size in the bottom-left corner, where draw
        // places it.
        if (Collision.pointInRect(
                point.getX(),
                point.getY(),
                0,
                screenHeight - optionButton.getHeight(),
                optionButton.getWidth(),
                optionButton.getHeight()
        )) {
            openSoundPanel();
            return true;
        }

        return false;
    }
}
