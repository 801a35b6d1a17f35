/*
 * Keeps one project open in memory: its source and test file sets, an OptionsStore of settings,
 * per-tool states and icons, a string property map, and the saved state of its editor,
 * source-editor, test-editor and result windows. A static registry tracks open projects both by
 * order and by project file. openProject builds a document, fills it through loadProjectData and
 * registers it; closeProject saves it, closes its windows and unregisters it. saveProject turns
 * everything into length-prefixed parts that loadProjectData reads back, applying window state to
 * open windows or holding it as text until each window is first created. Adding, moving and
 * removing files, collecting compiled class files and launching external processes through
 * ConnectionManager all work on the same two file sets, and user-facing text comes from the static
 * string table by index.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import solsavo.FileData;
import solsavo.ResizableIcon;
import solsavo.Tool;
import solsavo.tool.ToolState;

/**
 * Ordering and equality both use the project name first and then the project file, so two projects
 * with equal names and no file compare equal.
 */
public class ProjectDocument implements Comparable, ProjectListener, ListViewerController, Disposable {
   /**
    * Public text constant filled once by the static initializer through the same helpers as the
    * string table.
    */
   public final static String LABEL_TEXT;
   public final static String HEADER_TEXT;
   /**
    * Filled by the static initializer and read only through getSourceSuffix.
    */
   private static String sourceSuffix;
   /**
    * Suffix of project file names; isSourceFile, setFile and getBaseName test for it or strip it.
    */
   private static String fileExtension;
   /**
    * Projects in the order openProject registered them; closeProject removes them, and the lookups
    * scan it from the front.
    */
   private static List openProjects;
   /**
    * Maps a project file to its document; setFile keeps it current when the file is set with copy
    * false, and closeProject removes the entry.
    */
   private static Map projectsByFile;
   
   /**
    * These bits serve two uses: visibility options for openEditor (show, focus, enable actions,
    * maximize, mark displayed) and file kinds for getFilesByFlags, where the same bits are read
    * under other meanings. FLAG_MASK is FLAG_FORCE|FLAG_LOCK, 0x0008|0x0010 = 0x0018.
    */
   public static final int FLAG_SHOW=0x0001,FLAG_FOCUS=0x0002,
      FLAG_ENABLE=0x0004,FLAG_FORCE=0x0008,FLAG_LOCK=0x0010,FLAG_RESET=0x0020,
      FLAG_MASK=(FLAG_FORCE|FLAG_LOCK),FLAG_SAVE=0x0040;
   
   /**
    * Read by recoverAutosave once its modal chooser closes: a non-null value makes it delete the
    * autosave file and is what it returns. recoverAutosave itself never assigns it.
    */
   static File savedFile;

   /**
    * Entries are RelativeFile objects, as saveProject and serializeToolStates cast them, while
    * lookups such as contains pass plain File values.
    */
   private Set sourceFiles;
   /**
    * Test counterpart of sourceFiles, saved as its own part and given the test flag when tools are
    * told of removals.
    */
   private Set testFiles;

   /**
    * Null while the project has no file; saveProject then writes to the autosave store and
    * loadProjectData reads from it.
    */
   private File file;
   /**
    * Created in test mode with this document as its listener and the shared project settings as
    * its parent.
    */
   private OptionsStore settings;
   /**
    * These three are derived from the project file name in setFile and reset to empty when there
    * is no file.
    */
   private String displayName;
   private String windowTitle;
   private String name;
      
   /**
    * Null while the editor is closed; savedEditorState carries its escaped state in the meantime.
    */
   EditorWindow editorWindow;
   /**
    * Escaped editor state, unescaped before it reaches EditorWindow; openEditor clears it and
    * loadProjectData sets it only while no editor exists.
    */
   private String savedEditorState;
   
   /**
    * Created on first showSourceEditor; until then sourceEditorState holds its classpath text from
    * the project data.
    */
   private FileChooserDialog sourceEditor;
   private String sourceEditorState;
   
   /**
    * Created on first showTestEditor; until then testEditorState holds its settings text, which
    * getTestFile can also read.
    */
   private RunOptionsDialog testEditor;
   private String testEditorState;
   
   /**
    * Created by the first showFileChooser call and reused afterwards, so its filter and listener
    * are set up once.
    */
   private AddSelectionPanel fileChooser;
   
   /**
    * Created by the first showResultWindow call; resultWindowState holds its serialized state
    * until then.
    */
   private ListViewer resultWindow;
   private String resultWindowState;
   
   /**
    * Free string-to-string data stored through setProperty and saved as its own part of the
    * project text.
    */
   private Map properties;
   
   /**
    * Tool id to a map from project file to that tool's ToolState; setToolState only accepts files
    * that are in one of the two sets.
    */
   private Map toolStates;
   /**
    * Tool id to a map from file to icon, rebuilt from toolStates by refreshToolIcons and never
    * saved.
    */
   private Map toolIcons;
   
   /**
    * Table of 170 texts used across the class by index for messages, titles, file names and
    * suffixes.
    */
   private static String [] strings;

   static {
      // Every text goes through toChars and then unmask; the table is published to the strings
      // field only after all 170 slots are filled.
      String [] table=new String [170];
      HEADER_TEXT=unmask(toChars(""));
      LABEL_TEXT=unmask(toChars(""));
      table[0]=unmask(toChars(""));
      table[1]=unmask(toChars(""));
      table[2]=unmask(toChars(""));
      table[3]=unmask(toChars(""));
      table[4]=unmask(toChars(""));
      table[5]=unmask(toChars(""));
      table[6]=unmask(toChars(""));
      table[7]=unmask(toChars(""));
      table[8]=unmask(toChars(""));
      table[9]=unmask(toChars(""));
      table[10]=unmask(toChars(""));
      table[11]=unmask(toChars(""));
      table[12]=unmask(toChars(""));
      table[13]=unmask(toChars(""));
      table[14]=unmask(toChars(""));
      table[15]=unmask(toChars(""));
      table[16]=unmask(toChars(""));
      table[17]=unmask(toChars(""));
      table[18]=unmask(toChars(""));
      table[19]=unmask(toChars(""));
      table[20]=unmask(toChars(""));
      table[21]=unmask(toChars(""));
      table[22]=unmask(toChars(""));
      table[23]=unmask(toChars(""));
      table[24]=unmask(toChars(""));
      table[25]=unmask(toChars(""));
      table[26]=unmask(toChars(""));
      table[27]=unmask(toChars(""));
      table[28]=unmask(toChars(""));
      table[29]=unmask(toChars(""));
      table[30]=unmask(toChars(""));
      table[31]=unmask(toChars(""));
      table[32]=unmask(toChars(""));
      table[33]=unmask(toChars(""));
      table[34]=unmask(toChars(""));
      table[35]=unmask(toChars(""));
      table[36]=unmask(toChars(""));
      table[37]=unmask(toChars(""));
      table[38]=unmask(toChars(""));
      table[39]=unmask(toChars(""));
      table[40]=unmask(toChars(""));
      table[41]=unmask(toChars(""));
      table[42]=unmask(toChars(""));
      table[43]=unmask(toChars(""));
      table[44]=unmask(toChars(""));
      table[45]=unmask(toChars(""));
      table[46]=unmask(toChars(""));
      table[47]=unmask(toChars(""));
      table[48]=unmask(toChars(""));
      table[49]=unmask(toChars(""));
      table[50]=unmask(toChars(""));
      table[51]=unmask(toChars(""));
      table[52]=unmask(toChars(""));
      table[53]=unmask(toChars(""));
      table[54]=unmask(toChars(""));
      table[55]=unmask(toChars(""));
      table[56]=unmask(toChars(""));
      table[57]=unmask(toChars(""));
      table[58]=unmask(toChars(""));
      table[59]=unmask(toChars(""));
      table[60]=unmask(toChars(""));
      table[61]=unmask(toChars(""));
      table[62]=unmask(toChars(""));
      table[63]=unmask(toChars(""));
      table[64]=unmask(toChars(""));
      table[65]=unmask(toChars(""));
      table[66]=unmask(toChars(""));
      table[67]=unmask(toChars(""));
      table[68]=unmask(toChars(""));
      table[69]=unmask(toChars(""));
      table[70]=unmask(toChars(""));
      table[71]=unmask(toChars(""));
      table[72]=unmask(toChars(""));
      table[73]=unmask(toChars(""));
      table[74]=unmask(toChars(""));
      table[75]=unmask(toChars(""));
      table[76]=unmask(toChars(""));
      table[77]=unmask(toChars(""));
      table[78]=unmask(toChars(""));
      table[79]=unmask(toChars(""));
      table[80]=unmask(toChars(""));
      table[81]=unmask(toChars(""));
      table[82]=unmask(toChars(""));
      table[83]=unmask(toChars(""));
      table[84]=unmask(toChars(""));
      table[85]=unmask(toChars(""));
      table[86]=unmask(toChars(""));
      table[87]=unmask(toChars(""));
      table[88]=unmask(toChars(""));
      table[89]=unmask(toChars(""));
      table[90]=unmask(toChars(""));
      table[91]=unmask(toChars(""));
      table[92]=unmask(toChars(""));
      table[93]=unmask(toChars(""));
      table[94]=unmask(toChars(""));
      table[95]=unmask(toChars(""));
      table[96]=unmask(toChars(""));
      table[97]=unmask(toChars(""));
      table[98]=unmask(toChars(""));
      table[99]=unmask(toChars(""));
      table[100]=unmask(toChars(""));
      table[101]=unmask(toChars(""));
      table[102]=unmask(toChars(""));
      table[103]=unmask(toChars(""));
      table[104]=unmask(toChars(""));
      table[105]=unmask(toChars(""));
      table[106]=unmask(toChars(""));
      table[107]=unmask(toChars(""));
      table[108]=unmask(toChars(""));
      table[109]=unmask(toChars(""));
      table[110]=unmask(toChars(""));
      table[111]=unmask(toChars(""));
      table[112]=unmask(toChars(""));
      table[113]=unmask(toChars(""));
      table[114]=unmask(toChars(""));
      table[115]=unmask(toChars(""));
      table[116]=unmask(toChars(""));
      table[117]=unmask(toChars(""));
      table[118]=unmask(toChars(""));
      table[119]=unmask(toChars(""));
      table[120]=unmask(toChars(""));
      table[121]=unmask(toChars(""));
      table[122]=unmask(toChars(""));
      table[123]=unmask(toChars(""));
      table[124]=unmask(toChars(""));
      table[125]=unmask(toChars(""));
      table[126]=unmask(toChars(""));
      table[127]=unmask(toChars(""));
      table[128]=unmask(toChars(""));
      table[129]=unmask(toChars(""));
      table[130]=unmask(toChars(""));
      table[131]=unmask(toChars(""));
      table[132]=unmask(toChars(""));
      table[133]=unmask(toChars(""));
      table[134]=unmask(toChars(""));
      table[135]=unmask(toChars(""));
      table[136]=unmask(toChars(""));
      table[137]=unmask(toChars(""));
      table[138]=unmask(toChars(""));
      table[139]=unmask(toChars(""));
      table[140]=unmask(toChars(""));
      table[141]=unmask(toChars(""));
      table[142]=unmask(toChars(""));
      table[143]=unmask(toChars(""));
      table[144]=unmask(toChars(""));
      table[145]=unmask(toChars(""));
      table[146]=unmask(toChars(""));
      table[147]=unmask(toChars(""));
      table[148]=unmask(toChars(""));
      table[149]=unmask(toChars(""));
      table[150]=unmask(toChars(""));
      table[151]=unmask(toChars(""));
      table[152]=unmask(toChars(""));
      table[153]=unmask(toChars(""));
      table[154]=unmask(toChars(""));
      table[155]=unmask(toChars(""));
      table[156]=unmask(toChars(""));
      table[157]=unmask(toChars(""));
      table[158]=unmask(toChars(""));
      table[159]=unmask(toChars(""));
      table[160]=unmask(toChars(""));
      table[161]=unmask(toChars(""));
      table[162]=unmask(toChars(""));
      table[163]=unmask(toChars(""));
      table[164]=unmask(toChars(""));
      table[165]=unmask(toChars(""));
      table[166]=unmask(toChars(""));
      table[167]=unmask(toChars(""));
      table[168]=unmask(toChars(""));
      table[169]=unmask(toChars(""));
      strings=table;
      sourceSuffix=unmask(toChars(""));
      fileExtension=unmask(toChars(""));
      // The registry collections are created here, so the static methods work as soon as the class
      // is loaded.
      openProjects=new ArrayList();
      projectsByFile=new HashMap();
   }

   /**
    * Builds an empty document, then loads the autosave data into it with hasDefault passed as
    * loadSettingsOnly: when true, file lists and window states are skipped and only settings, tool
    * states and properties are taken. The message loadProjectData returns is dropped here.
    */
   public ProjectDocument(boolean hasDefault) {
      this.sourceFiles=new HashSet();
      this.testFiles=new HashSet();
      
      this.displayName="";
      this.windowTitle="";
      this.name="";
      
      this.properties=new HashMap();
      this.toolStates=new HashMap();
      this.toolIcons=new HashMap();

      // Registers this document as the settings' listener; onSettingsLoaded, onReset and onEvent
      // are the callbacks it supplies.
      this.settings=new OptionsStore(OptionsStore.MODE_TEST);
      this.settings.addListener(this);
      this.settings.setParent(OptionsStore.getProjectSettings());
      
      // The sets and maps must exist before this call, because loadProjectData fills them and
      // setFile writes the custom title into settings.
      loadProjectData(null,hasDefault,false);
   }
   
   /**
    * Counts only registered projects; documents made by createProject or recoverAutosave are not
    * in the registry.
    */
   public static int getOpenCount() {
      return openProjects.size();
   }
   
   public static boolean isOpen(ProjectDocument project) {
      return openProjects.contains(project);
   }
   
   /**
    * Index order is opening order; closing a project shifts the later ones down by one.
    */
   public static ProjectDocument getOpenAt(int i) {
      return ((ProjectDocument)openProjects.get(i));
   }
   
   /**
    * Read-only view backed by the registry, so it reflects later opens and closes.
    */
   public static List getOpenProjects() {
      return Collections.unmodifiableList(openProjects);
   }
   
   /**
    * Projects without a file give an empty string, so each position still matches getOpenAt.
    */
   public static String [] getOpenPaths() {
      String [] paths=new String [openProjects.size()];
      
      for (int i=0; i < openProjects.size(); i++) {
         File projectFile=((ProjectDocument)openProjects.get(i)).file;
         
         if (projectFile==null) paths[i]="";
         else paths[i]=projectFile.getAbsolutePath();
      }
      
      return paths;
   }
   
   /**
    * Writes every open project through save; a failed write is shown for that project and the loop
    * goes on to the next.
    */
   public static void refreshAll() {
      for (int i=0; i < openProjects.size(); i++) {
         ((ProjectDocument)openProjects.get(i)).save();
      }
   }
   
   public static String getSourceSuffix() {
      return sourceSuffix;
   }
   
   public static String getFileExtension() {
      return fileExtension;
   }
   
   /**
    * Union of the source sets only; test files are left out, and a file held by several projects
    * appears once.
    */
   public static Set getAllSourceFiles() {
      Set all=new HashSet();
      
      for (Iterator iter=openProjects.iterator(); iter.hasNext();) {
         all.addAll(((ProjectDocument)iter.next()).sourceFiles);
      }
      
      return all;
   }
   
   // Returns whether the file name ends with the project file extension
   public static boolean isSourceFile(File file) {
      return (file.getName().endsWith(fileExtension));
   }
   
