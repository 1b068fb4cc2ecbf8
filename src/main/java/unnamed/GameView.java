/*
 * Hosts the game on an Android SurfaceView and runs its loop on a separate thread, started when
 * the surface is created and joined when it is destroyed. Each frame reads input, updates the
 * GameLoop, locks the canvas and hands it to the shared Graphics. It then renders if the loop
 * reports an update, optionally draws frame-rate text, posts the canvas and sleeps out the rest of
 * the frame budget. Touch events arrive on the UI thread and are copied into one reused
 * TouchInput, which is dispatched to the loop as a press, release or drag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

/**
 * Main gameloop class
 */
public class GameView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {


	private Canvas canvas;

	private SurfaceHolder holder = null;

	/**
	 * Each frame casts this to CanvasGraphics, so Graphics.create must return that type.
	 */
	private Graphics graphics = null;// 2D 绘图工具类
	private boolean running = false;// 线程运行的标记
	private Thread thread = null;
	private long fps = 0;// 当前的帧率
	private long averageFps = 0;// 帧率的平均值
	private long totalFrameTime = 0;// 帧时间的总和
	private long frameCount = 0;// 帧数量

	
	private TouchInput touchInput=new TouchInput();
	private GameLoop gameLoop;
	

	public GameView(Context context) {
		super(context);
		
		// 获取SurfaceHolder对象
		holder = getHolder();
		// 响应SurfaceHolder的事件
		holder.addCallback(this);
		// 设置焦点
		setFocusable(true);
		setFocusableInTouchMode(true);
		// 创建绘图工具类
		graphics = Graphics.create();
		//获取游戏的循环控制类
		gameLoop=GameLoop.getInstance();
		
        // The hardware volume keys then adjust the music stream that AndroidSound plays on.
        AndroidActivity.getInstance().setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int count = event.getPointerCount();
    	// Only the first pointer is copied, to match TouchInput's single slot.
    	count = (count > 1) ? 1 : count;

    	touchInput.setPointerCount(count);

    for (int i = 0; i < count; i++) {
        	
        	 TouchPoint p = this.touchInput.getPointer(i);
             int id = event.getPointerId(i);
             

                   p.set(id, event.getX(i), event.getY(i));
           
        }
    	
		// Only the plain down, up and move actions are dispatched. Any other action just updates
		// the stored point.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			gameLoop.dispatchPress(touchInput);
			GameLog.logInfo("ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			gameLoop.dispatchRelease(touchInput);
			GameLog.logInfo("ACTION_UP");
			break;
		case MotionEvent.ACTION_MOVE:
			gameLoop.dispatchDrag(touchInput);
			GameLog.logInfo("ACTION_MOVE");
			break;
		}
		
		// Consuming every event keeps the following move and up events coming to this view.
		return true;
	}

	// 定义并且启动绘图线程
	@Override
	public final void run() {
		try {
				while (running) {
					long time = System.currentTimeMillis();// 纪录开始的时间
					
				    InputState.updateInput();

					gameLoop.update();
					synchronized (holder) {
						canvas = holder.lockCanvas(null);//获得canvas的绘图权
					  ((CanvasGraphics)graphics).setCanvas(canvas);
					
						// When the loop reports no update, rendering is skipped but the canvas is
						// still posted.
						if (gameLoop.isUpdated())
						 gameLoop.render(graphics);
					
					//绘制Debug信息
					if(gameLoop.isDebugShown())
					{
					graphics.setColor(0xff0000);
					graphics.drawText("FPS:" + fps, 8, gameLoop.getScreenHeight()-240, 36 );
					graphics.drawText("average FPS:" + averageFps, 8, gameLoop.getScreenHeight()-200, 36);
					}
					// 执行画布绘图
					holder.unlockCanvasAndPost(canvas);// 更新屏幕显示内容
					}
					long elapsed = System.currentTimeMillis() - time;//纪录用了多少时间
					// For example, with a frame rate of 33 and 10 ms of work, the thread sleeps 23
					// ms.
					if (elapsed < gameLoop.getFrameRate()) { //小于了规定的帧率，修正它
						Thread.sleep(gameLoop.getFrameRate() - elapsed);//休眠一段时间
					}
					
                    //计算帧率
                    if (gameLoop.isDebugShown()) {
                    // Frame time includes the sleep, so fps reflects the real pace. averageFps is
                    // total frames over total seconds, e.g. 100 frames in 3300 ms gives 30.
                    long frameTime = System.currentTimeMillis() - time;
					fps = 1000L / frameTime;
					totalFrameTime += frameTime;
					frameCount++;
					averageFps = frameCount * 1000L / totalFrameTime;//平均帧率
					}
				}
		} catch (Exception e) {
			// Any exception, including an interrupt during sleep, ends the loop thread.
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each surface creation starts a new thread. Destruction clears the flag and waits for the
		// loop to finish its current frame.
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// join runs on the caller's thread, so this method returns only after the loop has posted
		// its last canvas.
		running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	
}
