/*
 * Converts text to int or float, returning 0 for null, blank or unparsable input instead of
 * throwing.
 */
package unnamed;

/** Helper methods for converting text into numeric fields.
 */
public class NumberParser {
    public static int parseIntSafe(String input) {
        if(input == null)
            return 0;
        
        // Trimming lets padded text such as " 42 " parse as 42.
        input = input.trim();
        
        if(input.equals(""))
            return 0;
        
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
            // A malformed value such as "4x" is only printed, and then 0 is returned.
            e.printStackTrace();
        }
        return 0;
    }
    
    public static float parseFloatSafe(String input) {
        if(input == null)
            return 0f;
        
        input = input.trim();
        
        if(input.equals(""))
            return 0f;
        
        try {
            return Float.parseFloat(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }
}
