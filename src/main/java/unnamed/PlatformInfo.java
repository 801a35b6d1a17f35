package unnamed;

/**
 * Caches info as to what kind of platform we are running on.
 */

public final class PlatformInfo {

    // values
    private static OsFamily platform;
    private static boolean windowsSpecial;
    private static boolean windowsStandard;
    private static boolean windowsCompatible;
    private static boolean windows51Plus; // version 5.1 or later
    private static boolean windows6Plus; // version 6 or later
    private static boolean windows8Plus; // version 8 or later
    private static boolean osNameExact;

    // static initializer
    static {
        final String os=SystemUtils.getProperty(decrypt(toChars("")));
        if (os.startsWith(decrypt(toChars("")))) {
            platform=OsFamily.MAC;
        }
        else if (os.startsWith(decrypt(toChars("")))) {
            platform=OsFamily.WIN;
            if (os.endsWith(decrypt(toChars(""))) || os.endsWith(decrypt(toChars("")))
                || os.endsWith(decrypt(toChars("")))) {
                windowsSpecial=true;
            }
            else {
                windowsStandard=true;
                String ver=SystemUtils.getProperty(decrypt(toChars("")));
                boolean failed=false;
                double val=0;
                try {
                    val=Double.parseDouble(ver);
                }
                catch (NumberFormatException e) {
                    failed=true;
                }
                if (failed) {
                    if (os.endsWith(decrypt(toChars("")))) {
                        windows51Plus=true;
                    }
                    else if (os.endsWith(decrypt(toChars("")))
                        || os.endsWith("")) {
                        windows51Plus=true; 
                        windows6Plus=true;
                    }
                    else if (os.endsWith("")) {
                        windows51Plus=true;
                        windows6Plus=true;
                        windows8Plus=true;
                    }
                }
                else {
                    windows51Plus=val>=5.1;
                    windows6Plus=val>=6.0;
                    windows8Plus=val>=8.0;
                }
                String otherProperty=SystemUtils.getProperty(decrypt(toChars("")));
                windowsCompatible=otherProperty.equals(decrypt(toChars(""))) || otherProperty.equals(decrypt(toChars("")));
            }
        }
        else {
            platform=OsFamily.NOT_WIN_OR_MAC;
        }
        osNameExact=os.equals(decrypt(toChars("")));
        SystemUtils.getProperty(decrypt(toChars("")));
    }

    /**
     * Constructor - not public, since all method are static.
     */
    private PlatformInfo() {}

    //
    // accessors
    //

    public static boolean isWindowsSpecial() {return windowsSpecial;}

    public static boolean isWindowsStandard() {return windowsStandard;}

    public static boolean isWindowsCompatible() {return windowsCompatible;}

    public static boolean isWindows51Plus() {return windows51Plus;}

    public static boolean isWindows6Plus() {return windows6Plus;}

    public static boolean isWindows8Plus() {return windows8Plus;}

    /**
     * Returns true if running on Windows.
     */
    public static boolean isWindowsPlatform() {return platform==OsFamily.WIN;}

    /**
     * Returns true if running on a Mac.
     */
    public static boolean isMacPlatform() {return platform==OsFamily.MAC;}

    /**
     * Returns true if running on a Mac or on some other platform.
     */
    public static boolean isMacOrOther() {return (platform==OsFamily.NOT_WIN_OR_MAC) || (platform==OsFamily.MAC);}

    /**
     * Returns true if running on neither Windows nor a Mac.
     */
    public static boolean isOtherPlatform() {return platform==OsFamily.NOT_WIN_OR_MAC;}

    /**
     * Returns true if the platform name matched exactly.
     */
    public static boolean isOsNameExact() {return osNameExact;}

    /**
     * Gets identifier of basic platform.
     */
    public static OsFamily getPlatform() {return platform;}

    /**
     * Returns true on a Mac with more than one screen, or with one screen that passes the further display checks.
     */
    public static boolean isMacLargeDisplay() {
        if ( ! isMacPlatform()) {return false;}
        final DisplayInfo info=DisplayInfo.getInstance();
        int nScreens=info.getMajor();
        if (nScreens>1) {return true;}
        else if (nScreens<1) {return false;}
        else if (info.getMinor()>0) {return true;}
        else {return (info.getPatch()>=60);}
    }
    
    private static char[] toChars(String s) {char[] chars=s.toCharArray();if (chars.length== 1) {chars[0]=(char)((int)chars[0]^58);}return chars;}
    
    private static String decrypt(char[] chars) {
        for (int a=0,b=chars.length;a<b;a++) {
            switch (a%5) {
                case 0: chars[a]=(char)((int)chars[a]^60); break;
                case 1: chars[a]=(char)((int)chars[a]^72); break;
                case 2: chars[a]=(char)((int)chars[a]^99); break;
                case 3: chars[a]=(char)((int)chars[a]^18); break;
                default: chars[a]=(char)((int)chars[a]^58); break;
            }
        }
        return new String(chars).intern();
    }
}