   /**
    * String form of isSourceFile for callers that have only a name.
    */
   public static boolean isSourceFileName(String name) {
      return (name.endsWith(fileExtension));
   }
   
   /**
    * Same as createProjectWithFiles with no extra folders to create or record.
    */
   public static boolean createProject(File file,Component component,boolean askFile) {
      return createProjectWithFiles(file,component,askFile,null);
   }
   
   /**
    * Creates or confirms the project file, creates one folder per IdLabel next to it, records each
    * folder name in the new settings under its id and writes the project. It returns false at the
    * first failure, leaving any files and folders already made. The new document is not registered
    * as open, so callers open it afterwards if needed.
    */
   public static boolean createProjectWithFiles(File file,Component component,boolean askFile,List files) {
      File parent;
      
      // An existing file is reused only if the user agrees; otherwise nothing is changed.
      if (file.exists()) {
         if (!PromptDialog.confirmFile(component,file)) return false;
         
         parent=file.getParentFile();
      }
      else {
         parent=file.getParentFile();
         // Missing parent folders are made first, since createNewFile needs them.
         if (!parent.exists() && !FileCreator.makeDirectories(parent)) {
            PromptDialog.showError(component,FileUtils.cannotReadMessage(parent));
            
            return false;
         }

         try {file.createNewFile();}
         catch (IOException e) {
            PromptDialog.showError(component,FileUtils.fileErrorMessage(e,file));
            
            return false;
         }
      }
      
      // Folders are made before the document exists, so a failure here leaves the project file
      // created but nothing written to it.
      if (files!=null) {
         for (Iterator iter=files.iterator(); iter.hasNext();) {
            IdLabel idLabel=(IdLabel)iter.next();
            File dir=new File(parent,idLabel.getLabel());
            if (dir.exists() || FileCreator.makeDirectories(dir)) continue;
            
            PromptDialog.showError(component,FileUtils.cannotReadMessage(dir));
            
            return false;
         }
      }
      
      // With askFile false the document takes only settings from the autosave data; with askFile
      // true it takes the full autosave content, file lists included.
      ProjectDocument project=new ProjectDocument(!askFile);
      // copy true keeps this document out of projectsByFile while still giving it its name and
      // titles.
      project.setFile(file,true);
      
      if (files!=null) {
         for (Iterator iter=files.iterator(); iter.hasNext();) {
            IdLabel idLabel=(IdLabel)iter.next();
            // Each id stores its folder label, e.g. an IdLabel labelled "src" stores "src" under
            // its id, matching the folder made above.
            project.settings.setString(idLabel.getId(),idLabel.getLabel());
         }
      }
      
      // The save result is not checked; true is returned once the files and folders exist.
      project.saveProject(file,component);

      return true;
   }
   
   /**
    * Returns either the opened ProjectDocument or an error String, so callers must test the type.
    * The document first takes autosave settings in its constructor, then loadProjectData replaces
    * them with the file's content.
    */
   public static Object openProject(File file,Component component,boolean tryOpen) {
      ProjectDocument project=new ProjectDocument(true);
      String message;
      
      // On failure the document is dropped unregistered; setFile has not run at that point.
      if ((message=project.loadProjectData(file,false,tryOpen)) != null) {
         return message;
      }
      
      openProjects.add(project);
      // Icons are built only after registration, from the tool states loadProjectData restored.
      project.refreshToolIcons();
      
      return project;
   }
   
   /**
    * Saves first so the still-open windows contribute their current state, then closes each
    * window, removes the document from both registries and disposes the settings dialogs.
    */
   public static void closeProject(ProjectDocument project) {
      project.save();

      if (project.editorWindow != null) {
          // The window is closed here without going through closeEditor, so the state written by
          // the save above is what remains on disk.
          project.editorWindow.closeWindow(false);
          project.editorWindow=null;
      }
      
      if (project.fileChooser != null) {
         project.fileChooser.getDialog().dispose();
      }
      
      if (project.resultWindow != null) {
         project.resultWindow.dispose();
      }
      
      openProjects.remove(project);
      // Projects without a file were never put in the map, so there is nothing to remove for them.
      if (project.file != null) projectsByFile.remove(project.file);
      project.settings.disposeDialogs();
   }
   
   // Moves the class files compiled from a source file into another folder, or
   //  only deletes them when no folder is given, then removes package folders
   //  left holding nothing else. Returns false if the source or folder can't
   //  be read.
   static boolean moveProjectFiles(File oldFile,File newSourceDir,File newTestDir) {
      // Compiled output is looked for under newSourceDir plus the package path; newTestDir, when
      // given, receives the moved files at the same package path.
      List classList;
      String packageName;
      EnumSet options=EnumSet.noneOf(ParseOption.class);
      ProjectInfo info;
      
      // A source that cannot be parsed ends the work before anything on disk is touched.
      if ( (info=ProjectInfoCache.parseInfo(oldFile,options)) == null) return false;
      classList=info.getClasses();
      packageName=info.getPackage();
      // The roots without package path are kept: metaDir is where the empty-folder cleanup stops
      // and, with testDir, where the timestamp file is looked up.
      File metaDir=newSourceDir;
      File testDir=newTestDir;
      
      // A package "a.b" turns root "out" into out/a/b, using the platform separator.
      if (packageName != null && packageName.length() > 0) {
         String dirName=packageName.replace('.',File.separatorChar);
         newSourceDir=new File(newSourceDir,dirName);
         if (newTestDir != null) newTestDir=new File(newTestDir,dirName);
      }
      
      // A missing or unreadable package folder ends with false and nothing moved.
      File [] list=newSourceDir.listFiles();
      if (list==null) return false;
      
      String [] classNames=new String [classList.size()];
      int k=0;
      for (Iterator iter=classList.iterator(); iter.hasNext(); k++) {
         ClassEntry classEntry=(ClassEntry)iter.next();
         classNames[k]=classEntry.getName() + "";
      }
      
      List filesToRemove=new ArrayList();
      for (int i=0; i < list.length; i++) {
         String listName=list[i].getName();

         // A name matches when it has the suffix and starts with any class name, so inner class
         // files such as Name$1 are included; a file matching several class names is handled once
         // per match.
         if (listName.endsWith(strings[95])) {
            for (int j=0; j < classNames.length; j++) {
               if (listName.startsWith(classNames[j])) {
                  File oldPath=list[i];
                  
                  // The target is cleared first so the rename can succeed; only renamed files are
                  // queued, so a failed rename leaves the file where it was.
                  if (newTestDir != null) {
                     File newPath=new File(newTestDir,listName);
                     FileUtils.deleteOrWarn(newPath,strings[97]);
                     
                     if (oldPath.renameTo(newPath)) filesToRemove.add(oldPath);
                     
                  }
                  else filesToRemove.add(oldPath);            }
            }
         }
         else if (listName.equals(strings[77])) {
            // This single fixed-name file is moved or dropped the same way; without a test folder
            // newPath is built but never used.
            File oldPath=list[i];
            File newPath=new File(newTestDir,listName);
            if (newTestDir != null) FileUtils.deleteOrWarn(newPath,strings[97]);

            if (newTestDir==null || oldPath.renameTo(newPath)) filesToRemove.add(oldPath);
         }
         else if (listName.equals(strings[99]) &&
               DirectoryUtil.isDirectory(list[i])) {
            // Only the contents of this one named subfolder are handled, moved into a folder of
            // the same name under newTestDir that is created if needed; if that creation fails,
            // none of its contents are moved or queued.
            File oldParent=list[i];
            File newParent=new File(newTestDir,strings[99]);
            boolean copyFailed=false;
            
            if (newTestDir != null && !newParent.exists() && !newParent.mkdir()) copyFailed=true;
            
            if (copyFailed==false) {
               File [] contents=oldParent.listFiles();
               if (contents != null) {
                  for (int j=0; j < contents.length; j++) {
                     File oldPath=contents[j];
                     File newPath=new File(newParent,oldPath.getName());
                     if (newTestDir != null) FileUtils.deleteOrWarn(newPath,strings[97]);
                     
                     if (newTestDir==null || oldPath.renameTo(newPath)) filesToRemove.add(oldPath);
                  }
               }
            }
         }
      }
      
      // Deletion waits until the scan has ended, so the listing being walked is not changed under
      // it.
      for (Iterator iter=filesToRemove.iterator(); iter.hasNext();) {
         FileUtils.deleteOrWarn((File)iter.next(),strings[94]);
      }

      // Climbs from the package folder towards metaDir, removing a folder only if every entry has
      // the given prefix and suffix, and deleting those entries first; a folder with no entries
      // passes too. Any other entry stops the whole climb, and metaDir itself is never removed.
      // Example: out/a/b holding only matching files is emptied and removed, then out/a is checked
      // the same way.
      cleanup:
      for (; newSourceDir != null && !newSourceDir.equals(metaDir);
         newSourceDir=newSourceDir.getParentFile()) {
         File [] dirList=newSourceDir.listFiles();
         if (dirList==null) break;
         
         for (int i=0; i < dirList.length; i++) {
            String name=dirList[i].getName();
            if (!name.startsWith(strings[96]) || !name.endsWith(strings[95]))
               break cleanup;
         }
         
         for (int i=0; i < dirList.length; i++) {
            FileUtils.deleteOrWarn(dirList[i],strings[98]);
         }
         
         FileUtils.deleteOrWarn(newSourceDir,strings[90]);
      }
      
      // Without a test folder the timestamp file sits in the output root; buildIfOutdated looks
      // for the same name in getTestFile's folder.
      File projectFile=new File((testDir==null) ? metaDir : testDir,
         strings[2]);
      long oldTimestamp=projectFile.lastModified();
      long newTimestamp=oldFile.lastModified();
      
      // Ten seconds are taken off the source time when that leaves it positive. Example: a source
      // time of 1,000,000 ms gives 990,000, and the timestamp file is set back to 990,000 only if
      // it was newer.
      if (newTimestamp > 10000) newTimestamp-=10000;
      
      if (newTimestamp < oldTimestamp &&
            !projectFile.setLastModified(newTimestamp)) {
         // A failed setLastModified is only printed; the method still returns true.
         System.err.println(strings[91] + projectFile.getAbsolutePath() +
            strings[92] + strings[93]);
      }
      
      return true;
   }
   
   /**
    * Only documents registered through setFile with copy false are found here.
    */
   public static ProjectDocument findOpen(File file) {
      if (file==null) return null;
      
      return ((ProjectDocument)projectsByFile.get(file));
   }
   
   /**
    * When several open projects hold the file, the one registered last wins, because the scan
    * keeps overwriting its answer.
    */
   public static ProjectDocument findContaining(File file) {
      if (file==null) return null;
      
      ProjectDocument last=null;
      
      for (int i=0; i < openProjects.size(); i++) {
         ProjectDocument project=(ProjectDocument)openProjects.get(i);
         
         if (project.containsFile(file)) last=project;
      }
      
      return last;
   }
   
   public static boolean isFileOpen(File file) {
      return (findContaining(file) != null);
   }
   
   /**
    * Every holder in opening order; an empty list for null.
    */
   public static List findAllContaining(File file) {
      List all=new ArrayList();
      if (file==null) return all;
      
      for (int i=0; i < openProjects.size(); i++) {
         ProjectDocument project=(ProjectDocument)openProjects.get(i);
         if (project.containsFile(file)) all.add(project);
      }
      
      return all;
   }
   
   /**
    * A detached copy, so projects closed while callers walk it leave it unchanged.
    */
   public static List getOpenProjectsCopy() {
      return (new ArrayList(openProjects));
   }
      
   /**
    * Matches by identity of the settings object, not by its content.
    */
   public static ProjectDocument findBySettings(OptionsStore settings) {
      for (int i=0; i < openProjects.size(); i++) {
         ProjectDocument project=(ProjectDocument)openProjects.get(i);
         if (project.settings==settings) return project;
      }
      
      return null;
   }
   
   /**
    * Offers autosave data for rescue: it is loaded into a temporary document, dropped when it
    * fails to load or lists no sources, and otherwise announced to the user with a modal save
    * chooser. savedFile is returned after the chooser closes.
    */
   public static File recoverAutosave(final Frame frame) {
      File autosaveFile=TextFileIndex.dataFile(strings[58]);
      if (autosaveFile==null || !autosaveFile.exists()) return null;
      
      ProjectDocument recoverProject=new ProjectDocument(true);
      String result=recoverProject.loadProjectData(autosaveFile,false,false);
      // A successful load registered the autosave file in projectsByFile through setFile; that
      // entry is removed since this document is never opened.
      projectsByFile.remove(autosaveFile);
      
      if (result != null) {
         FileUtils.deleteOrWarn(autosaveFile,strings[85]);

         return null;
      }
      
      // Data with no source files is deleted without asking.
      if (recoverProject.getSourceFiles().size()==0) {
         FileUtils.deleteOrWarn(autosaveFile,strings[85]);

         return null;
      }
      
      PromptDialog.showInformation(frame,
         strings[83]);
      
      ExportFileDialog chooser=new ExportFileDialog(ChooserMode.SAVE,frame);
      chooser.setDialogTitle(strings[87]);
      // Modal and on top, so this call blocks until the user acts on the chooser.
      chooser.getDialog().setModal(true);
      chooser.getDialog().setAlwaysOnTop(true);
      chooser.getPanel().finish();
      chooser.setCurrentDirectory(DefaultDirectories.getFile());
      
      // The listener receives the recovered document and the frame to act on the chosen file.
      chooser.addActionListener(new OpenProjectListener(chooser,
         recoverProject,frame));
      
      chooser.setDialogVisible(true);

      // The autosave file is kept unless savedFile is set; a failed delete is reported.
      if (ProjectDocument.savedFile != null && !autosaveFile.delete()) {
         PromptDialog.showError(frame,strings[82] +
            autosaveFile.getAbsolutePath() + strings[84] +
            strings[86]);
      }
      
      return ProjectDocument.savedFile;
   }
   
   /**
    * Shows a FileSelectDialog owned by the window around autoParent and blocks until it closes.
    * confirmed[0] receives whether the user confirmed, so confirmed needs at least one slot, and
    * the returned document is whatever the dialog reports.
    */
   public static ProjectDocument showEncodingDialog(Component autoParent,
         File inspectFile,Charset defaultEncoding,boolean [] confirmed) {
      Window parent=(autoParent instanceof Window) ? (Window)autoParent :
         SwingUtilities.getWindowAncestor(autoParent);
      FileSelectDialog dialog;
      // A Dialog owner needs the Dialog constructor; Frames and a null owner use the Frame one.
      if (parent != null && !(parent instanceof Frame))
         dialog=new FileSelectDialog((Dialog)parent,inspectFile,defaultEncoding);
      else dialog=new FileSelectDialog((Frame)parent,inspectFile,defaultEncoding);

      dialog.pack();
      dialog.pack();
      dialog.setLocationRelativeTo(autoParent);

      dialog.setVisible(true);
      // Written on cancel as well, so the caller always gets a value.
      confirmed[0]=dialog.isConfirmed();

      return dialog.getResult();
   }
   
   public static FileOpenTask createProgressTask(File source,
         String projectPath,File outputFile,long oldLastModified,
         JDialog progressDialog,Component mainWindow,FileOptions options) {
      // Plain factory over the FileOpenTask constructor, passing the arguments in the same order.
      return (new FileOpenTask(source,projectPath,outputFile,
            oldLastModified,progressDialog,mainWindow,options));
   }
   
