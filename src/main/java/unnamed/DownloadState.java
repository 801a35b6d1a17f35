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

    public static String download(String path, boolean saveOnly)
    {
        aborted = false;
        errorMessage = null;
        if(!saveOnly)
        {
            String s1 = MainFrame.getInstance().checkCanClose();
            if(s1 != null)
                if(s1.equals(""))
                    return null;
                else
                    return messages[51] + s1;
        }
        String s2 = messages[45];
        Object obj;
        String s3;
        if(PlatformInfo.isWindows51Plus())
        {
            s3 = messages[2];
            obj = exeFilter;
        } else
        if(PlatformInfo.isMacPlatform())
        {
            s3 = messages[19];
            obj = archiveFilter;
        } else
        {
            s3 = messages[13];
            obj = genericFilter;
        }
        String s4 = messages[38] + s2 + path + s3;
        String s5 = null;
        URL url;
        try
        {
            url = new URL(messages[23], s2, path + s3);
        }
        catch(MalformedURLException malformedurlexception)
        {
            s5 = messages[20] + s4 + messages[40] + malformedurlexception.getMessage();
            return s5;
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
        urlconnection.setConnectTimeout(10000);
        urlconnection.setReadTimeout(20000);
        urlconnection.setDoInput(true);
        urlconnection.setUseCaches(false);
        int i = urlconnection.getContentLength();
        InputStream inputstream;
        try
        {
            inputstream = urlconnection.getInputStream();
        }
        catch(IOException ioexception1)
        {
            return messages[36] + s4 + messages[40] + ioexception1.getMessage();
        }
        String s6;
        int j = path.lastIndexOf('/');
        if(j >= 0)
            s6 = path.substring(j + 1);
        else
            s6 = path;
        File file = null;
        File file1;
        if(!saveOnly)
        {
            try
            {
                if(PlatformInfo.isMacPlatform())
                {
                    file = FileUtils.createNamedTempDir(messages[26]);
                    if(file == null)
                    {
                        FileUtils.closeQuietly(inputstream);
                        return messages[34];
                    }
                    file1 = new File(file, s6 + s3);
                } else
                {
                    file1 = File.createTempFile(s6 + "", s3);
                }
            }
            catch(IOException ioexception2)
            {
                FileUtils.closeQuietly(inputstream);
                return messages[47] + ioexception2.getMessage();
            }
        } else
        {
            ExtendedFileChooser extendedfilechooser = new ExtendedFileChooser(ChooserMode.SAVE, MainFrame.getInstance(), messages[6]);
            extendedfilechooser.addChoosableFileFilter(((FileFilter) (obj)));
            extendedfilechooser.addNameField();
            extendedfilechooser.setFileFilter(((FileFilter) (obj)));
            extendedfilechooser.setSelectedFile(new File(extendedfilechooser.getCurrentDirectory(), s6 + s3));
            extendedfilechooser.getDialog().pack();
            extendedfilechooser.getDialog().setModal(true);
            extendedfilechooser.getDialog().setAlwaysOnTop(true);
            extendedfilechooser.getDialog().setLocationRelativeTo(MainFrame.getInstance());
            File afile[] = new File[1];
            extendedfilechooser.addActionListener(new ApproveFileListener(afile, extendedfilechooser));
            extendedfilechooser.getDialog().setVisible(true);
            file1 = afile[0];
            if(file1 == null)
            {
                FileUtils.closeQuietly(inputstream);
                return null;
            }
        }
        FileOutputStream fileoutputstream;
        try
        {
            fileoutputstream = new FileOutputStream(file1);
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            FileUtils.closeQuietly(inputstream);
            return FileUtils.fileOpenErrorMessage(filenotfoundexception, file1, messages[30]);
        }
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
        DownloadTask downloadtask = new DownloadTask(inputstream, url, fileoutputstream, file1, jprogressbar, jgraspdialog);
        (new Thread(downloadtask)).start();
        jgraspdialog.setVisible(true);
        FileUtils.closeQuietly(inputstream);
        FileUtils.closeQuietly(fileoutputstream);
        if(aborted)
        {
            boolean flag = file1.delete() || !file1.exists();
            return flag ? null : messages[4] + file1.getAbsolutePath() + messages[5] + messages[14];
        }
        if(errorMessage != null)
        {
            boolean flag1 = file1.delete() || !file1.exists();
            return errorMessage + (flag1 ? "" : messages[3] + file1.getAbsolutePath() + messages[5] + messages[14]);
        }
        reportDownload(s6 + s3);
        if(!saveOnly)
        {
            if(PlatformInfo.isWindows51Plus())
            {
                Object obj1 = null;
                File file2 = new File(AppPaths.getToolsDir(), messages[24]);
                File file3 = null;
                String s11;
                try
                {
                    file3 = File.createTempFile(messages[1], messages[2]);
                    s11 = FileCreator.copyContents(file2, file3, true);
                }
                catch(IOException ioexception3)
                {
                    s11 = messages[39] + ioexception3.getMessage();
                }
                if(s11 == null)
                {
                    File file5 = new File(AppPaths.getDataDir(), messages[18]);
                    try
                    {
                        ProcessLauncher.percentEncode(file1.getAbsolutePath(), true);
                        Runtime.getRuntime().exec(new String[] {
                            file3.getAbsolutePath(), ProcessLauncher.percentEncode(file1.getAbsolutePath(), true), ProcessLauncher.percentEncode(messages[33] + AppPaths.getInstallDir().getAbsolutePath() + "", true), ProcessLauncher.percentEncode(file5.getAbsolutePath(), true)
                        });
                    }
                    catch(IOException ioexception4)
                    {
                        if(!file3.delete())
                            file3.deleteOnExit();
                        s11 = messages[50] + ioexception4.getMessage();
                    }
                }
                if(s11 != null)
                {
                    try
                    {
                        Runtime.getRuntime().exec(new String[] {
                            messages[7], messages[11], messages[28] + file1.getAbsolutePath() + messages[16] + AppPaths.getInstallDir().getAbsolutePath() + messages[28]
                        });
                    }
                    catch(IOException ioexception5)
                    {
                        boolean flag3 = file1.delete() || !file1.exists();
                        return messages[15] + file1.getAbsolutePath() + messages[40] + ioexception5.getMessage() + (flag3 ? "" : messages[25]);
                    }
                }
            } else
            if(PlatformInfo.isMacPlatform())
            {
                File file4;
                try
                {
                    file4 = File.createTempFile(messages[26], messages[46], file);
                }
                catch(IOException ioexception8)
                {
                    return messages[44] + file.getAbsolutePath() + messages[40] + ioexception8.getMessage();
                }
                String s10 = file1.getName();
                char ac2[] = (messages[52] + file.getAbsolutePath() + messages[49] + messages[27] + messages[41] + s10 + messages[49] + messages[17] + s10 + messages[49] + messages[10] + file4.getName() + messages[49] + messages[29] + messages[37] + file.getName() + messages[49] + messages[35]).toCharArray();
                if(FileUtils.writeChars(file4, Charset.defaultCharset(), ac2, ac2.length, EnumSet.noneOf(WriteOption.class)) != null)
                {
                    return messages[43] + file4.getAbsolutePath() + messages[0];
                }
                try
                {
                    ProcessRunner.runProcess(new String[] {
                        messages[8], messages[9], file4.getAbsolutePath()
                    }, 2000L, 0, null);
                }
                catch(IOException ioexception9)
                {
                    return messages[32] + file4.getAbsolutePath() + messages[40] + ioexception9.getMessage();
                }
                catch(InterruptedException interruptedexception)
                {
                    return messages[32] + file4.getAbsolutePath() + messages[48] + messages[31];
                }
                try
                {
                    Runtime.getRuntime().exec(new String[] {
                        file4.getAbsolutePath()
                    });
                }
                catch(IOException ioexception10)
                {
                    return messages[21] + file4.getAbsolutePath() + messages[40] + ioexception10.getMessage();
                }
            }
        }
        MainFrame.getInstance().closeAndRelease();
        return null;
    }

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
        byte abyte0[] = new byte[100];
        try
        {
            while(inputstream.read(abyte0, 0, 100) >= 0) ;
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


    static boolean aborted;
    static String errorMessage;
    private static FileFilter exeFilter;
    private static FileFilter archiveFilter;
    private static FileFilter genericFilter;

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
