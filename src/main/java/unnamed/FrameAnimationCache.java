/*
 * Holds one process-wide table of loaded FrameAnimations keyed by resource name, created on the
 * first getInstance. getAnimation loads each name once and then returns the same object, so
 * players share it. Loads with autoRelease true bypass the table, and releaseAll empties it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class FrameAnimationCache
{

    private static FrameAnimationCache instance;

    /**
     * Raw Hashtable from name to FrameAnimation; entries are put only for autoRelease false loads.
     */
    private Hashtable cache;


    private FrameAnimationCache() {
        this.cache = new Hashtable();
    }

    public static FrameAnimationCache getInstance() {
        if (FrameAnimationCache.instance == null) {
            FrameAnimationCache.instance = new FrameAnimationCache();
        }
        return FrameAnimationCache.instance;
    }

    public int getActionIdByName(final String animationName, final String actionName) {
        return this.getAnimation(animationName).getActionId(actionName);
    }

    public FrameAnimation getAnimation(final String key) {
        return this.getOrLoadAnimation(key, false);
    }

    /**
     * autoRelease true loads a fresh copy on every call and never caches it, so its caller must
     * call releaseImages.
     */
    public FrameAnimation getOrLoadAnimation(final String key, final boolean autoRelease) {
        FrameAnimation frameAnimation;
        if (!autoRelease) {
            frameAnimation = (FrameAnimation)this.cache.get(key);
            // A failed load still yields an object, and that object is cached, so a broken file is
            // not read again until releaseAll.
            if (frameAnimation == null) {
                frameAnimation = FrameAnimation.loadFrameAnimation(key, autoRelease);
                this.cache.put(key, frameAnimation);
            }
        }
        else {
            frameAnimation = FrameAnimation.loadFrameAnimation(key, autoRelease);
        }
        return frameAnimation;
    }

    public void releaseAll() {
        final Enumeration keys = this.cache.keys();
        while (keys.hasMoreElements()) {
            final String key = (String)keys.nextElement();
            ((FrameAnimation)this.cache.get(key)).releaseImages();
        }
        // After clearing, the next getAnimation of any name reads its file again.
        this.cache.clear();
    }

}
