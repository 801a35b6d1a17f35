/*
 * Downloads a file named by a path from a fixed host, choosing the suffix and chooser filter by
 * platform. In install mode it writes to a temp location, then launches an installer step and
 * closes the main frame. In save mode it writes to a file the user picks. download() builds the
 * URL, opens the stream, picks the destination, then shows a modal progress dialog while
 * DownloadTask runs on its own thread. The static aborted and errorMessage fields are reset at the
 * start of each call and read once the dialog closes. reportDownload then sends a request to a
 * configured endpoint and throws the reply away.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.EnumSet;

import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;

import solsavo.tool.SolsaVoDialog;

public class DownloadState {

    /**
     * Returns null on success, when the user cancels the file chooser, when closing is refused
     * with an empty reason, or after an abort whose partial file was removed. In every other case
     * it returns a message for the user.
     */
    public static String download(String path, boolean saveOnly)
    {
        // These fields are static and outlive each call, so they are cleared here; otherwise an
        // abort or error from an earlier download would be read as this one's result.
        aborted = false;
        errorMessage = null;
        // Only install mode needs the main frame to be closable. A non-null result means it is
        // not: an empty string ends the call quietly with null, and any other text is returned
        // with a prefix.
        if(!saveOnly)
        {
            String closeResult = MainFrame.getInstance().checkCanClose();
            if(closeResult != null)
                if(closeResult.equals(""))
                    return null;
                else
                    return messages[51] + closeResult;
        }
        String host = messages[45];
        Object filter;
        String suffix;
        // The Windows check runs first, then Mac, then the generic case. The suffix and filter are
        // always chosen as a pair, so the chooser filter matches the name that is built.
        if(PlatformInfo.isWindows51Plus())
        {
            suffix = messages[2];
            filter = exeFilter;
        } else
        if(PlatformInfo.isMacPlatform())
        {
            suffix = messages[19];
            filter = archiveFilter;
        } else
        {
            suffix = messages[13];
            filter = genericFilter;
        }
        // address is only used in error text. The real URL is built separately below from
        // protocol, host and path plus suffix.
        String address = messages[38] + host + path + suffix;
        String urlError = null;
        URL url;
        try
        {
            url = new URL(messages[23], host, path + suffix);
        }
        catch(MalformedURLException malformedurlexception)
        {
            urlError = messages[20] + address + messages[40] + malformedurlexception.getMessage();
            return urlError;
        }
        URLConnection urlconnection;
        try
        {
            urlconnection = url.openConnection();
        }
        catch(IOException ioexception)
        {
            return FileUtils.urlErrorMessage(ioexception, url);
        }
        // A 10-second limit on connecting and a 20-second limit on each read.
        urlconnection.setConnectTimeout(10000);
        urlconnection.setReadTimeout(20000);
        urlconnection.setDoInput(true);
        urlconnection.setUseCaches(false);
        // May be -1 when the server sends no length; that case switches the progress bar to
        // indeterminate mode below.
        int i = urlconnection.getContentLength();
        InputStream inputstream;
        try
        {
            inputstream = urlconnection.getInputStream();
        }
        catch(IOException ioexception1)
        {
            return messages[36] + address + messages[40] + ioexception1.getMessage();
        }
        String fileName;
        // Takes the last path segment as the base name: "a/b/setup" gives "setup", and a path with
        // no slash is used whole.
        int j = path.lastIndexOf('/');
        if(j >= 0)
            fileName = path.substring(j + 1);
        else
            fileName = path;
        File file = null;
        File destination;
        if(!saveOnly)
        {
            try
            {
                // On Mac the file goes into a fresh named temp directory, kept in file so the
                // launch script can be written beside it later. Other platforms use a single temp
                // file named from fileName and suffix.
                if(PlatformInfo.isMacPlatform())
                {
                    file = FileUtils.createNamedTempDir(messages[26]);
                    if(file == null)
                    {
                        // Every early return after the stream is opened closes it first.
                        FileUtils.closeQuietly(inputstream);
                        return messages[34];
                    }
                    destination = new File(file, fileName + suffix);
                } else
                {
                    destination = File.createTempFile(fileName + "", suffix);
                }
            }
            catch(IOException ioexception2)
            {
                FileUtils.closeQuietly(inputstream);
                return messages[47] + ioexception2.getMessage();
            }
        } else
        {
            // Save mode shows a modal chooser with fileName plus suffix preselected in the current
            // directory. The one-element array is handed to the approve listener, and after the
            // dialog closes destination is whatever that array holds.
            ExtendedFileChooser extendedfilechooser = new ExtendedFileChooser(ChooserMode.SAVE, MainFrame.getInstance(), messages[6]);
            extendedfilechooser.addChoosableFileFilter(((FileFilter) (filter)));
            extendedfilechooser.addNameField();
            extendedfilechooser.setFileFilter(((FileFilter) (filter)));
            extendedfilechooser.setSelectedFile(new File(extendedfilechooser.getCurrentDirectory(), fileName + suffix));
            extendedfilechooser.getDialog().pack();
            extendedfilechooser.getDialog().setModal(true);
            extendedfilechooser.getDialog().setAlwaysOnTop(true);
            extendedfilechooser.getDialog().setLocationRelativeTo(MainFrame.getInstance());
            File afile[] = new File[1];
            extendedfilechooser.addActionListener(new ApproveFileListener(afile, extendedfilechooser));
            extendedfilechooser.getDialog().setVisible(true);
            destination = afile[0];
            // Nothing chosen ends the call with null and no message.
            if(destination == null)
            {
                FileUtils.closeQuietly(inputstream);
                return null;
            }
        }
        FileOutputStream fileoutputstream;
        try
        {
            fileoutputstream = new FileOutputStream(destination);
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            FileUtils.closeQuietly(inputstream);
            return FileUtils.fileOpenErrorMessage(filenotfoundexception, destination, messages[30]);
        }
        // The bar's maximum is the content length when known, for example 0..1,500,000 for a
        // 1,500,000-byte reply, or 4,000,000 with indeterminate display when the length is -1.
        int k = i == -1 ? 4000000 : i;
        JProgressBar jprogressbar = new JProgressBar(0, k);
        jprogressbar.setStringPainted(true);
        if(i == -1)
            jprogressbar.setIndeterminate(true);
        SolsaVoDialog jgraspdialog = new SolsaVoDialog(MainFrame.getInstance(), true);
        jgraspdialog.setTitle(messages[12]);
        GBLPanel gblpanel = new GBLPanel();
        gblpanel.addLabel(messages[22], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        gblpanel.add(jprogressbar, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        gblpanel.addButtonPanel(messages[42], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new EnableFlagListener());
        gblpanel.finish();
        jgraspdialog.setContentPane(gblpanel);
        jgraspdialog.pack();
        jgraspdialog.setLocationRelativeTo(MainFrame.getInstance());
        // The task thread must start before the modal dialog is shown, because setVisible(true) on
        // a modal dialog blocks this thread until the dialog closes.
        DownloadTask downloadtask = new DownloadTask(inputstream, url, fileoutputstream, destination, jprogressbar, jgraspdialog);
        (new Thread(downloadtask)).start();
        jgraspdialog.setVisible(true);
        // Both streams are closed here on every outcome, after the dialog has returned.
        FileUtils.closeQuietly(inputstream);
        FileUtils.closeQuietly(fileoutputstream);
        if(aborted)
        {
            // A partial file counts as removed if delete succeeds or it is already gone. Only if
            // it remains does the message include its path.
            boolean deleted = destination.delete() || !destination.exists();
            return deleted ? null : messages[4] + destination.getAbsolutePath() + messages[5] + messages[14];
        }
        if(errorMessage != null)
        {
            // The download error is returned, with a note about the leftover file added only when
            // it could not be removed.
            boolean deleted = destination.delete() || !destination.exists();
            return errorMessage + (deleted ? "" : messages[3] + destination.getAbsolutePath() + messages[5] + messages[14]);
        }
        // The download is reported only after a full, error-free copy.
        reportDownload(fileName + suffix);
        if(!saveOnly)
        {
            // Windows: copies the installer from the tools directory to a temp file and runs that
            // copy. Its arguments are the downloaded file, the install directory with a prefix,
            // and a data-directory file, each percent-encoded.
            if(PlatformInfo.isWindows51Plus())
            {
                Object obj1 = null;
                File installer = new File(AppPaths.getToolsDir(), messages[24]);
                File installerCopy = null;
                String installError;
                try
                {
                    installerCopy = File.createTempFile(messages[1], messages[2]);
                    installError = FileCreator.copyContents(installer, installerCopy, true);
                }
                catch(IOException ioexception3)
                {
                    installError = messages[39] + ioexception3.getMessage();
                }
                if(installError == null)
                {
                    File file5 = new File(AppPaths.getDataDir(), messages[18]);
                    try
                    {
                        ProcessLauncher.percentEncode(destination.getAbsolutePath(), true);
                        Runtime.getRuntime().exec(new String[] {
                            installerCopy.getAbsolutePath(), ProcessLauncher.percentEncode(destination.getAbsolutePath(), true), ProcessLauncher.percentEncode(messages[33] + AppPaths.getInstallDir().getAbsolutePath() + "", true), ProcessLauncher.percentEncode(file5.getAbsolutePath(), true)
                        });
                    }
                    catch(IOException ioexception4)
                    {
                        // If launching fails, the temp copy is deleted now, or at JVM exit when
                        // deletion fails.
                        if(!installerCopy.delete())
                            installerCopy.deleteOnExit();
                        installError = messages[50] + ioexception4.getMessage();
                    }
                }
                // Fallback for when the copy or the launch failed: runs a separate command built
                // from the destination and install directory. If that also fails, the download is
                // deleted and a message is returned.
                if(installError != null)
                {
                    try
                    {
                        Runtime.getRuntime().exec(new String[] {
                            messages[7], messages[11], messages[28] + destination.getAbsolutePath() + messages[16] + AppPaths.getInstallDir().getAbsolutePath() + messages[28]
                        });
                    }
                    catch(IOException ioexception5)
                    {
                        boolean deleted = destination.delete() || !destination.exists();
                        return messages[15] + destination.getAbsolutePath() + messages[40] + ioexception5.getMessage() + (deleted ? "" : messages[25]);
                    }
                }
            } else
            if(PlatformInfo.isMacPlatform())
            {
                // file is non-null here, since this branch is reached only in install mode on Mac,
                // where the temp directory was created and checked.
                File script;
                try
                {
                    script = File.createTempFile(messages[26], messages[46], file);
                }
                catch(IOException ioexception8)
                {
                    return messages[44] + file.getAbsolutePath() + messages[40] + ioexception8.getMessage();
                }
                String destinationName = destination.getName();
                // The script text is assembled from fixed fragments, the temp directory path and
                // name, the downloaded file name and the script's own name.
                char scriptChars[] = (messages[52] + file.getAbsolutePath() + messages[49] + messages[27] + messages[41] + destinationName + messages[49] + messages[17] + destinationName + messages[49] + messages[10] + script.getName() + messages[49] + messages[29] + messages[37] + file.getName() + messages[49] + messages[35]).toCharArray();
                // A non-null result from writeChars means the write failed, and the script path is
                // reported.
                if(FileUtils.writeChars(script, Charset.defaultCharset(), scriptChars, scriptChars.length, EnumSet.noneOf(WriteOption.class)) != null)
                {
                    return messages[43] + script.getAbsolutePath() + messages[0];
                }
                try
                {
                    // First runs a helper command on the script; then the script itself is
                    // executed. Each failure, including interruption, returns a message naming the
                    // script.
                    ProcessRunner.runProcess(new String[] {
                        messages[8], messages[9], script.getAbsolutePath()
                    }, 2000L, 0, null);
                }
                catch(IOException ioexception9)
                {
                    return messages[32] + script.getAbsolutePath() + messages[40] + ioexception9.getMessage();
                }
                catch(InterruptedException interruptedexception)
                {
                    return messages[32] + script.getAbsolutePath() + messages[48] + messages[31];
                }
                try
                {
                    Runtime.getRuntime().exec(new String[] {
                        script.getAbsolutePath()
                    });
                }
                catch(IOException ioexception10)
                {
                    return messages[21] + script.getAbsolutePath() + messages[40] + ioexception10.getMessage();
                }
            }
        }
        // Reached after a Windows or Mac launch, on the generic platform with no launch step, and
        // also in save mode; in every one of these cases the main frame is closed.
        MainFrame.getInstance().closeAndRelease();
        return null;
    }

    /**
     * Builds the URL from the configured endpoint's host and path, a fixed piece and the file
     * name. A missing endpoint or any failure along the way ends it silently.
     */
    private static void reportDownload(String s)
    {
        ServerEndpoint serverendpoint = ConfigProvider.getEntry();
        if(serverendpoint == null)
            return;
        URL url;
        try
        {
            url = new URL(messages[38] + serverendpoint.getHost() + serverendpoint.getPath() + messages[53] + s);
        }
        catch(MalformedURLException malformedurlexception)
        {
            return;
        }
        URLConnection urlconnection;
        try
        {
            urlconnection = url.openConnection();
        }
        catch(IOException ioexception)
        {
            return;
        }
        urlconnection.setConnectTimeout(10000);
        urlconnection.setDoInput(true);
        urlconnection.setUseCaches(false);
        InputStream inputstream;
        try
        {
            inputstream = urlconnection.getInputStream();
        }
        catch(IOException ioexception1)
        {
            return;
        }
        // Reads the reply in 100-byte chunks until end of stream, so the whole request completes;
        // the bytes are discarded.
        byte buffer[] = new byte[100];
        try
        {
            while(inputstream.read(buffer, 0, 100) >= 0) ;
        }
        catch(IOException ioexception2)
        {
            return;
        }
        FileUtils.closeQuietly(inputstream);
    }


    private static char[] xorPrepare(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x3E;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++i)
            chars[i] ^= (char) (i % 5 == 0 ? 0x04 : i % 5 == 1 ? 0x5D : i % 5 == 2 ? 0x63 : i % 5 == 3 ? 0x73 : 0x3E);
        return new String(chars).intern();
    }


    /**
     * Package-visible and static so other code can set them while download() is blocked on the
     * modal dialog.
     */
    static boolean aborted;
    static String errorMessage;
    /**
     * Used only to set the filter on the save-mode chooser.
     */
    private static FileFilter exeFilter;
    private static FileFilter archiveFilter;
    private static FileFilter genericFilter;

    /**
     * Computed once at class load by the helpers above. The 54 entries, indexed 0 to 53, are used
     * by position throughout the class, so any change to their order must be matched at every use.
     */
    private static String[] messages = {
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")),
        xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare(""))
    };
    static {
        exeFilter = new ExtensionFileFilter(xorDecode(xorPrepare("")), xorDecode(xorPrepare("")));
        archiveFilter = new ExtensionFileFilter(xorDecode(xorPrepare("")), xorDecode(xorPrepare("")));
        genericFilter = new ExtensionFileFilter(xorDecode(xorPrepare("")), xorDecode(xorPrepare("")));
    }

}
