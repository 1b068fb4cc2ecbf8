/*
 * Loading scene that starts a LoaderThread for a task chosen by stateId, then eases the displayed
 * progress toward the progress the task reports; once the display reaches 100 the task is marked
 * done.
 */
package unnamed;

public abstract class StateScene extends Scene {

	private LoaderThread loader = null;
	private int stateId = -1;
	protected int progress = 0;
	private int targetProgress = 0;

	public StateScene(int stateId){
		this.stateId = stateId;
	}

	@Override
	public void start(){
		super.start();
		progress = 0;
		// Ids 0 and 1 load a GameScene2 (id 1 constructed with 0), and id 2 loads the GameRoot
		// singleton; any other id leaves loader null.
		switch(stateId){
			case 0:
				GameScene2 loadingState = new GameScene2();
				loader = new LoaderThread(loadingState, loadingState);
				break;
			case 1:
				GameScene2 mainMenuState = new GameScene2(0);
				loader = new LoaderThread(mainMenuState, mainMenuState);
				break;
			case 2:
				GameRoot gameState = GameRoot.getInstance();
				loader = new LoaderThread(gameState, gameState);
				break;
		}
		LoaderThread.startLoading(loader, false);
	}

	@Override
	public void update(){
		targetProgress = loader.getLoadTask().getProgress();
		// The task is marked done only once the displayed value reaches exactly 100.
		if (progress == 100){
			loader.getLoadTask().setDone(true);
		} else if (progress < targetProgress){
			// Steps by 5 while more than 10 behind, then by 1: moving from 0 toward 30 gives 5,
			// 10, 15, 20, then 21 through 30.
			if (progress < targetProgress - 10){
				progress += 5;
			} else {
				progress += 1;
			}
		}
	}
}
