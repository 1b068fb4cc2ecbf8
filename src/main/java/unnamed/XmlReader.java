package unnamed;

/**
 * Provides a common interface for reading an Xml file.
 * Use the static method to create a new reader according to your platform.
 * */
public abstract class XmlReader
{
    /**
     * Creates a new reader using the specified path.
     * @param path Path of the file that needs to be read.
     */
    protected XmlReader(String path)
    {
        // The path is stored as given and interpreted by the subclass.
        this.path = path;
    }

    protected String path;

    /**
     * Creates a new Xml reader using the currently active game platform.
     * @param path Path of the file that needs to be read.
     * @return Instance of a new Xml reader for the current platform.
     */
    public static XmlReader createReader(String path)
    {
        // Always returns an XmlFileReader.
        return new XmlFileReader(path);
    }

    /**
     * Reads and parses the Xml file.
     * @return Xml file in a tree format.
     */
    public abstract XmlNode parse();
}
