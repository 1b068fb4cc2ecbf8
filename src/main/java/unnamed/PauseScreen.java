/*
 * Full-screen overlay that draws a background, a loss image centred above the middle of the screen
 * and a button just below it, turning sound type 0 off on every draw. A press switches the scene
 * to a new LoadingScreen(1) and turns sound type 0 back on; the key tested in update switches
 * scenes the same way.
 */
package unnamed;

public class PauseScreen extends SpriteGroup {
  public GameImage pauseBg;
  public GameImage loseImg;
  public GameImage buttonImage;

  protected GameRoot state;

  public PauseScreen(GameRoot state) {
    super();
    this.state = state;
    loadImages();
  }

  /**
   * Looks images up as /game/<name>.png through the shared image cache.
   */
  public static GameImage loadImage(String name) {
    String path = "/game/" + name + ".png";
    return ImageCache.getInstance().getCachedImage(path);
  }

  public void loadImages() {
    pauseBg = loadImage("pausebg_1");
    loseImg = loadImage("lose");
    buttonImage = loadImage("button_lo");
  }

  @Override
  public void draw(Graphics g) {
    int x = 0;
    int y = 0;
    int w = GameLoop.getInstance().getScreenWidth();
    int h = GameLoop.getInstance().getScreenHeight();
    // Because w and h are the full screen size, both offsets stay 0.
    x += (GameLoop.getInstance().getScreenWidth() - w >> 1);
    y += (GameLoop.getInstance().getScreenHeight() - h >> 1);

    SoundManager sound = SoundManager.getInstance();
    // Only handlePress turns this sound type back on.
    sound.setTypeEnabled(0, false);
    // anchors: 20 = top-left, 17 = top-centre
    g.drawImage(pauseBg, 0.0F, 0.0F, 20);
    g.drawImage(loseImg, w / 2, h / 2 - loseImg.getHeight(), 17);
    g.drawImage(buttonImage, w / 2, h / 2, 17);
  }

  @Override
  public boolean handlePress(TouchInput ti) {
    ti.getPointer(0);
    int w = GameLoop.getInstance().getScreenWidth();
    int h = GameLoop.getInstance().getScreenHeight();
    GameLoop.getInstance().setScene(new LoadingScreen(1));
    SoundManager.getInstance().setTypeEnabled(0, true);

    return false;
  }

  @Override
  public void update() {
    super.update();
    if (InputState.isKeyDown(524288)) {
      GameLoop.getInstance().setScene(new LoadingScreen(1));
    }
  }
}
