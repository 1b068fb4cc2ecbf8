package unnamed;

public class LoaderThread extends Thread {
    private Scene nextScene = null;
    private LoadTask loadTask = null;

    public LoaderThread(LoadTask loadTask, Scene nextScene) {
        this.loadTask = loadTask;
        this.nextScene = nextScene;
    }

    /**
     * Resets the task and sets its done flag before start, so run sees fresh state. A Thread
     * starts only once, so each load needs a new LoaderThread.
     */
    public static void startLoading(LoaderThread loaderThread, boolean useThread) {
        LoadTask loadTask = loaderThread.getLoadTask();
        loadTask.reset();
        loadTask.setDone(useThread);
        loaderThread.start();
    }

    public LoadTask getLoadTask() {
        return this.loadTask;
    }

    @Override
    public void run() {
        try {
            this.loadTask.load(null);
            // Polls until the task reports done, then switches scenes from this thread.
            while (!this.loadTask.isDone()) {
            }
            GameLoop.getInstance().setScene(this.nextScene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
