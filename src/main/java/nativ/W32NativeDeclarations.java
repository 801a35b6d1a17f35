/*
 * Declares the native library's entry points; the JVM binds them only after NativeLoader has
 * loaded the library with System.load, and earlier calls throw UnsatisfiedLinkError.
 */
package nativ;

public final class W32NativeDeclarations {

    private W32NativeDeclarations() { }
    
    public static native void setupX();
    public static native void setIconX(Object w, String name);
    public static native void deleteFilesX(String s, Object w);
    public static native String getRegStringValueX(int hiveCode, String key, String name);
    public static native String getRegChildX(int hiveCode, String key, int n);
    public static native String getUserHomeX();
    
}
