/*
 * Base class for platform sounds, holding the type, loop count and a play cooldown. create always
 * builds an AndroidSound.
 */
package unnamed;

/**
* 声音抽象类
*/

public abstract class Sound
{
	/**声音类型：0为短音效，1为长时间循环播放的背景音乐*/
    protected int type=0;
    
	protected int loop=0;
	
	protected int cooldown=0;

	protected static Sound create(int soundId, int type)
    {
        return new AndroidSound(soundId, type);
    }
	
	public abstract void play();

    public abstract void setLoop(int loopCount);

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract int getType();
    public void tick()
    {
        if (cooldown > 0)
            cooldown--;
    }
    
    /**
     * Only type 0 is throttled. Each allowed call resets the cooldown to 5, and tick counts it
     * down, so an effect plays at most once per five ticks.
     */
    public boolean canPlay()
    {
        if (type == 0 && cooldown > 0)
        {
            return false;
        }
        else
        {
            cooldown = 5;
            return true;
        }
    }
}
