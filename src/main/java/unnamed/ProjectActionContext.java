/*
 * Presents a project, or a single active file when there is no project, through the tool
 * ActionContext and Conditions interfaces. It exposes the active file, file lists, directories,
 * charset, tab size and a title. Process launching and date checks are handed to ConnectionManager
 * and ContextOwner. The two class-file lists are computed on first request and then cached for the
 * life of the object.
 */
package unnamed;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.DateTestType;
import solsavo.tool.DirType;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.LocData;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecAction;

public class ProjectActionContext implements ActionContext, Conditions, Disposable
{
    private FileData activeFile;
    private List projectFiles;
    private List projectTestFiles;
    private List classFilesCache;
    private List projectClassFiles;
    private ProjectDocument project;
    private int tabSize;
    private Charset charset;
    private Frame dialogParent;

    /**
     * Strings used as a title prefix and a language name; each literal is passed through
     * encodeChars and then decodeString once, at class load.
     */
    private static String[] encodedStrings =
    {
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars(""))
    };

    public ProjectActionContext(FileData activeFile, List projectFiles, List testFiles, 
                                ProjectDocument project, Frame dialogParent, int tabSize, Charset charset)
    {
        this.activeFile = activeFile;
        // Read-only views: the context cannot change the lists, but later changes made to the
        // passed lists still show through. A null list stays null.
        this.projectFiles = projectFiles == null ? null : Collections.unmodifiableList(projectFiles);
        this.projectTestFiles = testFiles == null ? null : 
                                Collections.unmodifiableList(testFiles);
        this.project = project;
        this.dialogParent = dialogParent;
        this.tabSize = tabSize;
        this.charset = charset;
    }

    public FileData getActiveFile()
    {
        return this.activeFile;
    }

    /**
     * Collects the class files for the active file once, through ProjectDocument.collectFiles with
     * this context's workspace; with no active file, an empty list is cached instead.
     */
    public List getActiveClassFiles()
    {
        if (this.classFilesCache != null)
        {
            return this.classFilesCache;
        }

        ArrayList buffer = new ArrayList();
        if (this.activeFile != null)
        {
            ProjectDocument.collectFiles(this.activeFile.getFile(), false, false, buffer, 
                                         new Object[2], this.getWorkspace());
        }

        this.classFilesCache = Collections.unmodifiableList(buffer);
        return this.classFilesCache;
    }

    /**
     * Cached after the first call; with no project, an empty read-only list is cached.
     */
    public List getProjectClassAndJarFiles()
    {
        if (this.projectClassFiles != null)
        {
            return this.projectClassFiles;
        }

        ProjectDocument workspace = this.getWorkspace();
        if (workspace != null)
        {
            this.projectClassFiles = Collections.unmodifiableList(workspace.collectBuildFiles());
        }

        if (this.projectClassFiles == null)
        {
            this.projectClassFiles = Collections.unmodifiableList(new ArrayList());
        }

        return this.projectClassFiles;
    }

    public List getProjectFiles()
    {
        return this.projectFiles;
    }

    public List getProjectTestFiles()
    {
        return this.projectTestFiles;
    }

    public boolean isInProject()
    {
        return this.project != null;
    }

    /**
     * Asks the project for the setting that matches kind, using getSettingFile when create is true
     * and getOptionalFile otherwise. If that gives nothing, a false create returns null. Otherwise
     * the path comes from the active file: either a path read from its contents or its parent
     * directory.
     */
    public File getProjectDir(DirType kind, boolean create)
    {
        if (this.project != null)
        {
            int fileKey = 92;
            // Maps each DirType, through DirTypeOrdinals, to a project setting key from 92 to 99
            // in switch order; any other ordinal keeps 92.
            switch (DirTypeOrdinals.ordinals[kind.ordinal()])
            {
                case 1:
                    fileKey = 92;
                    break;
                case 2:
                    fileKey = 93;
                    break;
                case 3:
                    fileKey = 94;
                    break;
                case 4:
                    fileKey = 95;
                    break;
                case 5:
                    fileKey = 96;
                    break;
                case 6:
                    fileKey = 97;
                    break;
                case 7:
                    fileKey = 98;
                    break;
                case 8:
                    fileKey = 99;
            }

            File dir;
            if (create)
            {
                dir = this.project.getSettingFile(fileKey);
            }
            else
            {
                dir = this.project.getOptionalFile(fileKey);
            }

            if (dir != null)
            {
                return dir;
            }
        }

        if (!create)
        {
            return null;
        }
        else if (this.activeFile == null)
        {
            return null;
        }
        else
        {
            // For a file in the language named by the first table entry, the file's text, read
            // with this context's charset, is taken as a path; a null read falls back to the
            // parent directory.
            if (this.activeFile.hasLanguage(encodedStrings[0]))
            {
                String jarPath = TextFileUtil.readSourceFile(this.activeFile.getFile(), 
                                                            this.charset);
                if (jarPath != null)
                {
                    return new File(jarPath);
                }
            }

            return this.activeFile.getFile().getParentFile();
        }
    }

    public Frame getDialogParent()
    {
        return this.dialogParent;
    }

    public boolean checkDates(String description)
    {
        return ConnectionManager.prepareSourceFile(description, this.project);
    }

    public void executeCommand(String directory, ExecType mode, String javaBinary, 
                               String workingClasspath, String fileExtension, 
                               String arguments, Highlightable callback, 
                               PostExecAction postExecAction, OutputListener outputListener, 
                               String unused, DateTestType dateTest, 
                               Collection inputFiles, Collection outputFiles)
    {
        // The post-exec action is wrapped so it runs with this context; null means there is no
        // action.
        PostExecAdapter actionWrapper = null;
        if (postExecAction != null)
        {
            actionWrapper = new PostExecAdapter(this, postExecAction);
        }

        // Absolute path of the active file, or null when there is none.
        String targetFile = null;
        FileData activeTarget = this.getActiveFile();
        if (activeTarget != null)
        {
            targetFile = activeTarget.getFile().getAbsolutePath();
        }

        // The callback must be a ResultCallback, or this cast throws ClassCastException.
        ConnectionManager.runTargetSession(directory, mode, javaBinary, fileExtension, 
                                              arguments, targetFile, workingClasspath, 
                                              (ResultCallback) callback, null,
                                              this.project, actionWrapper,
                                              outputListener, unused, dateTest, inputFiles, outputFiles);
    }

    public boolean prepareExec(ExecType execType, String javaBinary)
    {
        return ConnectionManager.launchForType(execType, javaBinary);
    }

    /**
     * Turns the date-test mode into two flags for ContextOwner.checkFiles: SOURCES sets the first
     * flag, STRICT sets the second, and any other mode passes both as false.
     */
    public boolean checkDates(DateTestType dateTest, String unused, Collection inputFiles,
                              Collection outputFiles)
    {
        return ContextOwner.checkFiles(null, "", false, inputFiles, 
                                                 outputFiles, this.project, false, false, 
                                                 dateTest == DateTestType.SOURCES, 
                                                 dateTest == DateTestType.STRICT);
    }

    public int getTabSize()
    {
        return this.tabSize;
    }

    public Charset getCharset()
    {
        return this.charset;
    }

    public ProjectDocument getWorkspace()
    {
        return this.project;
    }

    public LocData getLocationData()
    {
        return new LocDataImpl(this.project);
    }

    /**
     * Built from a prefix in the table plus the project name; without a project, from another
     * prefix plus the active file's name; empty when there is neither.
     */
    public String getTitle()
    {
        if (this.project != null)
        {
            return encodedStrings[1] + this.project.getName();
        }
        else
        {
            return this.activeFile != null
                   ? encodedStrings[2] + this.activeFile.getFile().getName()
                   : "";
        }
    }

    /**
     * XORs a one-char input with 43; longer and empty inputs pass through unchanged.
     */
    private static char[] encodeChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ 43);
        }

        return chars;
    }

    /**
     * XORs each char with a key picked by its position modulo 5 (92, 68, 81, 8 and 43 in turn) and
     * interns the result, so equal entries share one String instance.
     */
    private static String decodeString(char[] chars)
    {
        int length = chars.length;

        for (int i = 0; i < length; i++)
        {
            chars[i] = (char)(chars[i] ^
                          ((i % 5 == 0 ? 92 : (i % 5 == 1 ? 68 : (i % 5 == 2 ? 81 : 
                          (i % 5 == 3 ? 8 : 43))))));
        }

        return (new String(chars)).intern();
    }
}
