/*
 * Hosts the game on Android. onCreate publishes this activity as the shared instance, builds the
 * message handler and the points task around it, shows a GameView, starts the game through
 * GameBootstrap, and hands a PointsReceiver to the ad points query. Key presses that FlagHelper
 * maps go to InputState, and pauses and resumes go to GameLoop's scene and the wake lock. runTask
 * shows pointsMessage as a long toast, so that field must be set before runTask runs.
 */
package gameengine.jvhe.unifyplatform.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.datouniao.AdPublisher.AdPoints;

import unnamed.ActivityTask;
import unnamed.AudioFacade;
import unnamed.FlagHelper;
import unnamed.GameBootstrap;
import unnamed.GameLoop;
import unnamed.GameView;
import unnamed.InputState;
import unnamed.MessageHandler;
import unnamed.PointsReceiver;

/**
 * The game's start: shows the GameView, starts the game and forwards keys and pauses to it.
 */
public class AndroidActivity extends Activity {
	/**
	 * Set in onCreate and never cleared here, so getInstance returns null until the first onCreate
	 * has run.
	 */
	private static AndroidActivity instance;

	// The ad points reply, stored by PointsReceiver.
	public String pointsUnit;
	public float pointsBalance;
	public boolean pointsReceived;
	public String pointsMessage;

	public MessageHandler handler;
	public ActivityTask pointsTask;

	// True between onPause and onResume, so the wake lock is acquired once per release.
	private boolean paused;

	public static AndroidActivity getInstance() {
		return instance;
	}

	public static boolean getStatus(AndroidActivity activity) {
		return activity.pointsReceived;
	}

	public static void processMessage(AndroidActivity activity) {
		activity.runTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the handler, task and view are built, so anything they run that calls
		// getInstance already finds this activity.
		instance = this;
		handler = new MessageHandler(this);
		pointsTask = new ActivityTask(this);
		setContentView(new GameView(this));
		GameBootstrap.initGame();
		AdPoints.queryPoints(new PointsReceiver(this));
	}

	/** Shows the ad points reply to the player. */
	public void runTask() {
		Toast.makeText(this, pointsMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = FlagHelper.toFlag(keyCode);
		// A result of -1 means the key has no game flag, so it falls through to the activity's
		// default handling.
		if (key == -1) {
			return super.onKeyDown(keyCode, event);
		}
		InputState.pressKeys(key);
		// Returning true consumes a mapped key, so the default key handling never runs for it.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		GameLoop.getInstance().pauseScene();
		AudioFacade.releaseWakeLock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The resume that comes right after onCreate finds paused false. Only a resume that
		// follows onPause resumes the scene and takes the wake lock again.
		if (paused) {
			paused = false;
			GameLoop.getInstance().resumeScene();
			AudioFacade.acquireWakeLock();
		}
	}
}
