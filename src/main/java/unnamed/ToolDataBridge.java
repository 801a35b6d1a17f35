package unnamed;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;

import solsavo.tool.ToolCreateData;

/**
* Implementation of ToolCreateData used by tools.
*/

public class ToolDataBridge implements ToolCreateData {

    private static String fileNameFor(Class clas, int ix) {
        // name by class and index
        int mod = ix % 731;
        return clas.getName() + mod;
    }

    /**
    * Store string in the temporary folder for later retrieval,
    * or do nothing if there is no such folder.
    */

    public void storeData(Class clas, int ix, String data) {
        File tmpFolder = AppDirectories.getTempDir();
        if (tmpFolder == null)
            return;
        File savePath = new File(tmpFolder, fileNameFor(clas, ix));
        char[] chars = data.toCharArray();
        FileUtils.saveCharsWithDialog(savePath, CharsetUtil.getPrimaryCharset(), false,
            chars, chars.length, false, false, null);
    }

    /**
    * Retrieve string stored by storeData,
    * or return null if there is none.
    */

    public String getData(Class clas, int ix) {
        File tmpFolder = AppDirectories.getTempDir();
        if (tmpFolder == null)
            return null;
        TextSource loadResult = FileUtils.readTextFile(
            new File(tmpFolder, fileNameFor(clas, ix)), CharsetUtil.getPrimaryCharset());
        char[] chars = loadResult.getChars(); // raw chars
        if (chars == null)
            return null;
        int length = loadResult.getOffset();
        return new String(chars, 0, length);
    }

    /**
    * Called from tool when it has changed something that effects the GUI.
    */

    public void guiChanged() {
        MainFrame.getInstance().refreshAll();
    }

    public void parentChanged(File parentFile) {
        FileDeleter.fileChanged(parentFile);
    }
    
    /** Opens the file for editing. */

    public void editFile(File file) {
        ContextOwner.openFile(file.getAbsolutePath(), -1, 6,
            MainFrame.getInstance(), 0L);
    }

    public void autoCSD(File file) {
        ContextOwner activeDoc = ContextOwner.findByFile(file);
        if (activeDoc != null)
            activeDoc.save();
    }
    
    /**
    * Show error message from tool.
    */

    public void showError(Component parent, String title, String message) {
        PromptDialog.showErrorDialog(parent, message, title);
    }

    /**
    * Show informational message from tool.
    */

    public void showMessage(Component parent, String title, String message) {
        PromptDialog.showInformationDialog(parent, message, title);
    }

    /**
    * Show question from tool and return the answer.
    */

    public String showQuestion(Component parent, String question,
            String optionsForID, String yesLabel, String noLabel) {
        return PromptDialog.showQuestion(parent,
            optionsForID, question,
            yesLabel, noLabel
            ).getText();
    }

    /**
    * Create temporary file holding the given source.
    * @param parent parent component for error messages if any
    * @param title title of process for error messages
    * @return the file written, or null if there was an error,
    * in which case a message was shown
    */

    public File createTmpFile(Component parent, String prefix, String suffix,
            String source, Charset charset, String title) {
        // allocate a temporary file
        File result;
        try {
            result = File.createTempFile(prefix, suffix);
        }
        catch (IOException ex) {
            showMessage(parent, title + messages[1],
                messages[0] + ex.getMessage());
            return null;
        }
        // write a document to that temporary file
        try {
            BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(result), charset)
                );
            writer.write(source);
            writer.close();
        }
        catch (IOException ex) {
            showMessage(parent, title + messages[1],
                messages[2] + result.getAbsolutePath()
                + messages[3] + ex.getMessage());
            return null;
        }
        return result;
    }

    /**
    * Open a URL in a browser.
    */

    public void openURL(URL url) throws IOException {
        BrowserLauncher.browse(url.toString());
    }

    /**
    * Save text file as specified.
    */

    public String writeFile(File initialFolder, Charset charset,
            boolean isTransient, String initialName) {
        return FileUtils.writeText(initialFolder, charset,
            isTransient, initialName);
    }

    private static String[] messages = { xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")) };

    // decode obscured strings

    private static char[] toXorChars(String orig) {
        char[] ret2 = orig.toCharArray();
        if (ret2.length == 1)
            ret2[0] ^= 122;
        return ret2;
    }

    private static String xorToString(char[] ret2) {
        for (int ix2 = 0, n2 = ret2.length;  ix2 < n2;  ix2++)
            ret2[ix2] ^= ix2 % 5 == 0 ? 46 : ix2 % 5 == 1 ? 40
                : ix2 % 5 == 2 ? 9 : ix2 % 5 == 3 ? 19 : 122;
        return new String(ret2).intern();
    }

    // end obscure string
    
} // class ToolDataBridge
