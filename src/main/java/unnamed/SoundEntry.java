/*
 * Pairs a sound resource id with its type, 0 for short and 1 for long, as stored by
 * SoundManager.putPath.
 */
package unnamed;

public class SoundEntry
{
	
    public int resId=0;

    public int type=0;

    public SoundEntry(int resId, int type)
    {
        this.resId   = resId;
        this.type = type;
    }
}
