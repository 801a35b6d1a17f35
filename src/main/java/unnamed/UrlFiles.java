package unnamed;

import java.io.File;
import java.net.URL;

/**
 * Utility class for dealing with URL-encoded file names.
 *
 */

public final class UrlFiles
{
    /**
     * The encoded strings used by the methods, decoded when the class is initialized.
     */
    private static String[] strings = {decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    /**
     * This class cannot be instantiated.
     */
    private UrlFiles()
    {
    }

    /**
     * Converts a URL object into a pathname for the platform.
     * <p>
     * The file portion of the URL is percent-decoded, any text from the last '!' on is
     * excluded, known prefixes are removed and the separators are converted to the
     * platform's separator.
     */
    public static String toFilePath(URL url)
    {
        String filename = percentDecode(url.getFile());
        int exclamationIndex = filename.lastIndexOf('!');
        if (exclamationIndex >= 0)
            filename = filename.substring(0, exclamationIndex);

        if (filename.startsWith(strings[1]))
            filename = filename.substring(strings[1].length());

        if (filename.startsWith(strings[0]))
            filename = filename.substring(strings[0].length());

        if (File.separatorChar != '/')
            filename = filename.replace('/', File.separatorChar);

        if (PlatformInfo.isWindowsPlatform())
        {
            if (filename.length() > 2 && filename.charAt(0) == File.separatorChar
                && (filename.charAt(2) == ':'))
            {
                filename = filename.substring(1);
            }
        }


        return filename;
    }

    /**
     * Converts the percent entities of a pathname to their corresponding characters.
     */
    private static String percentDecode(String pathname)
    {
        int pathnamePos = 0;
        int strLength = pathname.length();
        if (strLength == 0)
            return pathname;

        if (pathname.indexOf('%') < 0)
            return pathname;

        char[] buf = new char[strLength];
        int bufIndex = 0;

        while (pathnamePos < strLength)
        {
            char ch = pathname.charAt(pathnamePos);
            if (ch != '%')
            {
                buf[bufIndex++] = ch;
                ++pathnamePos;
            }
            else
            {
                if (pathnamePos < strLength - 2)
                {
                    buf[bufIndex++] = (char) ((hexDigitValue(pathname.charAt(++pathnamePos)) << 4)
                                       | hexDigitValue(pathname.charAt(++pathnamePos)));
                    ++pathnamePos;
                }
                else
                    break;
            }

        }

        return new String(buf, 0, bufIndex);
    }

    /**
     * Converts a hexadecimal digit into an integer.
     */
    private static int hexDigitValue(int digit)
    {
        if (digit >= '0' && digit <= '9')
            return digit - '0';
        if (digit >= 'a' && digit <= 'z')
            return digit - 'a' + 10;
        if (digit >= 'A' && digit <= 'Z')
            return digit - 'A' + 10;
        return 0;
    }

    private static char[] toXorChars(String s)
    {
        char[] xorChars = s.toCharArray();
        if (xorChars.length == 1)
            xorChars[0] ^= 'm';
        return xorChars;
    }

    private static String decodeString(char[] xorChars)
    {
        for(int i = 0, xorCharsLength = xorChars.length; xorCharsLength > i; i++)
	    xorChars[i] ^= new char[]{ '/', ')', '8', 'D', 'm' }[i % 5];
        return new String(xorChars).intern();
    }// end decodeString(char [])
}
