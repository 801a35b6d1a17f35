/*
 * Reads registry string values and numbered child entries through the native calls, but only once
 * NativeLoader reports the library as loaded. Each native result is a status-prefixed string: 'o'
 * followed by the value on success, or 'X' followed by a message on failure. This class turns that
 * string into a return value or a NativeException. read splits one path string into hive, key and
 * value name, then hands them to readStringValue.
 */
package nativ;

public final class RegistryReader {

    private RegistryReader() { }
    
    
    private static String[] messages = new String[] {
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
    };
    
    
    public static String read(String str) throws NativeException {
        int f = str.indexOf('/');
        int backslash = str.indexOf('\\');
        // Takes whichever separator, '/' or '\\', comes first; for "H/k1\\k2/v" the slash at 1
        // precedes the backslash at 4, so f = 1.
        if ((f < 0 || backslash < f) && 0 <= backslash) f = backslash;
        if (f < 0) throw new NativeException(messages[6]);
        
        int g = str.lastIndexOf('/');
        int lastBackslash = str.lastIndexOf('\\');
        // Takes the last separator of either kind, so "H/k1\\k2/v" gives g = 7, splitting into
        // hive "H", key "k1\\k2" and value "v"; a path with a single separator yields g == f and
        // is rejected below.
        if ((g < 0 || lastBackslash > g) && 0 <= lastBackslash) g = lastBackslash;
        if (g <= f) throw new NativeException(messages[7]);
        
        String hiveName = str.substring(0, f);
        String key = str.substring(f + 1, g);
        String valueName = str.substring(g + 1);
        
        try {
            // The hive text must match a RegistryHive constant name exactly, otherwise valueOf
            // throws IllegalArgumentException and the name is reported in the NativeException.
            return readStringValue(Enum.valueOf(RegistryHive.class, hiveName), key, valueName);
        }
        catch (IllegalArgumentException ex) {
            throw new NativeException("" + hiveName + messages[5]);
        }
    }
    
    
    public static String readStringValue(RegistryHive hive, String key, String name) throws NativeException {
        if (!NativeLoader.isLoaded()) throw new NativeException(messages[1]);
        String result = W32NativeDeclarations.getRegStringValueX(hive.getValue(), key, name);
        if (result.length() < 1) throw new NativeException(messages[2]);
        // A leading 'o' marks success and the remainder is the value; a leading 'X' carries the
        // native error text, and any other first character is treated as a malformed reply.
        if (result.charAt(0) == 'o') return result.substring(1);
        if (result.charAt(0) == 'X') throw new NativeException(result.substring(1));
        throw new NativeException(messages[4]);
    }
    
    
    public static String readChildValue(RegistryHive hive, String key, int n)
            throws RegistryMissingChildException, NativeException {
        if (!NativeLoader.isLoaded()) throw new NativeException(messages[1]);
        String result = W32NativeDeclarations.getRegChildX(hive.getValue(), key, n);
        if (result.length() < 1) throw new NativeException(messages[2]);
        if (result.charAt(0) == 'o') return result.substring(1);
        if (result.charAt(0) == 'X') {
            // A bare 'X' with no message means there is no child at index n, so it gets its own
            // exception type, separate from genuine native failures.
            if (result.length() == 1) { 
                throw new RegistryMissingChildException(messages[3] + n + messages[0] + hive + " " + key + "");
            }
            throw new NativeException(result.substring(1));
        }
        throw new NativeException(messages[4]);
    }
    
    
    // Flips the character of a single-character entry before decoding.
    private static char[] toXorChars(String platformDependent) {
        char[] chars = platformDependent.toCharArray();
        if (chars.length == 1) chars[0] ^= 'J';

        return chars;
    }
    
    // Reverses the position-dependent XOR applied to a string table entry.
    private static String decode(char[] string) {
        // decodeChars aliases the input array, so the characters are rewritten in place before
        // being copied into an interned String.
        char[] decodeChars = string;
        for (int i = 0; i < string.length; i++) {
            decodeChars[i] = (char) (decodeChars[i] ^ ((i%5) == 0 ? 'u' : (i%5) == 1 ? '7' : (i%5) == 2 ? 'C' : (i%5) == 3 ? 'P' : 'J'));
        }
        return new String(decodeChars).intern();
    }

}
