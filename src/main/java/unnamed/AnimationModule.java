/*
 * Describes one animation module parsed from an XML element: its kind (0 for a static_module tag,
 * 1 for any other tag), its name and its numeric id.
 */
package unnamed;

import org.dom4j.Element;

public class AnimationModule {
    private int type;
    private String name;
    private int id;

    public int getType() {
        return this.type;
    }

    protected void load(Element moduleData) {
        try {
            if ("static_module".equals(moduleData.getName())) {
                this.type = 0;
            } else {
                this.type = 1;
            }
            this.name = moduleData.attributeValue("static_module_name");
            // If this throws, the exception is printed and id keeps its previous value, which is 0
            // on a fresh module.
            this.id = NumberParser.parseIntSafe(moduleData.attributeValue("static_module_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }
}
