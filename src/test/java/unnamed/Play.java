/*
 * Replays a step script through GameDriver for trying the game from the build without a device.
 * Each step is split into words, the first word selects the GameDriver call, and the rest are
 * numbers or a class name. After each step one more frame is drawn and a screenshot is taken.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's start in its host: Robolectric runs AndroidActivity, this class ticks the game loop
 * and plays the steps of -Dplay (separated by ';'): "tap X Y", "swipe X1 Y1 X2 Y2", "back",
 * "frames N", "wait GameRoot|GameScene2". The screen after each step is written to
 * target/screens/play-N.png and the scene is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        GameDriver game = new GameDriver();
        game.waitFor(GameScene2.class);
        // Ten frames settle the main menu before the first screenshot.
        game.frames(10);
        show(game, 0, "start");
        // With no property the script is one empty step; its word "" matches no case, so only the
        // start screenshot is taken.
        String[] steps = System.getProperty("play", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            // A step with too few numbers throws while its words are read, which ends the run as a
            // failed test.
            String[] w = steps[i].trim().split("\\s+");
            switch (w[0]) {
                case "tap": game.tap(f(w[1]), f(w[2])); break;
                case "swipe": game.swipe(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
                case "back": game.back(); break;
                case "frames":
                    // GameView draws every frame, and the map sorts its sprites after a draw.
                    for (int n = Integer.parseInt(w[1]); n > 0; n--) {
                        game.frame();
                        game.screen();
                    }
                    break;
                // The name is looked up in package unnamed and must be a Scene subclass, or
                // asSubclass throws.
                case "wait": game.waitFor(Class.forName("unnamed." + w[1]).asSubclass(Scene.class)); break;
                // Unknown steps get no frame and no screenshot, but numbering still follows the
                // step index, so file numbers can have gaps.
                default: continue;
            }
            // One more frame after each step draws its effect before the screenshot.
            game.frame();
            show(game, i + 1, steps[i].trim());
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private static void show(GameDriver game, int step, String what) {
        game.save("play-" + step);
        System.out.println("step " + step + " (" + what + "): " + game.scene().getClass().getSimpleName()
                + " -> target/screens/play-" + step + ".png");
    }
}