   public static void collectFiles(File file,boolean listClassFiles,boolean forceRegular,
         Collection list,Object [] arrayHolder,ProjectDocument project) {
      // Adds the existing compiled class files of one source file to list, looking in the
      // setting-94 folder when listClassFiles is set and otherwise in the output folder
      // ContextOwner gives for the file. arrayHolder is a two-slot cache owned by the caller: slot
      // 0 holds the last folder and slot 1 its sorted listing, so sorted sources reread a folder
      // only when the package changes. forceRegular also adds the plain class file when it is
      // absent.
      boolean inTestSet=(project != null && project.testFiles.contains(file));
      // Test files are skipped when the setting-94 folder is asked for.
      if (inTestSet && listClassFiles) return;
      
      List classList;
      String packageName;
      EnumSet options=EnumSet.noneOf(ParseOption.class);
      ProjectInfo info;
      
      if ( (info=ProjectInfoCache.parseInfo(file,options)) == null) return;
      classList=info.getClasses();
      if (classList==null || classList.size()==0) return;
      
      packageName=info.getPackage();
      
      File dir;
      if (listClassFiles) {
         // That folder is a project setting, so without a project there is nothing to look in.
         if (project==null) return;

         if ( (dir=project.getOptionalFile(94)) == null) return;
      }
      else {
         Charset encoding=ContextOwner.getCharset(file);
         
         // Test files use the test output path, others the normal one, each computed with the
         // file's own charset.
         if (inTestSet) dir=new File(ContextOwner.getTestOutputPath(file,
            project,encoding));
         else dir=new File(ContextOwner.getOutputPath(file,project,encoding));
      }
      
      if (packageName != null && packageName.length() > 0) {
         String dirName=packageName.replace('.',File.separatorChar);
         dir=new File(dir,dirName);
      }
      
      // The sorted listing of the folder is kept in an array held by the
      //  caller, so it is only read again when the folder changes.
      
      if (!dir.equals(arrayHolder[0])) {
         // Slot 1 stays null for an unreadable folder, which makes later calls for the same folder
         // return at once.
         arrayHolder[0]=dir;
         arrayHolder[1]=dir.listFiles();
         
         if (arrayHolder[1] != null)
            Arrays.sort((File [])arrayHolder[1]);
      }
      
      File [] arrayDir=(File [])arrayHolder[1];
      if (arrayDir==null) return;
      
      for (Iterator iter=classList.iterator(); iter.hasNext();) {
         ClassEntry classEntry=(ClassEntry)iter.next();
         String name=classEntry.getName();
         int len=name.length();
         
         // Look for all class files that begin with the same name, since
         //  inner classes have '$' after it. Use binary search.
         int pos=Arrays.binarySearch(arrayDir,new File(dir,name));
         // A miss gives -(insertion point)-1, so e.g. -4 becomes index 3, the first entry sorting
         // after the bare name.
         if (pos < 0) pos=-pos-1;
         
         File classFile=new File(dir,name + strings[7]);
         boolean seen=false;
         for (int i=pos; i < arrayDir.length; i++) {
            if (DirectoryUtil.isDirectory(arrayDir[i])) continue;
            String seeName=arrayDir[i].getName();
            int seeLen=seeName.length();
            // The first entry that no longer starts with the class name ends the scan; the
            // comparison ignores case.
            if (seeLen < len || !seeName.substring(0,len).equalsIgnoreCase(name)) break;
            // An entry exactly six characters longer than the class name is the plain class file;
            // any longer one counts only with '$' right after the name. With class Foo, Foo$1 plus
            // the suffix is kept, while FooBar plus the suffix is skipped.
            if (seeLen < len + 6 || !seeName.endsWith(strings[7]) ||
                  (seeLen != len + 6 && seeName.charAt(len) != '$')) continue;
            
            // List only class files, inner or otherwise
            list.add(arrayDir[i]);
            // seen records whether the plain class file was among the matches.
            if (!seen && arrayDir[i].equals(classFile)) seen=true;
         }
         
         // Add the expected class file even if it does not exist yet
         if (forceRegular && !seen) list.add(classFile);
      }
   }
   
   public static boolean isInTestSet(File file,ProjectDocument project) {
      // With no project the file is judged by ContextOwner alone; with one, only membership in the
      // test set counts.
      if (project==null) return ContextOwner.isTestFile(file);
      
      return (project.testFiles.contains(file));
   }
   
   // Rebuilds the tool states and icons of all open projects
   public static void reloadAllToolStates() {
      // Walks the unmodifiable view, which is enough since reloadToolState does not open or close
      // projects.
      for (Iterator iter=getOpenProjects().iterator(); iter.hasNext();) {
         ((ProjectDocument)iter.next()).reloadToolState();
      }
   }
   
   // Returns whether a file belongs in the test tree rather than the source
   //  tree.
   private static boolean belongsToTree(File needle,File needleDir,
         File sourceDir,String cachedPackage) {
      // addFiles passes the source folder second and the test folder third, and true is the answer
      // for the folder passed third. A file ContextOwner marks as a test file gives true at once.
      if (ContextOwner.isTestFile(needle)) return true;
      
      File parentDir=needle.getParentFile();
      if (parentDir==null) return false;
      
      // When the two folders are the same, the location checks below cannot tell them apart and
      // only the parse at the end decides.
      boolean sepDirs=!needleDir.equals(sourceDir);
      
      // Non-source files and sources without a package are judged by their own parent folder.
      if (!needle.getName().endsWith(strings[1]) ||
            cachedPackage==null || cachedPackage.length()==0) {
         if (sepDirs && parentDir.equals(sourceDir)) return true;
         if (sepDirs && parentDir.equals(needleDir)) return false;
      }
      else if (sepDirs) {
         // A packaged source's root is its parent folder with the package path taken off, e.g.
         // tests/a/b with package a.b gives tests.
         String realPath=TextFileUtil.stripPackageSuffix(parentDir.getAbsolutePath(),
            cachedPackage);
         File realDir=new File(realPath);
         if (realDir.equals(sourceDir)) return true;
         if (realDir.equals(needleDir)) return false;
      }
      
      // Last resort: a source whose parse info marks it as a test class gives true.
      if (needle.getName().endsWith(strings[1])) {
         EnumSet options=EnumSet.of(ParseOption.ENTRIES);
         
         ProjectInfo info=ProjectInfoCache.parseInfo(needle,options);
         if (info != null && info.isTestClass()) return true;
      }
      
      return false;
   }
   
   public void save() {
      // Projects without a file go to the autosave store; errors are shown over the main frame.
      saveProject(file,MainFrame.getInstance());
   }
   
   public String getDisplayName() {
      return displayName;
   }
   
   public String getName() {
      return name;
   }
   
