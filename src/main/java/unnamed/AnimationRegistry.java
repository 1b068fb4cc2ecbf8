/*
 * Reads /animation_info_config.xml at construction into a table of animations keyed by name. It
 * then answers lookups of a static module's id by animation name and module name.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AnimationRegistry {
    private Hashtable animations;

    public AnimationRegistry() {
        this.animations = new Hashtable();
        loadAnimations();
    }

    /**
     * Returns -1 for a null name, an unknown animation or a module that is not found. The null
     * checks keep Hashtable.get and String.equals from throwing.
     */
    public int findModuleId(String animationName, String moduleName) {
        int retValue = -1;
        if (animationName == null) {
            return -1;
        }
        if (moduleName == null) {
            return -1;
        }
        AnimationInfo animationInfo = (AnimationInfo) this.animations.get(animationName);
        if (animationInfo != null) {
            retValue = animationInfo.getModuleId(moduleName);
        }
        return retValue;
    }

    /**
     * Each child of the root becomes an AnimationInfo, and a later animation with the same name
     * replaces the earlier one. A null animation name makes Hashtable.put throw, which ends
     * loading with the entries stored so far.
     */
    public void loadAnimations() {
        try {
            InputStream input = FileSystem.openResource("/animation_info_config.xml");
            Iterator it = new SAXReader().read(input).getRootElement().elementIterator();
            while (it.hasNext()) {
                Element element = (Element) it.next();
                AnimationInfo animationInfo = new AnimationInfo();
                animationInfo.load(element);
                this.animations.put(animationInfo.getAnimationName(), animationInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
