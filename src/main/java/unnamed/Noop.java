package unnamed;

/**This is a utility class whose method has no effect.
 * 
 */
public class Noop {
    /**
     * Only a local variable changes, so calling this has no observable effect.
     */
    public static void doNothing() {
        int a = 0;
        a++;
        a++;
        
    }
}
