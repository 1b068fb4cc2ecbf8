/*
 * Keeps one lazily created manager. It maps sound names to resource ids and types, caches built
 * sounds by resource id, and gates playback by type. putPath registers a name, getSoundByPath or
 * getNamedSound builds or reuses the Sound, and playSound, pauseSound and the stop calls look it
 * up by resource id in the cache. Only cached sounds can be played, paused, stopped, ticked or
 * released here; temporary sounds from getSound bypass the cache. Each type, 0 or 1, has an on/off
 * switch that starts on.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class SoundManager
{
	// 单实例
    private static SoundManager instance= null;
    /**
     * Maps a name to its SoundEntry. Registering the same name again replaces the old entry.
     */
    private Hashtable entries = new Hashtable();
    /**
     * Maps a boxed resource id to its built Sound. Only non-temporary sounds are stored, one per
     * id, whatever type is asked for later.
     */
    private Hashtable sounds = null;
    // 声音类别的开关
    private boolean[] typeEnabled = null;
    
	public static SoundManager getInstance()
    {
        if (instance == null)
            instance = new SoundManager();
        return instance;
    }
    
    /**
     * 构造函数
     */
    private SoundManager()
    {
    	sounds= new Hashtable();
        typeEnabled = new boolean[2];

        // 初始化开关。// 所有声音默认为打开。
        for (int i = 0; i < 2; i++)
            typeEnabled[i] = true;
    }
    
    /**
     * 存在性判断
     * @param type 类别
     * @return 是否存在？
     */
    private boolean validType(int type)
    {
        if (type < 0 || type >= 2)
        {
        	GameLog.logWarning("Don't have this type!!!");
            return false;
        }
        return true;
    }
    
    /**
     * 在已构造的声音中查找
     * @param resId 声音资源id
     * @return 找到的声音实体，没有则为null
     */
    private Sound find(int resId)
    {
    	GameLog.logInfo("find() sound count:"+sounds.size());
    	GameLog.logInfo("find() path:"+resId);
    	
         // The int key is autoboxed to Integer, matching the keys that getSound stores.
         return (Sound)sounds.get(resId);//find sound in sounds hashtable
    }
    
    /**
     * putPathCastId
     * @param path 声音名称
     * @param resId 声音资源id
     * @param type 声音类型，"short"或"long"
     */
   
    public void putPath(String path,int resId,String type)
    {
    	if(path==null){
    		GameLog.logError("putPathCastId!");
    	}
    		// "short" maps to 0 and "long" to 1. Any other string logs an error and stores type
    		// -1.
    		int t=-1;
    		if("short".equals(type)){
    			t=0;
    		}else if("long".equals(type)){
    			t=1;
    		}
    	if(t==-1){
    		GameLog.logError("putPathCastId!");
    	}
    	SoundEntry entry = new SoundEntry(resId,t);//create new entry，如果重复，覆盖旧的
        entries.put(path, entry);//put new entry in entries
    }
    
    /**
     * 根据声音资源id完成声音的构造。
     * @param soundId 声音资源id
     * @param type 声音类型
     * @param isTemporary 是否为临时声音，临时声音不缓存
     * @return 构造的声音实体
     */
    public Sound getSound(int soundId, int type, boolean isTemporary)
    {
        // A non-temporary request reuses the cached sound for this id, so the type argument
        // matters only at first construction. A temporary request always builds a new AndroidSound
        // that this manager does not track.
        Sound sound = null;

        // 判断sound类型是否有效
        if(type!=1&&type!=0){
        	GameLog.logError("Don't have this sound type,Can't create sound!!!!!");
        	return sound;
        }

        
			// 如果为非临时
			if (isTemporary == false)
			{
				// 判断sounds中有无已构造的sound实体
				sound = (Sound)sounds.get(soundId);

				// 如果没有对应类型声音实体，则新建
				if (sound == null)
				{
					// 新建实体，并初始化
					sound = Sound.create(soundId, type);

					// 加入sounds字典中
					sounds.put(soundId, sound);
				}
			}
			else
				sound = Sound.create(soundId, type);
		
        return sound;
    }
    
    
    public Sound getNamedSound(String path, int type, boolean isTemporary){
    	// An unregistered name yields -1, which is passed on to getSound unchanged.
    	int soundId=getResId(path);
    	
       return getSound(soundId, type, isTemporary);
    }
    
    public int getResId(String name){
    	  SoundEntry entry =(SoundEntry)entries.get(name);
    		if(entry==null)
           	 return -1;
    		
    		Integer resId=entry.resId;
    		
    		if(resId==null)
    			GameLog.logError("getSoundResId!");
    		
    		return resId;
    }
    
    /**
     * 设置TYPE参数。
     * @param type TYPE号
     * @param status 设定为开？关？
     */
    public void setTypeEnabled(int type, boolean status)
    {
        if (!validType(type))//类型无效，直接跳出
            return;

        // Sounds must be stopped before the switch is cleared, because stopType returns early once
        // a type is disabled.
        if (status == false)//停止该类型的所有声音
            stopType(type);

        typeEnabled[type] = status;
    }

    /**
     * 取得TYPE的开关状态。
     * @param type TYPE号
     * @return 开关状态，true开为，false为关
     */
    public boolean isTypeEnabled(int type)
    {
        if (!validType(type))
        {
            return false;
        }
        return typeEnabled[type];
    }
    
    /**
     * 播放声音。
     * @param sound 待播放声音
     * @param loopCount 播放次数
     * @return 是否开始播放
     */
    public boolean playSound(int sound, int loopCount)
    {
    	// -1 repeats forever and 3 plays three times.
    	if (loopCount == 0)
            return false;//播放次数为0

        Sound snd = find(sound);//找到声音资源

        if (snd == null)//声音资源不存在
        	return false;

        //判断sound 对应的类型是否有效，即是否处于停止状态
        int type = snd.getType();
        // A disabled type refuses to play and leaves the loop count unchanged.
        if (typeEnabled[type] == false)
        	return false;

        // The loop count must be set before play, because AndroidSound reads it inside play.
        snd.setLoop(loopCount);
        snd.play();//执行播放

        return true;
    }
    
    public Sound getSoundByPath(String path) {
        SoundEntry se = (SoundEntry) entries.get(path);

       if (se == null) {

            return null;
        }

        // Builds or reuses the cached sound with its registered type, which makes it reachable by
        // playSound through its resource id.
        return getSound(se.resId, se.type, false);
    }
    
    /**
     * 对所有已构造的声音执行tick。
     */
    public void tickAll()
    {
        // 在所有声音播放器对象上执行tick
        for (Enumeration e = sounds.keys(); e.hasMoreElements();) {
            // Keys are the boxed ints stored by getSound, unboxed back to int for the lookup.
            int key = (Integer) e.nextElement();
    	
        	((Sound)sounds.get(key)).tick();
    	
        }
    }
    
    /**
     * 停止指定类型的播放。
     * @param type 声音类型
     */
    public void stopType(int type)
    {
       // 如果类型无效或已关闭，直接跳出
        if (!validType(type) || !typeEnabled[type])
            return;

        for (Enumeration e = sounds.keys(); e.hasMoreElements();) {
            int key = (Integer) e.nextElement();
        	
        	Sound s=(Sound)sounds.get(key);
            // Only sounds whose own type matches are stopped.
            if (type == s.getType())
                s.stop();
        	
        }
    }
    
    /**
     * 停止所有已打开类型的声音。
     */
    public void stopAll()
    {
        for (Enumeration e = sounds.keys(); e.hasMoreElements();) {
            int key = (Integer) e.nextElement();
        	
        	Sound s=(Sound)sounds.get(key);
            // Unlike stopType, this checks each sound's own type switch, so sounds of a disabled
            // type are skipped.
            if (typeEnabled[s.getType()])
                s.stop();
        }
    }
    
    /**
     * 暂停一个声音播放
     * @param sound
     *            待暂停声音
     * @return 是否已暂停
     */
    public boolean pauseSound(int sound)
    {
        Sound snd = find(sound);
        if (snd == null)
        {
            return false;
        }
        int type = snd.getType();
        // Pausing is also refused for a disabled type.
        if (typeEnabled[type] == false)
        {
            return false;
        }
        snd.pause();

        return true;
    }
    
    /**
     * 释放全部资源。
     */
    public void releaseAll(){
        for (Enumeration e = sounds.keys(); e.hasMoreElements();)
        {
            int key = (Integer) e.nextElement();
        	((Sound)sounds.get(key)).release();
        }
        // Clearing the cache after the loop drops every stored sound, so later getSound calls
        // build new ones and load their samples again.
        sounds.clear();
    }

}
