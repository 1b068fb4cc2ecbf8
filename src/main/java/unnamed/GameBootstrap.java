/*
 * Startup sequence: keeps the screen awake, hides debug output, sets the frame rate to 33 and
 * hands the game loop a LoadingScreen with state id 0.
 */
package unnamed;

public final class GameBootstrap {

	// 初始化游戏
	public static void initGame() {
		// 启用屏幕常亮锁
		AudioFacade.enableWakeLock(true);
		// 不显示调试信息
		GameLoop.getInstance().setDebugShown(false);
		// 设置帧率
		GameLoop.getInstance().setFrameRate(33);
		// 进入游戏入口
		LoadingScreen state = new LoadingScreen(0);
		GameLoop.getInstance().setScene(state);
	}
}
