package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a node of an xml file.
 */
public class XmlNode
{
    private String name; //name of node.
    private Hashtable attributes = new Hashtable(); //attributes of node.
    /**
     * Children keep insertion order.
     */
    private Vector children = new Vector(1); //children of node.

    /**
     * Creates a new node with a specified name.
     * @param name Name of the node.
     */
    public XmlNode(String name)
    {
        this.name = name;
    }

    /**
     * Gives the name of the node.
     * @return Name of this node.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Gives the value of the specified attribute in the node.
     * @param attrib Name of the attribute.
     * @return Value of the attribute, null if attribute doesn't exist.
     */
    public String getAttribute(String attrib)
    {
        // A Hashtable lookup with a null key would throw, so null is answered directly.
        if (attrib == null)
            return null;

        return (String)this.attributes.get(attrib);
    }

    /**
     * Adds a child to the current node.
     * @param child Child to be added.
     */
    public void addChild(XmlNode child)
    {
        if (child != null)
            this.children.add(child);
    }

    /**
     * Adds a new attribute or overrides an existing one.
     * @param name Name of the attribute.
     * @param value Value of the attribute.
     */
    public void setAttribute(String name, String value)
    {
        // A Hashtable cannot hold nulls, so a pair with a null name or value is skipped silently.
        // An existing name has its value replaced.
        if (name != null && value != null)
            this.attributes.put(name, value);
    }

    /**
     * Returns all the children from the current node.
     * @return Children of this node.
     */
    public Vector getChildren()
    {
        // Returns the live Vector, so changes to it change this node.
        return this.children;
    }
}
