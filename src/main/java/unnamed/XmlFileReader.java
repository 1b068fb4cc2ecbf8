package unnamed;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Default implementation of the XmlReader for the Java platform.
 * */
public class XmlFileReader extends XmlReader {
    /**
     * Initialize a new reader.
     */
    public XmlFileReader(String path) {
        super(path);
    }

    /**
     * Reads and adds the attributes of an element to the node.
     * @param node The node that needs to be updated.
     * @param element Element that is currently being processed.
     */
    private void readAttributes(XmlNode node, Element element) {
        for (Iterator i = element.attributeIterator(); i.hasNext(); ) {
            Attribute attrib = (Attribute) i.next();
            // Every attribute is copied as a string. Values with a null name or value are dropped
            // by XmlNode.
            node.setAttribute(attrib.getName(), attrib.getValue());
        }
    }

    /**
     * Reads and adds the children and attributes of an element to the node.
     * @param node The node that needs to be updated.
     * @param element Element that is currently being processed.
     */
    private void readChildren(XmlNode node, Element element) {
        // Walks depth first, so recursion depth equals nesting depth. Only child elements become
        // nodes; text content is not kept.
        for (Iterator i = element.elementIterator(); i.hasNext(); ) {
            Element child = (Element) i.next();
            String name = child.getName();
            XmlNode childNode = new XmlNode(name);
            readAttributes(childNode, child);
            node.addChild(childNode);
            readChildren(childNode, child);
        }
    }

    /**
     * Implementation of the XmlReader for the Java platform.
     * @return Root node of the processed Xml file.
     */
    @Override
    public XmlNode parse()
    {
        XmlNode root;

        try
        {
            InputStream in = FileSystem.openResource(this.path);
            SAXReader reader = new SAXReader();
            // external entities are never resolved
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = reader.read(in);
            Element element = document.getRootElement();
            
            root = new XmlNode(element.getName());
            readAttributes(root, element);
            readChildren(root, element);
        }
        catch (Exception e)
        {
            // Any failure while opening or parsing returns null, so callers must check the result.
            e.printStackTrace();
            root = null;
        }

        return root;
    }
}
