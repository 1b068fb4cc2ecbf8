/*
 * Draws a loading animation for a StateScene built with an id. The screen is black, with a loading
 * title near the bottom-right, a three-frame spinner 60 px to its left and up to three dots after
 * it. start loads the five images before calling super.start(), and drawLoading reads them without
 * null checks. Each update advances frameCount, which drives the spinner, and dotStep, which
 * drives how many dots are shown.
 */
package unnamed;

public class LoadingScreen extends StateScene {
    public LoadingScreen(int id) {
        super(id);
    }

    /**
     * Resolves the name to /menu/<name>.png through the shared ImageCache.
     */
    public static GameImage loadImage(String name) {
        return ImageCache.getInstance().getCachedImage("/menu/" + name + ".png");
    }

    public GameImage titleImage;
    public GameImage dotImage;
    public int frameCount;
    public GameImage[] spinnerFrames = new GameImage[3];
    public int dotStep;


    private void drawLoading(Graphics graphics) {
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        int titleX = screenWidth - titleImage.getWidth() - 80;
        int titleY = screenHeight - titleImage.getHeight();
        graphics.drawImage(titleImage, titleX, titleY, 0x14);

        // % binds before >>, so each spinner frame lasts two updates and the cycle repeats every
        // six: frameCount 0–1 shows frame 0, 2–3 frame 1 and 4–5 frame 2.
        int sequence = frameCount % 6 >> 1;
        graphics.drawImage(spinnerFrames[sequence], titleX - 60, titleY, 0x14);
        // dotStep 1–15 shows one dot and 16–30 shows two, spaced 25 px apart starting 5 px after
        // the title. dotStep 0 shows none, so the first frame has no dots.
        if (dotStep >= 1 && dotStep <= 15) {
            graphics.drawImage(
                    dotImage,
                    titleX + titleImage.getWidth() + 5,
                    screenHeight - dotImage.getHeight(),
                    0x14
            );
        } else if (dotStep > 15 && dotStep <= 30) {
            graphics.drawImage(
                    dotImage,
                    titleImage.getWidth() + titleX + 5,
                    screenHeight - dotImage.getHeight(),
                    0x14
            );
            graphics.drawImage(
                    dotImage,
                    titleX + titleImage.getWidth() + 5 + 25,
                    screenHeight - dotImage.getHeight(),
                    0x14
            );
        } else if (dotStep > 30 && dotStep <= 45) {
            graphics.drawImage(
                    dotImage,
                    titleImage.getWidth() + titleX + 5,
                    screenHeight - dotImage.getHeight(),
                    0x14
            );
            graphics.drawImage(
                    dotImage,
                    titleX + titleImage.getWidth() + 5 + 25,
                    screenHeight - dotImage.getHeight(),
                    0x14
            );
            graphics.drawImage(
                    dotImage,
                    titleX + titleImage.getWidth() + 5 + 25 * 2,
                    screenHeight - dotImage.getHeight(),
                    0x14
            );
            // When dotStep first passes 30, three dots are drawn once and the counter restarts.
            // The cycle is therefore 15 frames of one dot, 15 of two and one frame of three.
            dotStep = 1;
        }
    }

    @Override
    public void start() {
        // Images are loaded before super.start() runs.
        titleImage = loadImage("loading");
        dotImage = loadImage("loading_point");
        spinnerFrames[0] = loadImage("loading_sp_1");
        spinnerFrames[1] = loadImage("loading_sp_2");
        spinnerFrames[2] = loadImage("loading_sp_3");
        super.start();
    }

    @Override
    public void draw(Graphics graphics) {
        drawLoading(graphics);
    }

    @Override
    public void update() {
        frameCount++;
        dotStep++;
        super.update();
    }
}
