package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.WindowConstants;

public final class UrlOpener {

    private static BrowserFrame frame;
    private static Pattern pattern;
    private static String[] messages;
    static {messages = new String[]{ decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars("")),
        decryptString(xorChars(""))};
    pattern = Pattern.compile(decryptString(xorChars(""))); }

    //Private Constructor to prevent instantiation
    private UrlOpener(){
    }

    /**
     * Opens a local file in the browser.
     */
    public static void openFile(File target,
                                boolean newUrl,
                                Component parent) {
        //Forcing File Existence
        if (!target.exists()) {
            PromptDialog.showError(parent, UrlOpener.messages[1]);
            return;
        }
        try {
            UrlOpener.openUrl(target.toURI().toURL(), null, null, newUrl, parent);
        }
        catch (MalformedURLException e) {
            PromptDialog.showError(parent, UrlOpener.messages[0] + e.getMessage());
        }
        catch (IllegalArgumentException e) {
            PromptDialog.showError(parent, UrlOpener.messages[0] + e.getMessage());
        }
    }

    /**
     * Opens a file in the default web browser if desktop browsing is enabled, otherwise
     * will open in solsaVo browser on the page specified by page, or the file if the
     * page does not exist.  Will always use solsaVo browser if desktop browsing fails.
     */
    public static void openFile(File page,
                                String pageRef,
                                File file,
                                boolean newUrl,
                                Component parent) {
        if(!file.exists()) {
            PromptDialog.showError(parent, UrlOpener.messages[1]);
            return;
        }
        if(!page.exists()) {
            openFile(file, newUrl, parent);
            return;
        }
        try {
            URI pageURI = page.toURI();
            URI fileURI = file.toURI();

            // Converting to URL
            openUrl(pageURI.toURL(), pageRef, fileURI.toURL(), newUrl, parent);
        }
        catch (MalformedURLException e) {
            PromptDialog.showError(parent, UrlOpener.messages[0] + e.getMessage());
        }
        catch (IllegalArgumentException e) {
            PromptDialog.showError(parent, UrlOpener.messages[0] + e.getMessage());
        }
    }

    /**
     * Opens a URL in the browser.
     * 
     * @param url The URL to open
     */
    public static void openUrl(String url,
                               boolean newUrl,
                               Component parent) {
        try {
            UrlOpener.openUrl(new URL(url), null, null, newUrl, parent);
        }
        catch (MalformedURLException e) {
            PromptDialog.showError(parent, UrlOpener.messages[0] + e.getMessage());
        }
    }

    /**
     * Opens a URL in the external web browser if desktop browsing is enabled, otherwise
     * will use the solsaVo internal browser.
     * 
     * @param url The URL to open
     * @param external Whether the URL will be sent to the external browser
     */
    public static void openUrl(String url,
                               boolean newUrl,
                               Component parent,
                               boolean external) {
        try {
            UrlOpener.openUrl(new URL(url), null, null, newUrl, parent, external);
        }
        catch (MalformedURLException e) {
            PromptDialog.showError(parent, UrlOpener.messages[0] + e.getMessage());
        }
    }

    /**
     * Opens a URL in the default web browser if desktop browsing is enabled, otherwise
     * this will open in "internal" browser window.
     * The fallback URL should be the base page's URL.
     */
    public static void openUrl(URL url,
                               String ref,
                               URL fallbackURL,
                               boolean newUrl,
                               Component parent) {
        UrlOpener.openUrl(url, ref, fallbackURL, newUrl, parent, MainFrame.getInstance().isFilterEnabled());
    }

    /**
     * Opens a URL in the default web browser if external is set, otherwise or if that
     * fails this will open in the "internal" browser window.
     * The fallback URL should be the base page's URL.
     */
    public static void openUrl(URL url,
                                String ref,
                                URL fallbackURL,
                                boolean newUrl,
                                Component parent,
                                boolean external) {
        if (external) {
            try {
                if (ref == null) {
                    //plain url
                    BrowserLauncher.browse(url.toString());
                }
                else {
                    //url with ref appended
                    BrowserLauncher.browseWithFallback(url.toString() + ref, fallbackURL.toString());
                }
                return;
            }
            catch(IOException e) {
                PromptDialog.showError(parent, UrlOpener.messages[5] + e.getMessage());
            }
        }
        if(UrlOpener.frame != null) {
            if(newUrl) {
                UrlOpener.frame.loadPageWithHistory(url);
            }
            else {
                UrlOpener.frame.loadPage(url);
            }
        }
        if(UrlOpener.frame == null) {
            try {
                UrlOpener.frame =
                new BrowserFrame(null,
                                 url,
                                 UrlOpener.messages[8],
                                 UrlOpener.messages[7]);
                WindowIcons.setIcons(UrlOpener.frame,
                                     null,
                                     UrlOpener.messages[6]);
                UrlOpener.frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

                UrlOpener.frame.setTitle(UrlOpener.messages[10]);
            }
            catch (MalformedURLException e) {
                PromptDialog.showError(parent, UrlOpener.messages[9] + e.getMessage());
                return;
            }
        }
        UrlOpener.frame.setState(Frame.NORMAL);
        UrlOpener.frame.setVisible(true);
    }

    public static void close() {
        if(UrlOpener.frame != null) {
            UrlOpener.frame.setVisible(false);
        }
    }

    /**
     * Returns the name unchanged for versions before 8, otherwise with some
     * parts removed or replaced and spaces dropped.
     *
     * @param normal The name
     * @param version The version text, or null to use the running version
     * @return the name to use
     */
    public static String normalizeName(String normal, String version) {
        if(version != null) {
            Matcher matcher = UrlOpener.pattern.matcher(version);
            try {
                if(matcher.find() && matcher.groupCount() == 1 && Integer.parseInt(matcher.group(1)) < 8)
                    return normal;
            }
            catch (NumberFormatException nfe) {
            }
        }
        else if(DisplayInfo.getInstance().getMajor() == 1 &&
                DisplayInfo.getInstance().getMinor() < 8) {
            return normal;
        }
        return normal.replaceAll(UrlOpener.messages[4], "").replaceAll(UrlOpener.messages[3], UrlOpener.messages[2]).replace(" ", "");
    }

        private static char[] xorChars(String s){char[] c=s.toCharArray();if(c.length== 1)c[0]^=0x53;return c;}
    private static String decryptString(char[] c){for(int i=0,len=c.length;i<len;i++){switch(i%5){case 0:c[i]^=0x20;break;case 1:c[i]^=0x14;break;case 2:c[i]^=0x1a;break;case 3:c[i]^=0x22;break;default:c[i]^=0x53;}}return new String(c).intern();}
}
