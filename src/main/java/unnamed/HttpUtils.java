/*
 * Provides the program's small network helpers: picking a free local port, and fetching a URL's
 * response as text with an optional post body. fetchUrl honours the server setting, applies one
 * timeout and a length cap, and uses getCharset to choose how to decode the reply. Header names
 * and other fixed strings come from a table that is built once when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

public class HttpUtils {

    /** The setting (a system property) that sends the program's server requests to another server, e.g. a stand-in on this machine. */
    static final String SERVER_SETTING = "app.server";
    /**
     * Index 0 names the response header that getCharset reads and 1 the parameter prefix it
     * matches. Index 3 is the fallback charset name, and 2 and 4 go into request properties when
     * posting.
     */
    private static String[] decodedStrings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    /**
     * Binding to port 0 lets the operating system pick an unused port. The socket is closed before
     * the number is returned, so the port is only known to be free at the moment of the call.
     */
    public static String findFreePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return Integer.toString(port);
    }

    /**
     * Returns the decoded response body, or null if the URL is malformed or any I/O step fails,
     * timeouts included.
     */
    public static String fetchUrl(String protocol, String host, String file, int timeout, byte[] postData, int postDataLength, int maxLength) {
        OutputStream os = null;
        InputStream is = null;

        try {
            String server = System.getProperty(SERVER_SETTING);
            // When the server setting is present, the file is resolved against that base URL, and
            // protocol and host are ignored.
            URL url = server == null ? new URL(protocol, host, file) : new URL(new URL(server), file);
            URLConnection sourceUrl = url.openConnection();
            // The same timeout, in milliseconds, bounds both connecting and each read.
            sourceUrl.setConnectTimeout(timeout);
            sourceUrl.setReadTimeout(timeout);
            sourceUrl.setDoInput(true);
            sourceUrl.setUseCaches(false);
            // Output is enabled only when there is post data, and only the first postDataLength
            // bytes of the array are sent.
            if (postData != null) {
                sourceUrl.setDoOutput(true);
                sourceUrl.setRequestProperty(HttpUtils.decodedStrings[4], HttpUtils.decodedStrings[2]);
                sourceUrl.setRequestProperty(HttpUtils.decodedStrings[4], Long.toString(postDataLength));
                os = sourceUrl.getOutputStream();
                os.write(postData, 0, postDataLength);
            }

            is = sourceUrl.getInputStream();
            Charset charset = HttpUtils.getCharset(sourceUrl);
            // With no usable charset in the response, the fixed fallback name from the table is
            // used.
            if (charset == null) {
                charset = Charset.forName(HttpUtils.decodedStrings[3]);
            }

            InputStreamReader isr = new InputStreamReader(is, charset);

            StringBuilder sb = new StringBuilder();

            char[] buffer = new char[100];
            int total = 0;
            int read;
            // read returns -1 at end of stream; reads that return zero characters are skipped.
            while ((read = isr.read(buffer, 0, 100)) >= 0) {
                if (read > 0) {
                    total += read;
                    // The cap is checked before appending, so the chunk that crosses it is
                    // dropped; with maxLength 250 and reads of 100, the result is 200 characters.
                    if (total > maxLength) {
                        break;
                    }
                    sb.append(new String(buffer, 0, read));
                }
            }

            // Closing the reader also closes the underlying stream.
            FileUtils.closeQuietly(isr);
            return sb.toString();
        } catch (MalformedURLException ignored) {
            return null;
        } catch (IOException ignored) {
            return null;
        }
        finally {
            // Runs on every path, including the null returns, so whichever streams were opened get
            // closed.
            if (os != null) {
                FileUtils.closeQuietly(os);
            }
            if (is != null) {
                FileUtils.closeQuietly(is);
            }
        }
    }

    /**
     * Scans the parameters of one response header for the first whose name Java recognises as a
     * charset. Returns null if the header is absent or no parameter yields a known charset.
     */
    public static Charset getCharset(URLConnection urlConnection) {
        String contentType = urlConnection.getHeaderField(HttpUtils.decodedStrings[0]);
        if (contentType == null) {
            return null;
        }

        for (String param : contentType.split("")) {
            param = param.trim();
            // The parameter is lower-cased only for the prefix test; the charset name is cut from
            // the original text.
            if (param.toLowerCase().startsWith(HttpUtils.decodedStrings[1])) {
                String charset = param.substring(HttpUtils.decodedStrings[1].length());
                if (charset.startsWith("")) {
                    charset = charset.substring(1);
                }
                if (charset.endsWith("")) {
                    charset = charset.substring(0, charset.length() - 1);
                }

                // An invalid or unsupported name does not end the search, and later parameters are
                // still tried.
                try {
                    return Charset.forName(charset);
                } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Returns the string's own char array; a one-character string has its character XORed with a
     * fixed value first.
     */
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] = (char)(c[0] ^ 32);
        }
        return c;
    }

    /**
     * Rewrites the array in place, XORing each character with a key chosen by its position modulo
     * five, and returns the interned string.
     */
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; length > i; ++i) {
            char[] target = buffer;
            int pos = i;
            char c = target[pos];
            int key;
            switch (i % 5) {
                case 0: {
                    key = 25;
                    break;
                }
                case 1: {
                    key = 69;
                    break;
                }
                case 2: {
                    key = 82;
                    break;
                }
                case 3: {
                    key = 101;
                    break;
                }
                default: {
                    key = 32;
                    break;
                }
            }

            target[pos] = (char)(c ^ key);
        }

        return new String(buffer).intern();
    }
}
