/*
 * Holds one animation's name and its ordered modules, read from an XML element, and maps a static
 * module's name to its numeric id.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Element;

public class AnimationInfo {
    private String animationName;
    private Vector<AnimationModule> modules = new Vector();

    /**
     * Scans the modules in load order and matches only type 0 (static) modules. With duplicate
     * names the first one wins, and -1 means there is no match. A null name throws here unless the
     * list is empty.
     */
    protected int getModuleId(String staticModuleName) {
        AnimationModule animationModule;
        for (int i = 0; i < this.modules.size(); i++) {
            animationModule = this.modules.elementAt(i);
            if (animationModule.getType() == 0 && staticModuleName.equals(animationModule.getName())) {
                return animationModule.getId();
            }
        }
        return -1;
    }

    protected String getAnimationName() {
        return this.animationName;
    }

    /**
     * Each child element becomes a module whatever its tag. An exception ends the loop but keeps
     * the modules added so far.
     */
    protected void load(Element rootElement) {
        try {
            this.animationName = rootElement.attributeValue("animation_name");
            Iterator it = rootElement.elementIterator();
            while (it.hasNext()) {
                Element element = (Element) it.next();
                AnimationModule module = new AnimationModule();
                module.load(element);
                this.modules.addElement(module);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
