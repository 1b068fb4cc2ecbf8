package unnamed;

import android.graphics.Typeface;

//定义胜利画面类
public class VictoryScreen extends SpriteGroup {
    public GameImage pauseBackground;
    public GameImage winImage;
    public GameImage buttonImage;

    Font textStyle = Font.create(Font.FACE_SYSTEM, Typeface.BOLD, 32);

    protected GameRoot game;

    public VictoryScreen(GameRoot game) {
        this.game = game;
        loadImages();
    }

    public static GameImage loadImage(String name) {
        return ImageCache.getInstance().getCachedImage("/game/" + name + ".png");
    }

    /**
     * Saves the slot store only when tryAdvance() returns true, and reports whether that happened.
     */
    private boolean advanceLevel() {
        SlotStore levelSet = SlotStore.getInstance();
        if (levelSet.tryAdvance()) {
            levelSet.save();
            return true;
        }
        return false;
    }

    public void loadImages() {
        pauseBackground = loadImage("pausebg_1");
        winImage = loadImage("win");
        buttonImage = loadImage("button");
    }

    @Override
    public void draw(Graphics graphics) {
        graphics.setFont(textStyle);
        int centerX = GameLoop.getInstance().getScreenWidth() >> 1;
        int centerY = GameLoop.getInstance().getScreenHeight() >> 1;
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        // Sound type 0 is switched off on every draw; leaving switches it back on.
        SoundManager.getInstance().setTypeEnabled(0,false);
        graphics.drawImage(pauseBackground, 0, 0, 0x14);
        // The win image ends one image height above the screen centre, where the button begins.
        graphics.drawImage(winImage, screenWidth / 2, screenHeight / 2 - winImage.getHeight(), 17);
        graphics.drawImage(buttonImage, screenWidth / 2, screenHeight / 2, 17);
    }

    @Override
    public boolean handlePress(TouchInput touch) {
        TouchPoint point = touch.getPointer(0);
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        // Any press advances, wherever it lands, because the point is not checked. The return
        // value of advanceLevel is not used.
        advanceLevel();
        GameLoop.getInstance().setScene(new LoadingScreen(1));
        SoundManager.getInstance().setTypeEnabled(0,true);
        return true;
    }


    @Override
    public void update() {
        super.update();
        // The back key leaves for the same scene without advancing, and re-enables sound type 0.
        if (InputState.isKeyDown(524288)) {
            GameLoop.getInstance().setScene(new LoadingScreen(1));
            SoundManager.getInstance().setTypeEnabled(0,true);
        }
    }
}
