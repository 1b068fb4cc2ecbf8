/*
 * Plays game sounds on Android in two ways, chosen by type. Type 0 effects are loaded into one
 * shared SoundPool when they are built and are played by their pool id. Type 1 music goes through
 * a single static MediaPlayer, which is rebuilt each time any music object plays. The system
 * AudioManager is fetched only on the first construction, and its current and maximum music-stream
 * volume give the volume ratio for every play. A static map from resource id to pool id lets play
 * and release find the sample again. Finite music loops are counted down by a LoopListener.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

import java.util.HashMap;

public class AndroidSound extends Sound {

    /**
     * Shared by every effect, this pool plays at most 10 streams at once, on the music stream.
     */
    private static SoundPool soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,100);
    /**
     * One player serves all type 1 sounds. Package access lets LoopListener stop and restart it.
     */
    static MediaPlayer musicPlayer;
    /**
     * Maps a resource id to the SoundPool sample id that load returns.
     */
    private static HashMap soundIds = new HashMap();

    private static AudioManager audioManager = null;
    /**最大音量*/
    private static int maxVolume=0;
    /**当前音量*/
    private static int volume=0;
    /**音效资源id*/
    private int soundResId=0;
    /**音频播放id*/
    private int streamId=0;

    /**
     * 构造函数
     * @param soundId 音效资源的标识号
     * @param type 音效类型，0为短音效，1为背景音乐
     */
	public AndroidSound(int soundId, int type) {
	       // 设置音效类型
        this.type=type;
        this.soundResId = soundId;

        if (type == 0)
        {
        	//加载音频
            soundIds.put(soundId, soundPool.load(AndroidActivity.getInstance(), soundId, 1));
        }

        // 初始化音频管理
        if (audioManager == null)
        {
        	// Only the first constructed sound reads these volume values. Nothing shown here
        	// updates them afterwards.
        	audioManager = (AudioManager)AndroidActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取最大音量
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前音量
        }	
	}
	
	/**
     * 执行播放
     * 在android平台区别对待短音效与长音效
     */
    @Override
    public void play() {
        // Starting music first releases any player left by an earlier music object, so only one
        // track plays through this class at a time.
        if (type == 1) {
            if(musicPlayer!=null){
            	musicPlayer.release();
            	musicPlayer=null;
            }
            musicPlayer = MediaPlayer.create(AndroidActivity.getInstance(), soundResId);
            
            // Only -1 turns on native looping. A positive count is counted down by LoopListener at
            // each completion instead.
            if (loop == -1) {
                musicPlayer.setLooping(true);
            }

            musicPlayer.setVolume((float) volume / maxVolume, (float) volume / maxVolume);

            musicPlayer.start();

            musicPlayer.setOnCompletionListener(new LoopListener(this));
        } else if (type == 0) {
            // Effects go through the cooldown in Sound, so a repeat within five ticks of the last
            // allowed play is dropped.
            if (!canPlay())
                return;
            
            Integer soundId = (Integer)soundIds.get(soundResId);

            if (soundId != null) {
            	// SoundPool counts repeats after the first play, so loop 3 passes 2, which gives 3
            	// plays, and -1 stays its endless loop. A stream id of 0 means the play failed.
            	streamId = soundPool.play(soundId, (float) volume / maxVolume, (float) volume / maxVolume,
            			1, loop == -1 ? -1 : loop - 1, 1);

                if (streamId == 0) {
            	GameLog.logWarning("play soundId==="+soundId+"failed!!");
                }
            }
        }
    }

    /**
     * 设置声音的循环播放次数
     * @param loopCount 循环次数
     */
    @Override
    public void setLoop(int loopCount) {
        loop = loopCount;
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        if (type == 1) {
            if ((musicPlayer != null) && musicPlayer.isPlaying()) {
            	musicPlayer.pause();
            }
        } else if (type == 0) {
            if (streamId != 0)
                soundPool.pause(streamId);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        if (type == 1) {
            if ((musicPlayer != null) && musicPlayer.isPlaying())
            	musicPlayer.stop();
           
        } else if (type == 0) {
            if (streamId != 0)
                soundPool.stop(streamId);
        }
    }

    /**
     * 释放使用的资源
     */
    @Override
    public void release() {
        if (type == 1) {
        	if (musicPlayer != null) {
        		musicPlayer.release();
        		musicPlayer=null;
        	}
        } else if (type == 0) {
            // Unloading removes the sample from the shared pool and drops the map entry. After
            // that, any AndroidSound with the same resource id finds no pool id and plays nothing.
            Integer soundId = ((Integer)soundIds.get(soundResId));
            soundPool.unload(soundId);
            soundIds.remove(soundResId);
        }
    }

    @Override
    public int getType() {
        return type;
    }

}