   public int compareWith(ProjectDocument other) {
      // Name first, then project file; with equal names a project without a file sorts before one
      // with a file, so the fileless side gets -1.
      int comp=getName().compareTo(other.getName());
      if (comp != 0) return comp;
      
      if (file==null && other.file==null) return 0;
      if (file != null && other.file != null) return file.compareTo(other.file);
      
      return ((file==null) ? -1 : 1);
   }
   
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof ProjectDocument)) return false;
      ProjectDocument otherProject=(ProjectDocument)other;
      
      // Agrees with compareWith returning 0: same name and either the same file or no file on both
      // sides.
      if (!getName().equals(otherProject.getName()))
         return false;
      if (file==null) return (otherProject.file==null);
      return (file.equals(otherProject.file));
   }
   
   @Override
   public int hashCode() {
      // Name hash times 789331 plus the file hash, or 0 for no file, so equal documents hash
      // equally.
      return (getName().hashCode()*789331) + ((file==null) ? 0 : file.hashCode());
   }
   
   public boolean containsFile(File file) {
      // Searches both sets, so a file counts whether it is a source or a test.
      return (sourceFiles.contains(file) || testFiles.contains(file));
   }
   
   public Set getSourceFiles() {
      // The live set, not a copy; changes made by callers go straight into the project and its
      // next save.
      return sourceFiles;
   }
   
   public Set getTestFiles() {
      return testFiles;
   }

   public Set getSourceFileSet() {
      // Same set as getSourceFiles; openEditorIfNeeded reads it through this name.
      return sourceFiles;
   }

   private boolean saveProject(File projectTarget,Component component) {
      // Builds the whole project text in memory: settings first, then one part per window state,
      // file list, tool map and property map, each written as its text length, ';', a tag from the
      // string table and the text. Window, list, tool and property parts with nothing to hold are
      // left out. An open window gives its live state and a closed one the text kept for it, so
      // closing a window does not lose its settings.
      StringBuilder buf=settings.toText();
      
      // The length counts characters of the text, which loadProjectData takes as the record size
      // when reading back.
      String output="" + buf.length() + ';' +
         strings[124] + buf;
      
      // If the window is closed, reuse the saved state
      if (editorWindow != null) {
         // The live state is escaped here, the same form savedEditorState already holds, so both
         // branches write equal text for equal state.
         String report=StringEscapes.escape(editorWindow.getState());
         
         output+="" + report.length() + ';' +
            strings[122] + report;
         // An extra part is added only while the editor is displayed.
         if (editorWindow.isDisplayed()) {
            output+=strings[128];
         }
      }
      else if (editorWindow==null && savedEditorState != null) {
         output+="" + savedEditorState.length() + ';' +
            strings[122] + savedEditorState;
      }
      
      // The source editor contributes its classpath text; the held text is written unchanged while
      // the dialog does not exist.
      if (sourceEditor != null) {
         String report=sourceEditor.getClasspath();
         
         output+="" + report.length() + ';' +
            strings[121] + report;
      }
      else if (sourceEditor==null && sourceEditorState != null) {
         output+="" + sourceEditorState.length() + ';' +
            strings[121] + sourceEditorState;
      }

      // Same pattern for the result window's serialized state.
      if (resultWindow != null) {
         String report=resultWindow.serializeState();
         
         output+="" + report.length() + ';' +
            strings[130] + report;
      }
      else if (resultWindow==null && resultWindowState != null) {
         output+="" + resultWindowState.length() + ';' +
            strings[130] + resultWindowState;
      }
      
      // Same pattern for the test editor's settings.
      if (testEditor != null) {
         String report=testEditor.getSettings();
         
         output+="" + report.length() + ';' +
            strings[126] + report;
      }
      else if (testEditor==null && testEditorState != null) {
         output+="" + testEditorState.length() + ';' +
            strings[126] + testEditorState;
      }

      // One escaped encoded path per line, each ending with '\n', which the reader splits on.
      if (sourceFiles.size() > 0) {
         StringBuilder fileList=new StringBuilder();
         
         for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
            RelativeFile relativeFile=(RelativeFile)iter.next();
            fileList.append(StringEscapes.escape(relativeFile.getEncodedPath(),true) + '\n');
         }
         
         output+="" + fileList.length() + ';' +
            strings[125] + fileList;
      }
      
      if (sourceFiles.size() > 0) {
         StringBuilder fileList=new StringBuilder();
      
         for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
            RelativeFile relativeFile=(RelativeFile)iter.next();
            
            fileList.append(StringEscapes.escape(relativeFile.getEncodedPath(),true) + '\n');
         }

         output+="" + fileList.length() + ';' +
            strings[127] + fileList;
      }
      
      // Test paths use the same one-per-line form under their own tag.
      if (testFiles.size() > 0) {
         StringBuilder fileList=new StringBuilder();
         
         for (Iterator iter=testFiles.iterator(); iter.hasNext();) {
            RelativeFile relativeFile=(RelativeFile)iter.next();
            fileList.append(StringEscapes.escape(relativeFile.getEncodedPath(),true) + '\n');
         }
         
         output+="" + fileList.length() + ';' +
            strings[131] + fileList;
      }

      // Empty tool or property data writes no part at all, and loading such data then leaves those
      // maps as they were.
      String toolData=serializeToolStates();
      if (toolData.length() > 0) {
         output+="" + toolData.length() + ';' + 
            strings[120] + toolData;
      }
      
      String propData=serializeProperties();
      if (propData.length() > 0) {
         output+="" + propData.length() + ';' +
            strings[129] + propData;
      }

      String writeError = null;
      // A project without a file goes to the autosave store under the same key the constructor and
      // recoverAutosave read; projectTarget is not used then.
      if (this.file == null) {
          writeError=TextFileIndex.saveFile(strings[58],output);
      } else {
          writeError=FileUtils.writeText(projectTarget,CharsetUtil.getPrimaryCharset(),
              false,output);
      }

      // The error is shown as a notice and false returned; save and refreshAll ignore the result.
      if (writeError != null) {
         PromptDialog.showNotice(component,strings[123] +
            writeError);
         
         return false;
      }
      
      return true;
   }
   
   // Returns an error message on failure, else null
   private String loadProjectData(File readFile,boolean loadSettingsOnly,boolean loadExpanded) {
      // readFile null means the autosave store; otherwise the file is read in the primary charset.
      // loadSettingsOnly skips file lists and window states, and loadExpanded allows the editor to
      // be reopened. Nothing is applied to the document until every record has been parsed.
      TextSource readSettings;

      if (readFile == null) {
          readSettings=TextFileIndex.loadFile(strings[58]);
      } else {
          readSettings=FileUtils.readTextFile(readFile,CharsetUtil.getPrimaryCharset());
      }

      // An offset of 0 means nothing to parse: a named file not read from disk gives one message;
      // an autosave not read from disk is no error and gives null; an autosave read but empty is
      // deleted and reported; a named file read but empty gives its text or a fixed message.
      if (readSettings.getOffset()==0) {
         if (!readSettings.isFromFile() && readFile != null) return strings[63];
         if (readFile==null) {
            if (!readSettings.isFromFile()) return null;
            
            TextFileIndex.deleteFile(strings[58]);
            String message=readSettings.getText();
            if (message==null) message=strings[59];
            
            return (message + strings[60]);
         }
            
         if (readSettings.getText() != null) return readSettings.getText();
         return strings[62];
      }
      
      char [] data=readSettings.getChars();
      int dataEnd=readSettings.getOffset();
      if (dataEnd==0) return strings[62];
      
      // One slot per record type; a repeated type keeps the last one read.
      String bufferSettings=null,bufferLegacySources=null,
         bufferSources=null,bufferTests=null,bufferEditor=null,
         bufferSourceEditor=null,bufferResults=null,bufferTestEditor=null,
         bufferEditorShown=null,bufferTools=null,bufferProps=null;
      
      // Each record is '!', the data length, ';', a type letter and a line
      //  break, followed by the data
      int pos=0;
      while (pos < dataEnd &&
            data[pos]=='!') {
         int typePos;
         // Starts past '!' and the first length digit, so a length has at least one digit.
         for (typePos=pos + 2; typePos < dataEnd && data[typePos] != ';'; typePos++) {}
         if (typePos >= dataEnd) break;
         
         int lineEnd;
         // Starts past ';' and the type letter to find the line break.
         for (lineEnd=typePos + 2; lineEnd < dataEnd && data[lineEnd] != '\n'; lineEnd++) {}
         if (lineEnd >= dataEnd) break;
         // Example "!5;s\nhello": typePos 2, lineEnd 4, size 5, the text starts at 5 and reads
         // "hello", and the next record starts at 4+5+1 = 10.
         int size=parseDigits(data,pos + 1,typePos);
         
         // A bad length or one running past the data ends parsing, and the check after the loop
         // then fails.
         if (size < 0 || lineEnd + size > dataEnd) break;
         
         // Only one-letter types are taken; unknown letters are skipped but still stepped over by
         // their length.
         if (lineEnd - typePos==2 && data[typePos + 1]=='s')
            bufferSettings=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='f' && bufferSources==null)
            bufferLegacySources=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='g')
            bufferSources=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='d')
            bufferEditor=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='u')
            bufferSourceEditor=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='b')
            bufferResults=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='a')
            bufferTestEditor=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='k')
            bufferEditorShown=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='l')
            bufferTests=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='t')
            bufferTools=new String(data,lineEnd + 1,size);
         else if (lineEnd - typePos==2 && data[typePos + 1]=='m')
            bufferProps=new String(data,lineEnd + 1,size);
         pos=lineEnd + size + 1;
         
         if (pos >= dataEnd) break;
      }
      
      // The settings record is required and the data must be used up exactly; otherwise the
      // document is left unchanged and an error returned.
      if (bufferSettings==null || pos < dataEnd) return strings[61];
      settings.setText(bufferSettings);

      int lineBreak;
      if (sourceFiles != null) sourceFiles.clear();
      
      int fileStart=0;
      
      // The 'g' list wins over the 'f' list, and an 'f' record is only kept if no 'g' came before
      // it.
      if (bufferSources != null && !loadSettingsOnly) {
         // The loop ends at the first line with no '\n' after it, and also when the very first
         // line is empty, since its break sits at index 0.
         for (; (lineBreak=bufferSources.indexOf('\n',fileStart))>0;
               fileStart=lineBreak+1) {
            String decoded=StringEscapes.unescape(bufferSources,fileStart,lineBreak);
            RelativeFile relativeFile;
            // Paths read from a project file are decoded against that file; autosave paths are
            // used as stored.
            if (readFile != null) relativeFile=RelativeFile.decode(decoded,readFile);
            else relativeFile=new RelativeFile(decoded);
            this.sourceFiles.add(relativeFile);
            // Any cached parse info for the file is dropped so it is parsed again.
            ProjectInfoCache.invalidate(relativeFile);
         }
      }
      else if (bufferLegacySources != null && !loadSettingsOnly) {
         for (; (lineBreak=bufferLegacySources.indexOf('\n',fileStart))>0;
               fileStart=lineBreak+1) {
            // These entries are taken as plain text, without unescaping.
            String decoded=bufferLegacySources.substring(fileStart,lineBreak);
            RelativeFile relativeFile;
            if (readFile != null) relativeFile=RelativeFile.decode(decoded,readFile);
            else relativeFile=new RelativeFile(decoded);
            this.sourceFiles.add(relativeFile);
            ProjectInfoCache.invalidate(relativeFile);
         }
      }

      if (bufferTests != null && !loadSettingsOnly) {
         for (int testStart=0; (lineBreak=bufferTests.indexOf('\n',testStart))>0;
               testStart=lineBreak+1) {
            String decoded=StringEscapes.unescape(bufferTests,testStart,lineBreak);
            RelativeFile relativeFile;
            if (readFile != null) relativeFile=RelativeFile.decode(decoded,readFile);
            else relativeFile=new RelativeFile(decoded);
            this.testFiles.add(relativeFile);
         }
      }
      
      // Registration and names change only now, after a successful parse.
      setFile(readFile,false);

      if (!loadSettingsOnly) {
         // For each window, data for an open window is applied at once, data for a closed one is
         // held as text, and a missing record clears an open window's state.
         this.savedEditorState=null;
         if (bufferEditor==null) {
            if (editorWindow != null) {
               editorWindow.setState(null);
            }
         }
         else {
            if (editorWindow==null) {
               this.savedEditorState=bufferEditor;
            }
            else {
               restoreEditorState(bufferEditor);
            }

            // Only with loadExpanded and a marker record starting with '1' is the editor shown.
            if (loadExpanded && bufferEditorShown != null && bufferEditorShown.length() > 0 &&
                bufferEditorShown.charAt(0)=='1')
               showEditor();
         }
         
         this.sourceEditorState=null;
         if (bufferSourceEditor==null) {
            if (sourceEditor != null) sourceEditor.setClasspath((String)null);
         }
         else {
            if (sourceEditor==null) {
               this.sourceEditorState=bufferSourceEditor;
            }
            else sourceEditor.setClasspath(bufferSourceEditor);
         }

         this.resultWindowState=null;
         if (bufferResults==null) {
            if (resultWindow != null) resultWindow.load(null);
         }
         else {
            if (resultWindow==null) {
               this.resultWindowState=bufferResults;
            }
            else resultWindow.load(bufferResults);
         }

         this.testEditorState=null;
         if (bufferTestEditor==null) {
            if (testEditor != null) testEditor.loadSettings((String)null);
         }
         else {
            if (testEditor==null) {
               this.testEditorState=bufferTestEditor;
            }
            else testEditor.loadSettings(bufferTestEditor);
         }
      }

      // Tool paths are decoded against readFile like the file lists.
      if (bufferTools != null) restoreToolStates(bufferTools,readFile);
      if (bufferProps != null) restoreProperties(bufferProps);
        
      return null;
   }
   
   public boolean containsSource(File check) {
      // With null it reports whether any source exists; otherwise whether one equals check. The
      // loop always runs over the whole set.
      boolean any=false;
      
      for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
         RelativeFile relativeFile=(RelativeFile)iter.next();
         if (check==null || check.equals(relativeFile)) any=true;
      }
      
      return any;
   }
   
   private int parseDigits(char [] data,int dataStart,int dataEnd) {
      // Reads an unsigned decimal from data between dataStart and dataEnd; an empty range gives 0
      // and any non-digit gives -1. Example: '1','2' gives 12.
      int parsed=0;
      for (int i=dataStart; i < dataEnd; i++) {
         if (data[i] < '0' || data[i] > '9') return -1;
         parsed=10*parsed + data[i] - '0';
      }
      
      return parsed;
   }
   
   // Saves to a new location
   public boolean saveAs(File newFile,Component component) {
      // An existing target must be confirmed; a new one is created empty first.
      if (newFile.exists()) {
         if (!PromptDialog.confirmFile(component,newFile)) {
             return false;
         }
      } else {
         try {newFile.createNewFile();}
         catch (IOException e) {
            PromptDialog.showError(component,FileUtils.fileErrorMessage(e,newFile));
            
            return false;
         }
      }
      
      // Source entries are rebased onto the new file only when the folder changes and the old file
      // had a folder.
      if (this.file != null && this.file.getParent() != null &&
            !this.file.getParent().equals(newFile.getParent())) {
         for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
            RelativeFile toMove=(RelativeFile)iter.next();

            toMove.rebase(newFile);
         }
      }

      // copy false moves the projectsByFile entry from the old file to the new one.
      setFile(newFile,false);
      saveProject(newFile,component);
      // The write result is not checked; listeners are told of the new file and true is returned.
      FileDeleter.fileChanged(newFile);

      MainFrame.getInstance().projectSaved();

      return true;
   }
   
   public boolean updateFile(File newFile,FileSetType initialTypeOrNull,boolean makeRelative) {
      // New files are added, known ones switch between relative and absolute storage; any type
      // other than TEST means the source set.
      Set group=(initialTypeOrNull==FileSetType.TEST) ? testFiles : sourceFiles;
      
      // If the file is already known then don't add it again
      if (!group.contains(newFile)) {
         return addToSet(newFile,initialTypeOrNull,makeRelative);
      }
      
      return updateExisting(newFile,initialTypeOrNull,makeRelative);
   }
   
   public boolean addFilesFromList(List files,boolean listWasSorted,FileSetType initialSetOrNull,
         Component component) {
      // The list must hold File objects; no summary message is asked for.
      return (addFiles((File [])files.toArray(new File [0]),listWasSorted,
         initialSetOrNull,component,null));
   }
   
   public boolean addFiles(File [] files,boolean listWasSorted,
         FileSetType initialSetOrNull,Component component,String [] localPackage) {
      // Sorts files into the source tree (setting 92) or test tree (setting 97), asks how to
      // handle those not already in place, then hands everything to applyActions. The result is
      // false only when the user cancels the question; a missing tree folder is reported and true
      // returned with nothing added. localPackage, when given, receives the summary from
      // applyActions in slot 0.
      File sourceDir=getSettingFile(92);
      if (sourceDir==null) {
         PromptDialog.showError(component,strings[21]);
         
         return true;
      }
      
      File testDir=getSettingFile(97);
      if (testDir==null) {
         PromptDialog.showError(component,strings[29]);
         
         return true;
      }
      
      boolean [] locations=new boolean [files.length];
      String [] packageNames=new String [files.length];
      
      // Only source files get a package name; others keep null and go straight into their tree
      // folder.
      for (int i=0; i < files.length; i++) {
         if (files[i].getName().endsWith(strings[1])) {
            Charset sourceEncoding=ContextOwner.getCharset(files[i]);
            packageNames[i]=TextFileUtil.readCachedSourceFile(files[i],sourceEncoding);
         }
         
         // TEST forces the test tree, null lets belongsToTree decide, and SOURCE keeps everything
         // in the source tree.
         if (initialSetOrNull==FileSetType.TEST) {
            locations[i]=true;
         }
         else if (initialSetOrNull==null &&
               belongsToTree(files[i],sourceDir,testDir,packageNames[i])) {
            locations[i]=true;
         }
      }
      
      int moveCount=0,mainMoves=0,testMoves=0;
      String movedPath=null;
      File mainFolder=null,testFolder=null;
      
      // Counts files whose place under tree plus package path differs from where they are now.
      for (int i=0; i < files.length; i++) {
         File newFolderLocal=(locations[i]) ? testDir : sourceDir;
         
         if (packageNames[i] != null && packageNames[i].length() > 0) {
            String dirName=packageNames[i].replace('.',File.separatorChar);
            newFolderLocal=new File(newFolderLocal,dirName);
         }
         
         File newFileLocal=new File(newFolderLocal,files[i].getName());
         if (files[i].equals(newFileLocal)) continue;
            
         moveCount++;
         movedPath=files[i].getAbsolutePath();

         // Remember the target folder only while all moves go to the same one
         if (locations[i]) {
            // Example: two test files headed to tests/a keep testFolder set; a third headed to
            // tests/b clears it, and the question then names no folder.
            if (testMoves==0) testFolder=newFolderLocal;
            else if (testFolder != null && !testFolder.equals(newFolderLocal))
               testFolder=null;

            testMoves++;
         }
         else {            
            if (mainMoves==0) mainFolder=newFolderLocal;
            else if (mainFolder != null && !mainFolder.equals(newFolderLocal))
               mainFolder=null;
            
            mainMoves++;
         }
      }
      
      String choice;
      if (moveCount > 0) {
         String container;
         
         // The folder wording depends on which trees receive files and whether their settings are
         // set.
         if (mainMoves==0) {
            container=(getOptionalFile(97) != null) ? strings[35]
               : strings[34];
         }
         else if (testMoves==0) {
            container=(getOptionalFile(92) != null)
               ? strings[14] : strings[34];
         }
         else {
            File testTreeFolder=getOptionalFile(97);
            File mainTreeFolder=getOptionalFile(92);
            
            if (testTreeFolder==null && mainTreeFolder==null)
               container=strings[34];
            else if (testTreeFolder==null) container=strings[25];
            else if (mainTreeFolder==null) container=strings[17];
            else container=strings[12];
         }
         
         String question;
         String mainTree,separatedLocation;
         
         // A single move names the file and, when known, its target folder; several moves give a
         // count unless every file moves.
         if (moveCount==1) {
            question=strings[33] +
               movedPath + strings[30] + container + "";
            
            File targetParent=(mainFolder==null) ? testFolder : mainFolder;
            if (targetParent != null) {
               question+=strings[16] +
                  targetParent.getAbsolutePath() + strings[27];
            }
            
            mainTree=strings[19];
            separatedLocation=strings[28];
         }
         else {
            if (moveCount==files.length) {
               question=strings[9] + container + "";
            }
            else {
               question=String.valueOf(moveCount) +
                  strings[15] + container + "";
            }
            
            mainTree=strings[13];
            separatedLocation=strings[20];
            
            File targetParent=(mainMoves==0) ? testFolder : mainFolder;
            if (targetParent != null) {
               question+=strings[18] +
                  targetParent.getAbsolutePath() + strings[27];
            }
         }
         
         // The dialog offers three answers; the cancel answer returns false before anything
         // changes.
         choice=PromptDialog.showQuestion(component,
            question + strings[10] +
            mainTree + strings[23] + separatedLocation +
            strings[24] + container + strings[31],
            strings[8],strings[22],strings[32]).getText();
         
         if (choice.equals(strings[26])) return false;
         if (choice.startsWith("")) choice=strings[32];
      }
      else choice=strings[11];

      // applyActions runs with the answer chosen above or, when nothing needs moving, a fixed
      // choice from the table.
      String resultMessage=applyActions(files,locations,
            packageNames,sourceDir,testDir,listWasSorted,choice,
            initialSetOrNull,component);
      if (localPackage != null) localPackage[0]=resultMessage;
      
      return true;
   }
   
   public void addFileAndRefresh(File addFile,boolean isEnclosing,boolean closeMatchingFile) {
      // isEnclosing selects the test set; paths are stored relative when the project has a file,
      // and the main frame hears of it only when the file was new.
      FileSetType className=isEnclosing ? FileSetType.TEST : FileSetType.SOURCE;
      
      boolean changed=addToSet(addFile,className,true);
      if (changed) MainFrame.getInstance().projectChanged(this);
   }
   
   private boolean addToSet(File newFile,FileSetType initialSetOrNull,boolean useRelativePath) {
      // A known file gives false; the new entry is relative to the project file when asked and
      // possible, else absolute.
      Set group=(initialSetOrNull==FileSetType.TEST) ? testFiles : sourceFiles;
      
      if (group.contains(newFile)) return false;
      ProjectInfoCache.invalidate(newFile);
      
      if (useRelativePath && this.file != null) {
         group.add(new RelativeFile(newFile,this.file));
      }
      else group.add(new RelativeFile(newFile.getAbsolutePath()));
      
      return true;
   }

   // Switches a stored file between a relative and an absolute path
   public boolean updateExisting(File newFile,FileSetType initialTypeOrNull,boolean makeRelative) {
      // false when the file is absent or already in the wanted form; otherwise relativeTo's
      // result, where null means absolute.
      Set group=(initialTypeOrNull==FileSetType.TEST) ? testFiles : sourceFiles;
      
      if (!group.contains(newFile)) return false;
      
      for (Iterator iter=group.iterator(); iter.hasNext();) {
         RelativeFile stored=(RelativeFile)iter.next();
         
         if (stored.equals(newFile)) {
            if (stored.isRelative()==makeRelative) return false;
            return stored.relativeTo((makeRelative) ? this.file : null);
         }
      }

      return false;
   }
   
   private boolean removeFile(File oldFile,boolean removeClassesToo) {
      // removeClassesToo true takes the file from the test set only; otherwise its compiled output
      // under getTestFile's folder is deleted through moveProjectFiles with no target before it
      // leaves the source set. Tool caches and parse info are cleared first in both cases.
      removeFromCaches(oldFile);
      ProjectInfoCache.invalidate(oldFile);
      if (removeClassesToo) return (testFiles.remove(oldFile));

      File oldClassFolder=getTestFile();
      
      if (oldClassFolder != null && oldFile.getName().endsWith(strings[1])) {
         moveProjectFiles(oldFile,oldClassFolder,null);
      }
      
      return (sourceFiles.remove(oldFile));
   }
   
   private void setFile(File newFile,boolean copy) {
      // copy true leaves projectsByFile untouched, which createProjectWithFiles uses for a
      // document it does not open. The name is the file name minus the extension, so "demo" plus
      // the extension gives "demo". Every open window gets the new titles and file.
      if (file != null && !copy) projectsByFile.remove(file);
      
      file=newFile;
      if (file != null && !copy) projectsByFile.put(file,this);
      
      if (file==null) {
         windowTitle="";
         name="";
         displayName="";
      }
      else {
         String title=file.getName();
         if (title.endsWith(fileExtension)) {
            title=title.substring(0,
               title.length() - fileExtension.length());
         }
         
         windowTitle=strings[113] +
            title + "";
         name="" + title + "";
         
         displayName=FileUtils.siblingFileName(null,newFile,"",fileExtension);
      }
         
      settings.setCustomTitle(displayName);

      if (editorWindow != null) {
         updateWindowTitle();
         editorWindow.setTitles(windowTitle,name);
         editorWindow.setProjectFile(file);
      }
      
      if (sourceEditor != null) {
         sourceEditor.setTitle(strings[89] + displayName);
         sourceEditor.setBaseDir(file);
      }
      
      if (resultWindow != null) {
         resultWindow.setTitle(strings[36] + displayName);
      }
      
      if (testEditor != null) {
         testEditor.setTitle(strings[0] + displayName);
         testEditor.setPath(file);
      }
   }
   
   private void updateWindowTitle() {
      // Editor title is a table prefix plus the display name; nothing happens while the editor is
      // closed.
      if (editorWindow==null) return;
      
      editorWindow.setWindowTitle(strings[64] + displayName);
   }
   
   public File getFile() {
      return file;
   }

   /** The directory the project's files are relative to. */
   public File getRootDir() {
      return file.getParentFile();
   }
   
   private void openEditor(int visibility,String fileToOpen,int lineRow,boolean rememberSize) {
      // Does nothing if the editor is already open. Held state is unescaped and given to the new
      // window, then dropped, since the window owns it from then on. Example:
      // FLAG_ENABLE|FLAG_LOCK (0x0014) enables actions and marks the window displayed without
      // showing or focusing it through the flags.
      if (editorWindow != null) return;
      
      boolean actionKit=((visibility & FLAG_ENABLE) != 0);
      
      String prevState=null;
      if (savedEditorState != null) prevState=StringEscapes.unescape(savedEditorState,0,
         savedEditorState.length());

      editorWindow=new EditorWindow(file,this,actionKit,
         fileToOpen,lineRow,prevState);
      UsageTracker.recordEvent(strings[81],3);
      editorWindow.setListener(new EditorWindowListener(this));
      savedEditorState=null;
      updateWindowTitle();
      editorWindow.setTitles(windowTitle,name);

      // Maximized when forced, or when rememberSize is set and the editor default is maximized.
      if ((visibility & FLAG_FORCE) != 0 || (rememberSize && EditorWindow.getDefaultMaximized()))
         editorWindow.setMaximized(true);
      if ((visibility & FLAG_SHOW) != 0) editorWindow.setShowing(true);
      if ((visibility & FLAG_FOCUS) != 0) editorWindow.requestWindowFocus();
      if ((visibility & FLAG_LOCK) != 0) editorWindow.setDisplayed(true);
   }
   
   public void showEditor() {
      // An open editor is just marked displayed and raised; otherwise it is opened, loaded and
      // shown.
      if (editorWindow != null) {
         editorWindow.setDisplayed(true);
         editorWindow.bringToFront(true);
      }
      else openEditorIfNeeded(true,true,true,false);
   }
   
   public void raiseEditor() {
      // Hidden or closed editors are left alone.
      if (editorWindow != null && editorWindow.isDisplayed()) editorWindow.bringToFront(true);
   }
   
   public void refreshEditor() {
     if (editorWindow != null && editorWindow.isDisplayed()) editorWindow.refreshDisplay();
   }
   
   // Opens the editor window if it is displayed or showIfNotOpen is set, and
   //  loads the project's source files into it
   public void openEditorIfNeeded(boolean show,boolean showIfNotOpen,boolean focus,
         boolean rememberSize) {
      // Without showIfNotOpen a closed or hidden editor stays so.
      if (!showIfNotOpen && (editorWindow==null || !editorWindow.isDisplayed())) return;

      // A no-op when the window exists; then only the file load and display steps below run.
      openEditor(FLAG_ENABLE | FLAG_LOCK,null,0,true);
      
      // Loads all current source files, so files added since opening appear.
      editorWindow.loadFiles(getSourceFileSet(),false,rememberSize);

      if (show || !editorWindow.isDisplayed()) {
         editorWindow.setDisplayed(true);
         editorWindow.bringToFront(true);
      }
   }

   public void openAndShow(File sectionFile,boolean editorVisible) {
      // Always opens, loads and shows the editor; editorVisible only becomes rememberSize.
      openEditorIfNeeded(true,true,true,editorVisible);
   }
   
   private void restoreEditorState(String unparsed) {
      String toParse=StringEscapes.unescape(unparsed,0,unparsed.length());
      
      // Warnings from the window are shown with no parent component.
      String warning=editorWindow.setState(toParse);
      if (warning != null) PromptDialog.showNotice(null,warning);
   }
   
   public void showSourceEditor() {
      // Saves first so the project file is current before the dialog works with it. The held
      // classpath is applied once at creation and cleared, because the dialog holds it from then
      // on.
      save();
      
      if (sourceEditor==null) {         
         sourceEditor=new FileChooserDialog(MainFrame.getInstance(),file,this);
         
         if (sourceEditorState != null) {
            sourceEditor.setClasspath(sourceEditorState);
            sourceEditorState=null;
         }
         
         sourceEditor.setTitle(strings[89] + displayName);
      }

      sourceEditor.setVisible(true);
   }
   
   public void showTestEditor(ResultCallback otherTarget) {
      if (testEditor==null) {
         testEditor=new RunOptionsDialog(MainFrame.getInstance(),file,this,otherTarget);
         // Held settings, possibly null, go to the new dialog once and are then cleared.
         testEditor.loadSettings(testEditorState);
         testEditorState=null;
         testEditor.setTitle(strings[0] + displayName);
      }
      
      testEditor.setVisible(true);
   }
   
   public File getTestFile() {
      // With the dialog open its own answer is used; otherwise the held settings are split into
      // entries, each a type letter followed by escaped text, and the first 'a' entry is decoded
      // against the project folder. Entries shorter than two characters are skipped, and null
      // means none was found.
      if (testEditor != null) return testEditor.getFile();
      if (testEditorState==null) return null;
      
      String [] rememberText=StringEscapes.splitRaw(testEditorState,0,testEditorState.length());
      for (int i=0; i < rememberText.length; i++) {
         String path=rememberText[i];
         if (path.length() < 2) continue;
     
         char prefixChar=path.charAt(0);
         path=path.substring(1);
         path=StringEscapes.unescape(path,0,path.length());
         
         if (prefixChar=='a') {
            return (RelativeFile.decode(path,
               FileUtils.parentDirectory(file)));
         }
      }
      
      return null;
   }
   
   public Set getFilesByFlags(int convertFlags) {
      // Reads the flag bits as file kinds: FLAG_SHOW sources, FLAG_FOCUS test sources, FLAG_ENABLE
      // test class files, FLAG_FORCE class files, FLAG_LOCK class files from the setting-94
      // folder, FLAG_RESET compiled class files, FLAG_SAVE other files. Example:
      // FLAG_SHOW|FLAG_FOCUS gives source and test source files only. The result is always a new
      // set.
      final boolean otherFiles=((convertFlags & FLAG_SAVE) != 0);
      final boolean sources=((convertFlags & FLAG_SHOW) != 0);
      final boolean testSources=((convertFlags & FLAG_FOCUS) != 0);
      final boolean testClasses=((convertFlags & FLAG_ENABLE) != 0);
      final boolean classFiles=((convertFlags & FLAG_FORCE) != 0);
      final boolean outputClasses=((convertFlags & FLAG_LOCK) != 0);
      final boolean compiledClasses=((convertFlags & FLAG_RESET) != 0);
      
      Set convertedFiles=new HashSet();
      Object [] arrayHolder=new Object [2];
      
      // Sorted so collectFiles can reuse its cached folder listing for sources of the same
      // package.
      List inputList=new ArrayList(sourceFiles);
      Collections.sort(inputList);
        
      for (Iterator iter=inputList.iterator(); iter.hasNext();) {
         File next=(File)iter.next();
         
         String name=next.getName();

         // Folders in the source set are expanded one level only; subfolders are skipped and each
         // file is picked by its suffix.
         if (DirectoryUtil.isDirectory(next)) {
            File [] files=next.listFiles();
            if (files != null) {
               for (int i=0; i < files.length; i++) {
                  if (DirectoryUtil.isDirectory(files[i])) continue;
                  
                  String fileName=files[i].getName();
                  if (fileName.endsWith(strings[7]) ? classFiles :
                        (fileName.endsWith(strings[1]) ? sources :
                        otherFiles)) {
                     convertedFiles.add(files[i]);
                  }
               }
            }
            
            continue;
         }

         if (name.endsWith(strings[1])) {
            if (sources) convertedFiles.add(next);
            
            if (outputClasses) {
               collectFiles(next,true,false,convertedFiles,arrayHolder,this);
            }
            if (compiledClasses) {
               collectFiles(next,false,false,convertedFiles,arrayHolder,this);
            }
         }
         else if (name.endsWith(strings[7])) {
            if (classFiles) convertedFiles.add(next);
         }
         else {
            if (otherFiles) convertedFiles.add(next);
         }
      }

      // Only test source files take part; test entries with other endings are skipped.
      if (testSources || testClasses) {
         inputList=new ArrayList(testFiles);
         Collections.sort(inputList);
         
         for (Iterator iter=inputList.iterator(); iter.hasNext();) {
            File next=(File)iter.next();
            if (!next.getName().endsWith(strings[1])) continue;
            
            if (testSources) convertedFiles.add(next);
            if (testClasses) {
               collectFiles(next,false,false,convertedFiles,arrayHolder,this);
            }
         }
      }
      
      
      return convertedFiles;
   }
   
   public void buildIfOutdated(Component component,ResultCallback otherTarget) {
      // Opens the test editor when there is no output folder or timestamp file to compare with.
      // Otherwise the first source newer than the timestamp file triggers one question: option 1
      // opens the test editor and stops, any other answer goes on to BuildChecker. Older sources
      // never prompt.
      File projectFolder=getTestFile();
      if (projectFolder==null) {
         showTestEditor(otherTarget);
         return;
      }
      
      File projectFile=new File(projectFolder,strings[2]);
      
      if (!projectFile.exists()) {
         showTestEditor(otherTarget);
         return;
      }

      long lastProjectUpdate=projectFile.lastModified();
      
      for (Iterator iter=getFilesByFlags(FLAG_SHOW).iterator();
            iter.hasNext();) {
         File updatedFile=(File)iter.next();

         if (updatedFile.lastModified() <= lastProjectUpdate) continue;

         int answer=PromptDialog.showQuestion(component,
               strings[5],
               strings[4],strings[3],
               strings[6]).getOption();
         if (answer==1) {
            showTestEditor(otherTarget);
            
            return;
         }
         break;
      }
      
      
      BuildChecker.open(projectFile,true,component);
   }
   
   public void startTestRun(File dir,String option,
         final JDialog information,ResultCallback otherTarget,boolean mergeEnabled) {
      // Checks in turn that running work can be stopped, that tool 43 has a type-3 command and
      // that the app root is known; then makes sure dir is a folder, clears a fixed-name file in
      // it and runs the sources, plus tests when mergeEnabled, through runTarget.
      if (!ConnectionManager.canStopScopes(ConnectionManager.SCOPE_PRIMARY,information,null,strings[65],false)) return;
      
      if (settings.getLanguageString(43,3).length()==0) {
         PromptDialog.showError(information,strings[69]);
         return;
      }
      
      if (AppDirectories.getRootDir()==null) {
         PromptDialog.showError(information,strings[74]);
         return;
      }
      
      final String dirName=dir.getAbsolutePath();
      
      if (!dir.exists()) {
         if (!FileCreator.makeDirectories(dir)) {
            PromptDialog.showError(information,strings[72] +
               dirName + strings[27]);
            
            return;
         }
      }
      else if (!DirectoryUtil.isDirectory(dir)) {
         PromptDialog.showError(information,strings[71] +
            dirName + strings[75]);
         
         return;
      }
      
      final File classMeta=new File(dir,strings[77]);
      // A file that cannot be deleted only gives a notice; the run goes on.
      if (!classMeta.delete() && classMeta.exists()) {
         PromptDialog.showNotice(information,strings[70] + classMeta +
            strings[76] + strings[66] +
            strings[73] + strings[68]);
      }

      final File projectFile=new File(dir,strings[2]);
      // -1 is passed when the timestamp file did not exist before the run.
      long oldProjectTimestamp=-1;
      if (projectFile.exists()) oldProjectTimestamp=projectFile.lastModified();
      
      final FileOpenTask notifyTask=new FileOpenTask(projectFile,(String)null,null,
         oldProjectTimestamp,information,information,null);
      
      Set testFlags=getFilesByFlags(FLAG_SHOW | ((mergeEnabled) ? FLAG_FOCUS : 0));
      
      runTarget(information,strings[78],strings[67],
         43,testFlags,dirName,notifyTask,option,otherTarget,3);
   }
   

   // Runs the program type that occurs most often among the source files
   public void runMostCommonAction(final Component component,ResultCallback otherTarget,FileTask callback) {
      // Tallies the type indexes TextFileIndex lists for each source, picks the most frequent and
      // runs the sources holding that type. Ties go to the lowest index because only a strictly
      // larger count replaces the best; e.g. counts {0, 2, 2} pick index 1. Type 3 uses tool 10
      // and a ChainedCallback around callback; every other type uses tool 5.
      final boolean safe=settings.getMode() != OptionsStore.MODE_BASE;
      if (!ConnectionManager.canStopScopes(ConnectionManager.SCOPE_PRIMARY,component,null,strings[116],safe))
         return;
      
      int [] results=new int [TokenKinds.getKindCount()];
      
      List sortedSources=new ArrayList(sourceFiles);
      Collections.sort(sortedSources);
      
      for (Iterator iter=sortedSources.iterator(); iter.hasNext();) {
         File sourceFile=(File)iter.next();
         List sourceList;
         
         if (null != (sourceList=TextFileIndex.readListFile(sourceFile))) {
            for (Iterator iterTwo=sourceList.iterator(); iterTwo.hasNext();) {
               int index=((Integer)iterTwo.next()).intValue();
               
               results[index]++;
            }
         }
      }
      
      int foundIndex=-1,max=0;
      for (int i=0; i < results.length; i++) {
         if (results[i] > max) {
            foundIndex=i;
            max=results[i];
         }
      }
      
      // No source lists any type, so there is nothing to run.
      if (foundIndex==-1) {
         PromptDialog.showError(component,strings[115]);
         
         return;
      }

      int tempOp=((foundIndex==3) ?
         10 : 5);
      final String className=TokenKinds.getTypeName(foundIndex);
      
      // The chosen tool needs a command for the type, else an error names the type.
      if (settings.getLanguageString(tempOp,foundIndex).length()==0) {
         PromptDialog.showError(component,
            className + strings[119] + strings[118]);
         return;
      }
      
      FileTask realCallback;
      
      if (foundIndex==3) {
         realCallback=new ChainedCallback(this,callback);
      }
      else realCallback=callback;
      
      // A source joins the input once if any of its listed types is the chosen one.
      Set inputSet=new HashSet();
      for (Iterator iter=sortedSources.iterator(); iter.hasNext();) {
         File current=(File)iter.next();
         List list=TextFileIndex.readListFile(current);
         if (list==null) continue;
         
         for (Iterator typeIter=list.iterator(); typeIter.hasNext();) {
            Integer next=(Integer)typeIter.next();
            if (next.intValue()==foundIndex) {
               inputSet.add(current);
               break;
            }
         }
      }
      
      if (!ContextOwner.prepareFiles(inputSet,component)) return;
      
      runTarget(component,strings[116]
         ,strings[117] + className + strings[114]
         ,tempOp,inputSet,null,realCallback,null,otherTarget,
         foundIndex);
   }
   
   private void runTarget(final Component component,String longTitle,String shortTitle,
         final int targetTool,final Set inputSet,
         final String outputFolderRaw,final FileTask callback,String optionalMenuItem,
         ResultCallback otherTarget,final int programTypeIndex) {
      // Gathers the tool's command strings for the type, writes the absolute path of every input
      // file, quoted and one per line, to a temp file in the default charset, and launches the
      // command through the primary session with that file as argument. It stops with an error if
      // the language is invalid, a path cannot be encoded, the input is empty or the temp file
      // fails.
      if (!settings.validateLanguage(programTypeIndex,component)) {
         PromptDialog.showError(MainFrame.getInstance(),
            strings[43] + getName() + strings[50] +
            settings.getLanguageString(OptionsStore.LANGUAGE_FILE,programTypeIndex) +
            strings[48] + strings[55] +
            strings[51]);
         
         return;
      }
      
      String className=TokenKinds.getTypeName(programTypeIndex);
      String templateValues3=null,templateValues4=null,templateValues5=null,
         templateValues6=null;
      String templateValues=settings.getLanguageString(targetTool,programTypeIndex);
      // Tools 43, 10 and 5 each read four more settings; other tools leave those values null.
      if (targetTool==43) {
         templateValues3=settings.getLanguageString(46,programTypeIndex);
         templateValues4=settings.getLanguageString(47,programTypeIndex);
         templateValues5=settings.getLanguageString(45,programTypeIndex);
         templateValues6=settings.getLanguageString(44,programTypeIndex);
      }
      else if (targetTool==10) {
         templateValues3=settings.getLanguageString(13,programTypeIndex);
         templateValues4=settings.getLanguageString(14,programTypeIndex);
         templateValues5=settings.getLanguageString(12,programTypeIndex);
         templateValues6=settings.getLanguageString(11,programTypeIndex);
      }
      else if (targetTool==5) {
         templateValues3=settings.getLanguageString(8,programTypeIndex);
         templateValues4=settings.getLanguageString(9,programTypeIndex);
         templateValues5=settings.getLanguageString(7,programTypeIndex);
         templateValues6=settings.getLanguageString(6,programTypeIndex);
      }
      
      String templateValues2=settings.getLanguageString(50,programTypeIndex);
      String templateValues7=settings.getLanguageString(51,programTypeIndex);
      
      String templateValues1=settings.getLanguageString(54,programTypeIndex);
            
      StringBuilder inputSetBuf=new StringBuilder();
      Charset overallEncoding=null;
      boolean mixedEncodings=false;
      
      // Caches of the project's open files are flushed before any input is read.
      flushCaches();
      
      File preTree=null;
      Set subDirs=null;
      // Type 3 collects folders: the setting-93 folder when it is set, else one path read from
      // each source.
      if (programTypeIndex==3) {
         preTree=getOptionalFile(93);
         subDirs=new HashSet();
         if (preTree != null) subDirs.add(preTree.getAbsolutePath());
      }
      
      for (Iterator iter=inputSet.iterator(); iter.hasNext();) {
         File next=(File)iter.next();
         
         String escapedAbsolute="" + TextUtils.escapeQuotes(
               next.getAbsolutePath()) + "";
         final char [] inputSetChars=escapedAbsolute.toCharArray();
         
         try {
            CharsetUtil.encode(inputSetChars,0,inputSetChars.length,
                  Charset.defaultCharset());
         }
         catch (PostScriptDataException e) {
            PromptDialog.showError(MainFrame.getInstance(),strings[53] +
               next.getAbsolutePath() + 
               strings[54] +
               strings[42] +
               Charset.defaultCharset().displayName() + strings[49]
            );
            
            return;
         }

         inputSetBuf.append(escapedAbsolute);
         inputSetBuf.append("\n");
         
         // Reads as (preTree==null && type 3) || !mixedEncodings: charsets are compared until two
         // differ, and type 3 without a folder still reads every file for its path.
         if (preTree==null && programTypeIndex==3 || !mixedEncodings) {
            Charset sourceEncoding=ContextOwner.getCharset(next);
            if (!mixedEncodings) {
               if (overallEncoding==null) overallEncoding=sourceEncoding;
               else if (!overallEncoding.equals(sourceEncoding)) {
                  mixedEncodings=true;
               }
            }
            
            if (preTree==null && programTypeIndex==3) {
               String path=TextFileUtil.readSourceFile(next,
                  sourceEncoding);
               if (path != null) subDirs.add(path);
            }
         }
      }

      // Differing or unknown charsets fall back to OptionsStore's read charset.
      if (mixedEncodings || overallEncoding==null)
         overallEncoding=OptionsStore.getReadCharset();
      
      if (inputSetBuf.length()==0) {
         PromptDialog.showError(component,strings[41] +
            className + strings[47]);
         
         return;
      }
      
      // The folders are joined after a table prefix, each followed by the path separator, and
      // appended to the type's setting-54 value.
      if (subDirs != null && subDirs.size() > 0) {
         StringBuilder buf=new StringBuilder(strings[38]);
         for (Iterator iter=subDirs.iterator(); iter.hasNext();) {
            String path=(String)iter.next();
            
            buf.append(path);
            buf.append(File.pathSeparator);
         }
         
         templateValues1+=buf;
      }
      
      File tempFileHandle;
      try {
         tempFileHandle=File.createTempFile(getBaseName() + strings[39],
               strings[52]);

         // deleteOnExit keeps the temp file until the program ends; ExternalCompileTask receives
         // it along with the callback.
         tempFileHandle.deleteOnExit();
      }
      catch (IOException e) {
         PromptDialog.showError(component,strings[40] + e.getMessage());
         return;
      }
      
      String writeError=FileUtils.writeText(tempFileHandle,
            Charset.defaultCharset(),false,inputSetBuf.toString());
      if (writeError != null) {
         PromptDialog.showNotice(component,strings[46] + writeError);
         FileUtils.deleteOrWarn(tempFileHandle,strings[44]);
         
         return;
      }
      
      // A menu option is appended to the first extra command value after a space.
      if (optionalMenuItem != null && optionalMenuItem.length() > 0) {
         templateValues3=templateValues3 + " " + optionalMenuItem;
      }

      ExternalCompileTask realCallback=new ExternalCompileTask(tempFileHandle,
         className + strings[45],
         callback);
      String tempArgument=tempFileHandle.getAbsolutePath();
      String templateValues22=settings.getString(89);
      String templateValues23=settings.getString(90);
      
      // Whitespace-like types add 256 to the flags, and 2 is always set.
      int externalFlags=TokenKinds.isWhitespaceLike(programTypeIndex)
         ? 256 : 0;
      
      ConnectionManager.getPrimarySession().launchProcess(templateValues,
            longTitle,shortTitle,null,
            templateValues22,templateValues23,
            templateValues3,
            templateValues4, 
            tempArgument,
            tempArgument,MainFrame.getInstance(),
            templateValues6,
            "","","",
            outputFolderRaw,templateValues5,
            templateValues2,templateValues7,
            templateValues1,
            externalFlags | 2,
            realCallback,null,targetTool,
            otherTarget,null,overallEncoding,this,
            null,false);
   }
   
   public Set listProjectFiles() {
      // Every file under the test output folder, gathered by FileUtils.collectFiles; empty when
      // there is no such folder.
      HashSet result=new HashSet();
      
      File outputDir=getTestFile();
      if (outputDir==null) return result;
      
      FileUtils.collectFiles(outputDir,result);
      
      return result;
   }
   
   @Override
   public String toString() {
      return getDisplayName();
   }
   
   public ProjectDocument getWorkspace() {
      return this;
   }
   
   public OptionsStore getSettings() {
      return settings;
   }
   
   public void showFileChooser(Component component) {
      // Created once for files and folders, several at a time; the title is set on every call, so
      // a rename shows up.
      if (fileChooser==null) {
         fileChooser=new AddSelectionPanel(component);
         fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
         fileChooser.setFileFilter(FileTypeFilter.of(-2));
         fileChooser.completeSetup();
         fileChooser.setApproveButtonText(strings[79]);
         fileChooser.setMultiSelectionEnabled(true);
         fileChooser.setCurrentDirectory(DefaultDirectories.getFile());
         
         fileChooser.addActionListener(new ToolbarCommandListener(this));
      }
      
      fileChooser.getDialog().setTitle(strings[80] + displayName);
      fileChooser.setDialogVisible(true);
   }
   
   final void onFilesSelected() {
      // The chooser's isAddSelected flag goes in as listWasSorted, which applyActions passes on to
      // updateFile, where it decides relative or absolute storage. The summary message is shown in
      // the chooser when present.
      String projectPath[] = new String[1];
      this.addFiles(fileChooser.getSelectedFiles(),fileChooser.isAddSelected(),null,fileChooser,projectPath);

      if (projectPath[0] != null)
          fileChooser.showMessage(projectPath[0]);
      MainFrame.getInstance().filesAdded();
   }
   
   private String applyActions(File [] files,boolean [] locations,String[] packageNames,
         File sourceDir,File testDir,boolean listWasSorted,
         String actionChoice,FileSetType addToSet,Component component) {
      // Step 1 runs only for the two move choices: each file goes to its tree plus package folder,
      // asking the user about folders that cannot be made, targets that exist and failed moves.
      // Skipped files become null in inputFiles and moved ones take their new path. Step 2 adds
      // every remaining file to its set and returns a summary; a cancel answer at any prompt
      // returns the default message with nothing added.
      File [] inputFiles=files.clone();
      boolean changed=false;
      String finalMessage=strings[159];
      
      // Step 1: move or copy the files
      if (actionChoice.equals(strings[32]) || actionChoice.equals(strings[135])) {
         // For the choice passed to moveOrCopy as true, open files with unsaved changes are
         // counted first and the user must confirm before going on.
         ContextOwner [] classRefs=null;
         if (actionChoice.equals(strings[135])) {
            int openCount=0;
            int lastOpen=0;

            classRefs=new ContextOwner [inputFiles.length];
            
            // Check which files will be affected
            for (int i=0; i < inputFiles.length; i++) {
               classRefs[i]=ContextOwner.findByFile(inputFiles[i]);
               if (classRefs[i] != null && classRefs[i].isModified()) {
                  openCount++;
                  lastOpen=i;
               }
            }
            
            if (openCount > 0) {
               String savePrompt;
               if (openCount==1) {
                  savePrompt=strings[150] +
                     inputFiles[lastOpen].getAbsolutePath() +
                     strings[162];
               }
               else {
                  savePrompt=strings[143];
               }
               
               if (!PromptDialog.confirm(component,savePrompt)) return finalMessage;
            }
         }
         
         Set missingFolders=new HashSet();
         
         for (int i=0; i < inputFiles.length; i++) {
            String packageName;
            String fileName=inputFiles[i].getName();
           
            File newFolder=(locations[i]) ? testDir : sourceDir;
            
            if (fileName.endsWith(strings[1])) {
               // Create the package folder
               packageName=packageNames[i];

               // A package whose folder already failed and was marked is skipped without asking
               // again.
               if (missingFolders.contains(packageName)) {
                  // The folder for this package could not be created
                  inputFiles[i]=null;

                  continue;
               }
               
               if (packageName != null && packageName.length() > 0) {
                  String dirName=packageName.replace('.',File.separatorChar);
                  newFolder=new File(newFolder,dirName);
                  if (!newFolder.exists()) {
                     if (!FileCreator.makeDirectories(newFolder)) {
                        String message=strings[144] +
                            newFolder.getAbsolutePath() + strings[27];
                        String action;
                        
                        // With one file a failed folder ends the whole action; with several the
                        // user may skip this file, mark its package so later files are skipped
                        // too, or cancel.
                        if (inputFiles.length==1) {
                           PromptDialog.showError(component,message);
                           
                           return finalMessage;
                        }
                        if (i==inputFiles.length - 1) {
                           action=PromptDialog.showQuestion(component,message,
                              strings[139],strings[165],
                              strings[146]).getText();
                        }
                        else {
                           action=PromptDialog.showQuestion(component,
                              strings[144] + newFolder.getAbsolutePath() + strings[27],
                              strings[139],strings[132],
                              strings[146]).getText();
                        }
                        
                        if (action.equals(strings[26]))
                           return finalMessage;
                        inputFiles[i]=null;
                        if (action.equals(strings[140]))
                           missingFolders.add(packageName);
                        
                        continue;
                     }
                     
                     FileDeleter.fileChanged(newFolder);
                  }
               }
            }
            
            File newFile=new File(newFolder,fileName);
            // Files already at their target need no move and keep their place in inputFiles.
            if (files[i].equals(newFile)) continue;
            
            // An existing target asks first: one answer skips this file, cancel ends the action,
            // other answers go on to moveOrCopy.
            if (newFile.exists()) {
               String mismatchMessage=strings[150] +
                  newFile.getAbsolutePath() +
                  strings[138];
               String choice;
               
               if (files.length==1) {
                  choice=PromptDialog.showQuestion(component,mismatchMessage,
                     strings[160],strings[155],
                     strings[148]
                  ).getText();
               }
               else {
                  choice=PromptDialog.showQuestion(component,mismatchMessage,
                     strings[160],strings[147],
                     strings[148]
                  ).getText();
               }
               
               if (choice.equals(strings[26]))
                  return finalMessage;
               
               if (choice.equals(strings[146])) {
                  inputFiles[i]=null;
                  
                  continue;
               }
            }
            
            String moveError=FileCreator.moveOrCopy(files[i],newFile,
                  actionChoice.equals(strings[135]));
            if (moveError != null) {
               boolean permissionError=moveError.startsWith("");
               if (permissionError) moveError=moveError.substring(1);
               
               String searchWord=(actionChoice.equals(strings[135])) ? strings[152]
                     : strings[154];

               String message=strings[158] +
                  searchWord + strings[157] +
                  files[i].getAbsolutePath() + strings[145] + newFile.getAbsolutePath() +
                  strings[163] + moveError;
               
               // A plain failure with one file ends the action; otherwise the user picks skip,
               // cancel or another answer, with extra options for permission errors.
               if (files.length==1 && !permissionError) {
                  PromptDialog.showError(component,message);
                  
                  return finalMessage;
               }
               String choice=PromptDialog.showQuestion(component,
                     message,
                     (permissionError) ? strings[164] : strings[139],
                     ((permissionError) ? strings[134] : "") +
                     ((files.length==1) ? "" : strings[133]) +
                     strings[26],
                     (permissionError) ? strings[161] : strings[146]).getText();
               if (choice.equals(strings[26])) return finalMessage;
               
               if (choice.equals(strings[146])) {
                  inputFiles[i]=null;
                  
                  continue;
               }
            }
            
            // The file is known by its new location from here on.
            inputFiles[i]=newFile;
         }
         
         // Open editors of moved files are pointed at the new paths; skipped files keep theirs.
         if (classRefs != null) {
            for (int i=0; i < inputFiles.length; i++) {
               if (inputFiles[i] == null || classRefs[i] == null)
                  continue;
               classRefs[i].setFile(inputFiles[i]);
            }
         }
      }

      // Step 2: add the files to the project and build the message
      int addedCount=0;
      
      // Counts feed the summary: already-known files, files that came from the other set, and
      // newly added ones.
      int alreadyExistsCount=0;
      File lastSkippedFile=null;
      
      int movedCount=0;
      File movedSubjectFile=null;
      
      List unbuiltSources=new ArrayList();
      List unbuiltTests=new ArrayList();
      
      for (int i=0; i < inputFiles.length; i++) {
         if (inputFiles[i] == null) continue;

         Set floatSet=(locations[i]) ? testFiles : sourceFiles;
         Set conflictingFloatSet=(locations[i]) ? sourceFiles : testFiles;

         // Checked before updateFile, which may only change an existing entry's form.
         boolean alreadyExists=(floatSet.contains(inputFiles[i]));
         boolean added=updateFile(inputFiles[i],(locations[i])
            ? FileSetType.TEST : FileSetType.SOURCE,listWasSorted);
         
         if (alreadyExists) {
            if (lastSkippedFile==null) lastSkippedFile=inputFiles[i];
            
            alreadyExistsCount++;
         }
         else if (added) {
            if (movedSubjectFile==null) movedSubjectFile=inputFiles[i];
            
            // A file that was in the other set is moved between the sets
            if (conflictingFloatSet.contains(files[i])) {
               // files[i] is the old path the other set held; the moved file is listed under the
               // set it left, so notifyFilesRemoved tells tools the right kind.
               removeFile(files[i],!locations[i]);
               movedCount++;
               if (locations[i]) unbuiltSources.add(inputFiles[i]);
               else unbuiltTests.add(inputFiles[i]);
            }
            else addedCount++;
         }
         
         changed|=added;
      }
      
      // Saving and notifying happen once for the batch, and only if a set changed.
      if (changed) {
         notifyFilesRemoved(unbuiltSources,unbuiltTests);
         save();
         
         MainFrame.getInstance().projectChanged(this);
      }
      
      String skipped="";
      // One known file is named, several are counted.
      if (alreadyExistsCount==1) {
         skipped=strings[141] +
            lastSkippedFile.getName() + strings[156];
      }
      else if (alreadyExistsCount > 0) {
         skipped=" " + alreadyExistsCount + strings[137];
      }
      
      String moved="";
      if (movedCount > 0) {
         moved=" " + movedCount +
            ((movedCount==1) ? strings[142] : strings[136]) +
            strings[153];
      }
      
      // The summary names the file for one addition and gives a count otherwise, followed by the
      // skip and move notes.
      if (addedCount==1)
         return strings[149] +
            movedSubjectFile.getName() + strings[27] +
            skipped + moved;
      return String.valueOf(addedCount) +
         strings[151] +
         skipped + moved;
   }
   
   public void showProperties(Component component) {
      // Opens the language page of the settings dialog over the main frame.
      settings.showOptionsDialog(MainFrame.getInstance(),DialogTarget.LANG);
   }
   
   public void openEditor(int visibility,String fileToOpen,int lineRow) {
      // Remembers the window size only when no file is requested.
      openEditor(visibility,fileToOpen,lineRow,(fileToOpen==null));
   }
   
   public void closeEditor() {
      // The state is kept before the window goes, so save and the next openEditor still have it;
      // the editor must be open when this is called.
      savedEditorState=StringEscapes.escape(editorWindow.getState());
      editorWindow.setDisplayed(false);
      editorWindow.disposeWindow();
      editorWindow=null;
   }
   
   public void onSettingsLoaded() {
      // Both settings callbacks release the editor and detach this project from the main frame.
      if (editorWindow != null) editorWindow.release();
      MainFrame.getInstance().projectDetached(this);
   }
   
   public void onReset() {}
   
   public void onEvent(int flags,String openFile,String openParams) {
      if (editorWindow != null) editorWindow.release();
      MainFrame.getInstance().projectDetached(this);
      
      // The parameters are not used.
   }
   
   public boolean hasExtraSettings() {
      // True when the type-3 language file setting contains a fixed text from the table.
      return (settings.getLanguageString(OptionsStore.LANGUAGE_FILE,3).indexOf(strings[57]) >= 0);
   }
   
   public boolean containsTypeThreeFile() {
      // The boxed 3 matches list entries by equals, so any source listing type 3 gives true.
      Integer typeThreeInteger=3;
      
      for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
         List types=TextFileIndex.readListFile((File)iter.next());
         
         if (types != null && types.contains(typeThreeInteger))
            return true;
      }
      
      return false;
   }
   
   public boolean hasSpecialStatus() {
      // True as soon as any source lists a type TokenKinds treats as whitespace-like.
      for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
         List types=TextFileIndex.readListFile((File)iter.next());
         
         if (types != null) {
            for (Iterator typeIter=types.iterator(); typeIter.hasNext();) {
               Integer type=(Integer)typeIter.next();
               if (TokenKinds.isWhitespaceLike(type.intValue())) return true;
            }
         }
      }
      
      return false;
   }
   
   public void showResultWindow() {
      List displayList;
      
      // An empty class list gives an error; otherwise the window is created once with its held
      // state and then synced with the current file order.
      displayList=getMergedFiles();
      if (displayList.size()==0) {
         PromptDialog.showError(MainFrame.getInstance(),
            strings[37]);
         
         return;
      }
      
      if (resultWindow==null) {
         String baseName=getBaseName();
         
         resultWindow=new ListViewer(MainFrame.getInstance(),
            baseName,this);
         resultWindow.load(resultWindowState);
         resultWindowState=null;
         resultWindow.setTitle(strings[36] + displayName);
      }

      resultWindow.syncRows(displayList);
      resultWindow.setVisible(true);
   }
   
   public int deleteGeneratedFiles() {
      // Deletes generated files and returns how many went: a derived sibling of each project file
      // in one of three languages, a file named after the project when such a file was seen, the
      // compiled classes of sources and tests, and, with extra settings, the setting-94 copies and
      // two run files. Failed deletions are not counted, and a displayed editor reloads its files
      // afterwards.
      int removed=0;
      
      Set originalFiles=new HashSet(sourceFiles);
      originalFiles.addAll(testFiles);
      
      boolean encounteredCompiledFile=false;
      
      for (Iterator iter=originalFiles.iterator(); iter.hasNext();) {
         File file=(File)iter.next();
         
         FileData data=new LanguageFileData(file);
         // Files in none of the three languages are left alone.
         if (!data.hasLanguage("") &&
             !data.hasLanguage(strings[167]) &&
             !data.hasLanguage(strings[168])) {
            continue;
         }
         
         encounteredCompiledFile=true;
         
         String name=file.getName();
         int dot=name.lastIndexOf('.');
         if (dot < 0) continue;
         
         File parentDir=file.getParentFile();
         if (parentDir==null) continue;
         
         // The sibling's name comes from the file name up to and including its last dot; files
         // without a dot are skipped.
         File potentialSource=new File(parentDir,
            name.substring(0,dot + 1) + "");
         if (potentialSource.delete()) {
            removed++;
            FileDeleter.fileChanged(potentialSource);
         }
      }

      // Also remove the file named after the project, if present
      File parentDir=file.getParentFile();
      // file here is the project file field again, since the loop's local of that name is out of
      // scope.
      if (encounteredCompiledFile && parentDir != null) {
         String name=file.getName();
         int dot=name.lastIndexOf('.');
         if (dot >= 0) {
            File potentialJar=new File(parentDir,
                name.substring(0,dot) +
                    ((PlatformInfo.isWindowsPlatform()) ? strings[166]
                : ""));
            if (potentialJar.isFile() && potentialJar.delete()) {
                removed++;
                FileDeleter.fileChanged(potentialJar);
            }
         }
      }

      Object [] arrayHolder=new Object [2];

      // getFilesByFlags returns a new set, so merging into it touches nothing else; the list is
      // sorted for collectFiles' listing cache.
      Set merged=getFilesByFlags(FLAG_SHOW);
      merged.addAll(getFilesByFlags(FLAG_FOCUS));
      
      List listByName=new ArrayList(merged);
      Collections.sort(listByName);
      
      List collected=new ArrayList(merged.size());

      for (int i=0; i < listByName.size(); i++) {
         collectFiles((File)listByName.get(i),false,false,collected,arrayHolder,this);
      }
      
      if (hasExtraSettings()) {
         for (int i=0; i < listByName.size(); i++) {
            collectFiles((File)listByName.get(i),true,false,collected,arrayHolder,this);
         }
      }

      for (int i=0; i < collected.size(); i++) {
         File file=(File)collected.get(i);
         
         if (file.delete()) {
            removed++;
            FileDeleter.fileChanged(file);
         }
      }
      
      // Without extra settings the run files are not touched.
      if (!hasExtraSettings()) {
         openEditorIfNeeded(false,false,false,false);
         return removed;
      }

      if (parentDir==null) return removed;
      
      String baseName=getBaseName();
      // The run files sit in the setting-98 folder, named from the project base name plus two
      // suffixes.
      File runDir=getSettingFile(98);
      if (runDir != null) {
         File runFile=new File(runDir,
            baseName + strings[56]);
         if (runFile.delete()) {
            removed++;
            FileDeleter.fileChanged(runFile);
         }
         
         runFile=new File(runDir,baseName + strings[169]);
         if (runFile.delete()) {
            removed++;
            FileDeleter.fileChanged(runFile);
         }
      }

      openEditorIfNeeded(false,false,false,false);

      return removed;
   }
   
   public String getBaseName() {
      // The project file name without the extension; a project file is required.
      String className=file.getName();
      if (className.endsWith(fileExtension))
         className=className.substring(0,
            className.length() - fileExtension.length());
      
      return className;
   }
   
   private List getMergedFiles() {
      List ignorable=new ArrayList();
      // The ignorable name is handed to resolveClassOrder along with the collected class files.
      ignorable.add(strings[88]);

      return ClassFileScanner.resolveClassOrder(collectBuildFiles(),ignorable);
   }
   
   // Writes the command from the viewer to a file next to the project and
   //  runs it
   public void onEvent(ListViewer viewer) {
      // Saves first so the project file is current, then, once running work can be stopped, writes
      // the viewer text to a file named after the project and launches a process whose argument
      // lines name the result file and that command file.
      save();

      if (!ConnectionManager.canStopScopes(ConnectionManager.SCOPE_PRIMARY,viewer,null,strings[106],true)) return;

      File sourceDir=file.getParentFile();
      if (sourceDir==null) {
         PromptDialog.showError(viewer,strings[110]);
         
         return;
      }
      
      String command=viewer.getPlainText();
      // A null command ends quietly.
      if (command==null) return;

      String baseName=getBaseName();
      File saveFile=new File(sourceDir,
         baseName + strings[108]);
      String saveError=FileUtils.writeText(saveFile,
         CharsetUtil.getPrimaryCharset(),false,command);
      if (saveError != null) {
         PromptDialog.showError(viewer,strings[102] +
            saveError);
         
         return;
      }

      boolean quickRun=viewer.isFlagSelected();
      
      SaveRequest finisherTask=
         new SaveRequest(null);
      finisherTask.directory=sourceDir;
      finisherTask.baseName=baseName;
      finisherTask.viewer=viewer;
      
      File outputDir=getSettingFile(98);
      finisherTask.outputDir=outputDir;
      
      finisherTask.resultFile=new File(outputDir,
         baseName + strings[56]);
      
      // Retry for a while if the old result file can't be deleted yet
      for (int tries=0; tries < 16 && finisherTask.resultFile.exists() &&
            !finisherTask.resultFile.delete(); tries++) {
         // Up to 16 tries 250 ms apart, four seconds in all, before giving up with an error.
         ThreadUtil.sleepQuietly(250);
      }
      if (finisherTask.resultFile.exists()) {
         PromptDialog.showError(viewer,strings[112] +
            finisherTask.resultFile.getAbsolutePath() + strings[107] +
            strings[104]);
         
         return;
      }
      
      // Eight lines normally and seven for a quick run, which skips the setting-96 path; a full
      // run fills indexes 0 to 7, a quick run 0 to 6.
      String [] lines=new String [quickRun ? 7 : 8];
      int index=0;
      
      lines[index++]=strings[111];
      lines[index++]=strings[105];
      lines[index++]=finisherTask.resultFile.getAbsolutePath();
      lines[index++]=saveFile.getAbsolutePath();
      
      if (!quickRun) {
         String optionalPath=this.settings.getPathString(96);
         lines[index++]=optionalPath;
      }
      
      lines[index++]=strings[103];

      String outputPath=this.settings.getPathString(94);
      lines[index++]=outputPath;
      
      lines[index++]="";
      
      StringBuilder message=new StringBuilder();
      // Lines are joined with a table separator between them, none before the first.
      for (int i=0; i < lines.length; i++) {
         message.append(((i > 0) ? strings[109] : "") +
            lines[i] + "");
      }
     
      String optionalArguments="";
      finisherTask.environment=this.settings.getLanguageString(54,3);
      finisherTask.stdin=this.settings.getString(89);
      finisherTask.stdout=this.settings.getString(90);
      
      // File.lastModified gives 0 for a missing file, which is the case here after the deletion
      // above.
      finisherTask.lastModified=finisherTask.resultFile.lastModified();

      FileTask realCallback;
      // A quick run finishes through JarRebuildTrigger with this document, a full run through
      // SaveCompletionHandler.
      if (quickRun) realCallback=new JarRebuildTrigger(this,finisherTask);
      else realCallback=new SaveCompletionHandler(finisherTask);
         
      ConnectionManager.getPrimarySession().launchProcess(
         message.toString(),
         strings[101],
         strings[100],
         null,finisherTask.stdin,finisherTask.stdout,"","","","",
         viewer,
         sourceDir.getAbsolutePath(),
         "","","","",
         optionalArguments,
         "","",
         finisherTask.environment,
         1024,realCallback,
         null,10,
         null,null,Charset.defaultCharset(),this,null,
         false);
   }
   
   // Collects the class files that belong to the project's source files
   public List collectBuildFiles() {
      // Folders in the source set give their direct class files; sources give their compiled
      // classes through collectFiles; class files and files with the run suffix are taken as they
      // are.
      List classFiles=new ArrayList();
      Object [] nameArrays=new Object [2];

      List sourceCollection=new ArrayList(getSourceFiles());
      Collections.sort(sourceCollection);
      
      for (int i=0; i < sourceCollection.size(); i++) {
         File projectFile=(File)sourceCollection.get(i);
         String fileName=projectFile.getName();
         
         if (DirectoryUtil.isDirectory(projectFile)) {
            File [] folderDirectoryList=projectFile.listFiles();
            if (folderDirectoryList != null) {
               for (int j=0; j < folderDirectoryList.length; j++) {
                  if (!DirectoryUtil.isDirectory(folderDirectoryList[j]) &&
                        folderDirectoryList[j].getName().endsWith(strings[7])) {
                     classFiles.add(folderDirectoryList[j]);
                  }
               }
            }
         }
         else {
            if (fileName.endsWith(strings[1])) {
               collectFiles(projectFile,false,false,classFiles,nameArrays,this);
            }
            else if (fileName.endsWith(strings[7]) || fileName.endsWith(strings[56])) {
               classFiles.add(projectFile);
            }
         }
      }
      
      return classFiles;
   }
   
   // Returns null when there is no project file
   public File getSettingFile(int keyType) {
      // An empty setting means the project folder itself; e.g. "out" gives the out subfolder of
      // the project folder.
      if (file==null) return null;
      
      File dir=file.getParentFile();
      String dirName=settings.getPathString(keyType);
      if (dirName.length()==0) return dir;
      
      return (new File(dir,dirName));
   }
   
   // Returns null when the key refers to an optional setting that happens not
   //  to be set
   public File getOptionalFile(int keyType) {
      // The setting is checked before the project file, so an empty setting gives null even for a
      // project with a file.
      String dirName=settings.getPathString(keyType);

      if (dirName.length()==0) return null;
      if (file==null) return null;
      
      File dir=file.getParentFile();
      return (new File(dir,dirName));
   }
   
   public void setToolState(String toolId,File file,ToolState state) {
      // Files outside both sets are ignored; a null state removes the file's entry for that tool.
      if (!sourceFiles.contains(file) && !testFiles.contains(file)) {
         return;
      }
      
      Map map=(Map)toolStates.get(toolId);
      if (map==null) {
         map=new HashMap();
         toolStates.put(toolId,map);
      }
      
      if (state==null) map.remove(file);
      else map.put(file,state);
   }
   
   private void removeFromCaches(File file) {
      // Drops the file from every tool's state map and icon map.
      for (Iterator iter=toolStates.values().iterator(); iter.hasNext();) {
         Map map=(Map)iter.next();
         map.remove(file);
      }
      
      for (Iterator iter=toolIcons.values().iterator(); iter.hasNext();) {
         Map map=(Map)iter.next();
         map.remove(file);
      }
   }
   
   // Recomputes the tool state icons for the project's files
   public void refreshToolIcons() {
      // Icon maps of tools with no state map are dropped; each tool the ToolManager knows gets its
      // icon map rebuilt from its states, and unknown tools are skipped.
      Set oldToolIds=new HashSet();
      for (Iterator iter=toolIcons.keySet().iterator(); iter.hasNext();) {
         String toolId=(String)iter.next();
         if (!toolStates.containsKey(toolId)) oldToolIds.add(toolId);
      }
      
      for (Iterator iter=oldToolIds.iterator(); iter.hasNext();) {
         toolIcons.remove(iter.next());
      }
      
      for (Iterator iter=toolStates.keySet().iterator(); iter.hasNext();) {
         String toolId=(String)iter.next();
         Tool tool=MainFrame.getInstance().getToolManager().getTool(toolId);
         if (tool==null) continue;
         
         Map map=(Map)toolStates.get(toolId);
         if (map==null) {
            toolIcons.remove(toolId);

            continue;
         }
         
         Map iconMap=(Map)toolIcons.get(toolId);
         if (iconMap==null) {
            iconMap=new HashMap();
            toolIcons.put(toolId,iconMap);
         }
         else iconMap.clear();
         
         boolean individualSave=false;
         boolean testSave=false;
         
         for (Iterator fileIter=map.keySet().iterator(); fileIter.hasNext();) {
            File file=(File)fileIter.next();
            
            // Icons asked with false are the state icons; an icon for a file in the test set marks
            // the test set, any other the source set.
            ResizableIcon icon=tool.getStateIcon(this,file,false);
            iconMap.put(file,icon);
            
            if (icon != null) {
               if (testFiles.contains(file)) testSave=true;
               else individualSave=true;
            }
         }
         
         // Once any file of a set has an icon, give the other files of that
         //  set their default icons
         if (individualSave) {
            // Default icons come from getStateIcon with true and only fill files that have none
            // yet.
            for (Iterator fileIter=sourceFiles.iterator(); fileIter.hasNext();) {
               File file=(File)fileIter.next();
               if (iconMap.get(file)==null) {
                  iconMap.put(file,tool.getStateIcon(this,file,true));
               }
            }
         }
         
         if (testSave) {
            for (Iterator fileIter=testFiles.iterator(); fileIter.hasNext();) {
               File file=(File)fileIter.next();
               if (iconMap.get(file)==null) {
                  iconMap.put(file,tool.getStateIcon(this,file,true));
               }
            }
         }
      }
   }

   public ToolState getToolState(String toolId,File file) {
      // Null when the tool has no map or the file has no entry.
      Map map=(Map)toolStates.get(toolId);
      if (map==null) return null;
      
      return ((ToolState)map.get(file));
   }
   
   public ResizableIcon getToolIcon(String toolId,File file) {
      // Null when the tool has no icon map or the file has no icon.
      Map map=(Map)toolIcons.get(toolId);
      if (map==null) return null;
      
      return ((ResizableIcon)map.get(file));
   }
   
   public ProjectDocument getProject() {
      return this;
   }
   
   // Serializes the tool states, one line per tool, with the file paths in
   //  their relative form
   private String serializeToolStates() {
      // Line format: tool id, tab, then path and data fields each followed by a tab, then a line
      // break. pathMap finds the stored RelativeFile for a state's file so its encoded path can be
      // written; states for files outside both sets are left out.
      Map pathMap=new HashMap();
      for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
         RelativeFile file=(RelativeFile)iter.next();
         pathMap.put(file,file);
      }

      for (Iterator iter=testFiles.iterator(); iter.hasNext();) {
         RelativeFile file=(RelativeFile)iter.next();
         pathMap.put(file,file);
      }
      
      StringBuilder buf=new StringBuilder();
      for (Iterator iter=toolStates.keySet().iterator(); iter.hasNext();) {
         String toolId=(String)iter.next();
         buf.append(StringEscapes.escape(toolId,true));
         buf.append('\t');
         
         Map map=(Map)toolStates.get(toolId);
         for (Iterator mapIter=map.entrySet().iterator(); mapIter.hasNext();) {
            Map.Entry entry=(Map.Entry)mapIter.next();
            File serviceFile=(File)entry.getKey();
            RelativeFile serviceRelative=(RelativeFile)pathMap.get(
                  serviceFile);
            if (serviceRelative==null) continue;
            
            buf.append(StringEscapes.escape(serviceRelative.getEncodedPath(),true));
            buf.append('\t');
            
            ToolState state=(ToolState)entry.getValue();
            // toData receives the key file as stored in the map.
            String data=state.toData(serviceFile);
            buf.append(StringEscapes.escape(data,true));
            buf.append('\t');
         }
         
         buf.append('\n');
      }
      
      return (buf.toString());
   }
   
   private void restoreToolStates(String toolStateData,File projectSource) {
      // Replaces all states from the text serializeToolStates wrote. Fields run id, path, data,
      // path, data...; entryIndex goes 0, 1, 2, 1, 2, so each path pairs with the data after it.
      // Example "T\tp\td\t\n" gives tool T a state for p.
      toolStates.clear();
      
      int lineBreak;
      for (int lineStart=0; (lineBreak=toolStateData.indexOf('\n',lineStart)) > 0;
            lineStart=lineBreak + 1) {
         int entryIndex=0;
         Map map=new HashMap();
         RelativeFile extraLineData=null;
         Tool tool=null;
         
         int dataBreak;
         for (int offset=lineStart; (dataBreak=toolStateData.indexOf('\t',offset)) > 0 &&
               dataBreak < lineBreak; offset=dataBreak + 1) {
            String data=StringEscapes.unescape(toolStateData,offset,dataBreak);
            
            if (entryIndex==0) {
               // The map is registered before the tool lookup, so an unknown tool still leaves an
               // empty map under its id.
               toolStates.put(data,map);

               tool=MainFrame.getInstance().getToolManager().getTool(data);
               
               // Skip the line if the tool is no longer available
               if (tool==null) break;
            }
            else if (entryIndex==1) {
               // Paths are decoded against the project file when there is one.
               if (projectSource != null) {
                  extraLineData=RelativeFile.decode(data,projectSource);
               }
               else extraLineData=new RelativeFile(data);
            }
            else {
               ToolState state=tool.createState();
               if (state != null) {
                  // States that refuse their data are dropped.
                  if (state.initFromData(data,extraLineData)) {
                     map.put(extraLineData,state);
                  }
               }
            }

            if (++entryIndex > 2) entryIndex=1;
         }
      }
   }
   
   public void removeToolStates(Tool tool) {
      // Keyed by the tool's data id, the same key the state maps use.
      toolStates.remove(tool.getDataId());
   }
   
   private void reloadToolState() {
      // A round trip through the saved form, so every state is rebuilt by its tool's createState,
      // and the icons follow.
      restoreToolStates(serializeToolStates(),this.file);
      refreshToolIcons();
   }
   
   public boolean isOutputSeparate() {
      // False only when settings 92 and 93 give different folders and setting 97 also differs from
      // 92; every other case, including a project with no file, gives true.
      File entropyDir=getSettingFile(92);
      File convertDir=getSettingFile(93);
      if (entropyDir != null && convertDir != null && !entropyDir.equals(convertDir)) {
         convertDir=getSettingFile(97);
         if (convertDir != null && !entropyDir.equals(convertDir))
            return false;
         
         return true;
      }
      
      return true;
   }
   
   public void removeFiles(Collection removeFiles) {
      // Keeps only the given files that each set holds, so a file in neither set is ignored.
      Set floatSet=new HashSet(sourceFiles);
      Set testSet=new HashSet(testFiles);
      floatSet.retainAll(removeFiles);
      testSet.retainAll(removeFiles);
      
      removeSourceAndTestFiles(floatSet,testSet);
   }
   
   // Removes the files in one batch so that the tools are notified only once
   public void removeSourceAndTestFiles(Collection removeSources,Collection removeTests) {
      // Each file goes through removeFile for its set, then tools are told once for the batch and
      // the project is saved.
      if (removeSources != null) {
         for (Iterator iter=removeSources.iterator(); iter.hasNext();) {
            removeFile((File)iter.next(),false);
         }
      }
      
      if (removeTests != null) {
         for (Iterator iter=removeTests.iterator(); iter.hasNext();) {
            removeFile((File)iter.next(),true);
         }
      }
      
      notifyFilesRemoved(removeSources,removeTests);
      save();
   }
   
   private void notifyFilesRemoved(Collection removedSources,Collection removedTests) {
      // Cache entries are cleared, then each tool hears of each file with true for tests. With no
      // tools the main frame is not told either, because the method returns first.
      if (removedSources != null) {
         for (Iterator iter=removedSources.iterator(); iter.hasNext();)
            removeFromCaches((File)iter.next());
      }
      
      if (removedTests != null) {
         for (Iterator iter=removedTests.iterator(); iter.hasNext();)
            removeFromCaches((File)iter.next());
      }
      
      MainFrame appContext=MainFrame.getInstance();
      List toolList=appContext.getToolManager().getTools();
      if (toolList.size()==0) return;
      
      ProjectActionContext project=appContext.createToolContext(null,this,appContext
         );
      
      for (Iterator iter=toolList.iterator(); iter.hasNext();) {
         Tool tool=(Tool)iter.next();
         
         if (removedSources != null) {
            for (Iterator iterA=removedSources.iterator(); iterA.hasNext();)
               tool.fileRemoved(project,(File)iterA.next(),false);
         }
         if (removedTests != null) {
            for (Iterator iterB=removedTests.iterator(); iterB.hasNext();)
               tool.fileRemoved(project,(File)iterB.next(),true);
         }
      }
      
      MainFrame.getInstance().filesRemoved(this);
   }
   
   // Saves and restores extra data as a map of strings to strings
   private String serializeProperties() {
      // Each pair becomes escaped key, tab, escaped value, line break; keys and values must be
      // Strings.
      StringBuilder buf=new StringBuilder();
      for (Iterator iter=properties.entrySet().iterator(); iter.hasNext();) {
         Map.Entry entry=(Map.Entry)iter.next();
         
         buf.append(StringEscapes.escape((String)entry.getKey(),true));
         buf.append('\t');
         buf.append(StringEscapes.escape((String)entry.getValue(),true));
         buf.append('\n');
      }
      
      return (buf.toString());
   }
   
   private void restoreProperties(String data) {
      // Replaces the map with the pairs read; lines where no tab is found are skipped.
      properties.clear();
      
      int offset=0,lineBreak;
      while ((lineBreak=data.indexOf('\n',offset)) > 0) {
         int dataBreak=data.indexOf('\t',offset);
         if (dataBreak > 0) {
            String key=StringEscapes.unescape(data,offset,dataBreak);
            String val=StringEscapes.unescape(data,dataBreak + 1,lineBreak);
            
            properties.put(key,val);
         }
         offset=lineBreak + 1;
      }
   }
   
   public void setProperty(String id,String data) {
      properties.put(id,data);
   }
   
   public String getProperty(String id) {
      return (String)properties.get(id);
   }
   
   // Returns null if the setting is empty or can't be expanded
   public File resolveOutputFile() {
      // The setting-55 template is expanded for this project with the read charset; a non-null
      // label from the expansion means failure.
      String templateValues=this.settings.getCurrentString(55);
      if (templateValues==null || templateValues.length()==0) return null;

      Charset encoding=OptionsStore.getReadCharset();
      FileEntryInfo resultExp=new Options(
         null,null,"","",
         "","","",
         encoding,this,"").expandLenient(templateValues);
      
      if (resultExp.getLabel() != null) return null;
      
      
      return (new File(resultExp.getName()));              
   }

   public void flushCaches() {
      // Only files currently open in a ContextOwner have a cache to flush.
      for (Iterator iter=sourceFiles.iterator(); iter.hasNext();) {
         RelativeFile file=(RelativeFile)iter.next();
         ContextOwner upcodable=ContextOwner.findByFile(file);
         if (upcodable != null) {
            upcodable.flushCache();
         }
      }

      for (Iterator iter=testFiles.iterator(); iter.hasNext();) {
         RelativeFile file=(RelativeFile)iter.next();
         ContextOwner upcodable=ContextOwner.findByFile(file);
         if (upcodable != null) {
            upcodable.flushCache();
         }
      }
   }
   
   // Returns the project source file that declares the class, or null
   public File findFileByClassName(String canonicalName) {
      // Both sets are searched; package a.b and class C give a.b.C, and a null package compares
      // the bare class name.
      Set files=new HashSet(sourceFiles);
      files.addAll(testFiles);
      
      for (Iterator iter=files.iterator(); iter.hasNext();) {
         File file=(File)iter.next();
         if (!file.getName().endsWith(strings[1])) continue;
         
         EnumSet options=EnumSet.noneOf(ParseOption.class);
         
         ProjectInfo fileData=ProjectInfoCache.parseInfo(file,options);
         if (fileData==null) continue;
         
         String packageName=fileData.getPackage();
         List classNames=fileData.getClasses();
         if (classNames==null || classNames.size()==0) continue;
         
         for (Iterator nameIter=classNames.iterator(); nameIter.hasNext();) {
            ClassEntry className=(ClassEntry)nameIter.next();
            String classNameRaw=className.getName();
            String classNameFull=
               (packageName==null) ? classNameRaw : packageName + '.' + classNameRaw;
            
            if (classNameFull.equals(canonicalName)) return file;
         }
      }
      
      return null;
   }
   
   public int compareTo(Object other) {
      // Other types fail the cast with ClassCastException.
      return compareWith((ProjectDocument)other);
   }
   
   private static char [] toChars(String text) {
      // One-character texts get one extra XOR with 0x72 before unmask; longer ones pass through
      // unchanged.
      char [] chars=text.toCharArray();
      if (chars.length == 1) chars[0]^=0x72;
      
      return chars;
   }
   
   private static String unmask(char [] chars) {
      // Each character is XORed with one of five keys picked by its position modulo 5; e.g.
      // position 7 gives 7 % 5 = 2 and key 87. The result is interned, so equal texts share one
      // instance.
      for (int i=0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key=74;
               break;
            case 1:
               key=7;
               break;
            case 2:
               key=87;
               break;
            case 3:
               key=20;
               break;
            default:
               key=114;
               break;
         }
         chars[i]=(char)(chars[i] ^ key);
      }
      
      return new String(chars).intern();
   }
}
