package unnamed;

public final class GameBootstrap {

	// 初始化游戏
	public static void initGame() {
		// 游戏音效对象初始化
		AudioFacade.setAudioEnabled(true);
		// 不暂停游戏
		GameLoop.getInstance().setPaused(false);
		// 设置帧率
		GameLoop.getInstance().setFrameRate(33);
		// 进入游戏入口
		LoadingScreen state = new LoadingScreen(0);
		// setScene starts the loading screen, and its first update is skipped.
		GameLoop.getInstance().setScene(state);
	}
}
