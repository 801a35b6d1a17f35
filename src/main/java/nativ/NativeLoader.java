package nativ;

import unnamed.SystemUtils;

import java.awt.Window;
import java.io.File;
import java.util.List;

import unnamed.PlatformInfo;

public final class NativeLoader {

    private NativeLoader() { }
    
    
    private static boolean loaded = false;
    
    
    private static String[] messages = new String[] {
        decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
        decode(toXorChars("")), decode(toXorChars("")),
        decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
        decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
        decode(toXorChars("")), decode(toXorChars("")),
        decode(toXorChars("")),
    };
    
    
    public static String loadLibrary(File baseDir) {
        String result = "";
        String baseDirPath = SystemUtils.getProperty(messages[5]) + messages[7];
        try {
            System.load(baseDirPath);
        }
        catch (UnsatisfiedLinkError ex) {
            result += messages[3];
            System.err.println(messages[12] + ex + "\n");
        }
        
        if (!PlatformInfo.isWindowsStandard()) {
            return result + messages[10] + messages[4];
        }
        
        String libName;
        if (PlatformInfo.isWindowsCompatible()) libName = messages[2];
        else libName = messages[11];
        
        File location = new File(baseDir, libName);        
        try {
            System.load(location.getPath());
            loaded = true;
            result += libName;
        }
        catch (UnsatisfiedLinkError ex) {
            System.err.println(messages[13] + libName + messages[9] + ex + "\n");
            result += libName + messages[8];
        }
        
        if (loaded) {
            try {
                W32NativeDeclarations.setupX();
            }
            catch (Throwable ex) {
                result +=  libName + messages[6];
                loaded = false;
            }
        }
        
        return result;
    }
    
    
    public static boolean isLoaded() { return loaded; }
    
    
    // Replaces each '%' in the paths and joins them with separators for the native call.
    public static void deleteFiles(List files, Window owner) {
        if (!loaded) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < files.size(); i++) {
            String f = (String) files.get(i);
            if (f.indexOf('%') >= 0) {
                for (int j = 0; j < f.length(); j++) {
                    char ch = f.charAt(j);
                    if (ch == '%') sb.append(messages[1]);
                    else sb.append(ch);
                }
            }
            else sb.append(f);
            sb.append(messages[0]);
        }
        sb.append(messages[0]);
        W32NativeDeclarations.deleteFilesX(sb.toString(), owner);
    }
    
    
    public static String getUserHome() {
        if (!loaded) return null;
        try {
            return W32NativeDeclarations.getUserHomeX();
        }
        catch (Throwable ex) {
            return null;
        }
    }
    
    
    // Flips the character of a single-character entry before decoding.
    private static char[] toXorChars(String platformDependent) {
        char[] chars = platformDependent.toCharArray();
        if (chars.length == 1) chars[0] ^= '<';

        return chars;
    }
    
    // Reverses the position-dependent XOR applied to a string table entry.
    private static String decode(char[] string) {
        char[] decodeChars = string;
        for (int i = 0; i < string.length; i++) {
            decodeChars[i] = (char) (decodeChars[i] ^ ((i%5) == 0 ? '\\' : (i%5) == 1 ? '\u001e' : (i%5) == 2 ? 'U' : (i%5) == 3 ? '\u0002' : '<'));
        }
        return new String(decodeChars).intern();
    }

}
