/*
 * Builds two labels for a signature entry. The display text is the suffix-adjusted name, the
 * optional class name and a simplified type name taken from the signature. The plain text is the
 * adjusted plain name with the optional class name.
 */
package unnamed;

import com.sun.jdi.Type;

class SignatureItem implements ParameterInfo {

    public SignatureItem(String name, String plainName, String signature, String className,
            Type returnType, boolean stripSuffix)
    {
        this.name = name;
        this.signature = signature;
        // With stripSuffix set, a name ending in strings[1] loses its last two characters and
        // gains strings[0].
        if (stripSuffix && this.name.endsWith(strings[1]))
            displayText = this.name.substring(0, this.name.length() - 2) + strings[0];
        else
            displayText = this.name;
        // Formatted from the original name and signature, not from the adjusted display name.
        String formatted = AccessUtil.simplifyTypeName(this.name, this.signature, true);
        if (className != null)
            displayText = displayText + " " + className + formatted;
        else
            displayText = displayText + formatted;

        // The same suffix rule applies to the plain name, which never gets the formatted
        // signature.
        if (stripSuffix && plainName.endsWith(strings[1]))
            this.plainText = plainName.substring(0, plainName.length() - 2) + strings[0];
        else
            this.plainText = plainName;
        if (className != null)
            this.plainText = this.plainText + " " + className;
    }

    public String toString()
    {
        return displayText;
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public String getPlainText()
    {
        return plainText;
    }

    String name;
    private String signature;
    private String displayText;
    private String plainText;

    /**
     * Computed once at class load, before any constructor can read them.
     */
    private static String[] strings = {xorToString(stringToChars("")),
            xorToString(stringToChars(""))};

    private static char[] stringToChars(String source)
    {
        char[] chars = source.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x64);
        return chars;
    }

    private static String xorToString(char chars[])
    {
        int len = chars.length;
        for(int i = 0; i < len; i++)
            chars[i] = (char)(chars[i] ^ (char)(i % 5 == 0 ? 7 : i % 5 == 1 ? 122 : i % 5 == 2 ? 33 : i % 5 == 3 ? 53 : 100));
        return (new String(chars)).intern();
    }
}
