/*
 * Static helpers for the tool layer, most of them delegating directly to other classes: reading
 * source text, relative path encoding, string escaping, workspace updates and usage recording.
 * osName and the strings table are filled once at class load and read by getLikelyHomeLocations
 * and recordToolAction. Workspace methods cast their Conditions or ProjectState argument to
 * Disposable to get the ProjectDocument, so those arguments must implement it.
 */
package solsavo.tool;

import unnamed.SystemUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClassLocator;
import unnamed.ContextOwner;
import unnamed.FileCreator;
import unnamed.ProjectDocument;
import unnamed.RelativeFile;
import unnamed.StringEscapes;
import unnamed.TextFileUtil;
import unnamed.TextUtils;
import unnamed.TokenKinds;
import unnamed.Disposable;
import unnamed.UsageTracker;

public class ToolUtil
{
    /**
     * Read once at class load. getLikelyHomeLocations branches on its prefix.
     */
    private static String osName = SystemUtils.getProperty(decodeString(decodeChars("")));

    /**
     * Used by position. Index 9 is the property key for the base path, 10 is the prefix tested
     * against osName, 0 is the fallback name in recordToolAction, and the rest are path pieces.
     */
    private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

    
    /**
     * Builds an ordered list of candidate paths without checking whether any of them exist. The
     * prefix branch gives five entries, three fixed and two built from the property value; the
     * other branch gives six built with File.separator.
     */
    public static List getLikelyHomeLocations()
    {
        List list = new ArrayList();
        String property = SystemUtils.getProperty(strings[9]);
        if (osName.startsWith(strings[10]))
        {
            
            list.add(strings[2]);
            
            list.add(strings[8]);
            
            list.add(strings[5]);
            
            // Appended with no separator, unlike the joins in the other branch.
            list.add((property + strings[7]));
            
            list.add((property + strings[11]));
            
        }
        else
        {
            
            list.add(property);
            
            // Joined with File.separator, so a base "/home/u" and piece "p" give "/home/u/p".
            list.add(((property + File.separator) + strings[1]));
            
            list.add(((property + File.separator) + strings[6]));
            
            // These three are rooted at the filesystem root: strings[6] directly, then under
            // strings[3], then under strings[3]/strings[4].
            list.add((File.separator + strings[6]));
            
            list.add((((File.separator + strings[3]) + File.separator) + strings[6]));
            
            list.add(((((File.separator + strings[3]) + File.separator) + strings[4]) + File.separator + strings[6]));
            
        }
        
        
        
        
        
        
        
        
        
        
        
        
        
        return list;
    }

    
    public static String getPackageRoot(File cleanCopy, Charset charset)
    {
        // Returns the file's text read with the given charset.
        return TextFileUtil.readSourceFile(cleanCopy, charset);
    }

    
    public static String getJavaPackage(File htmlFile, Charset charset)
    {
        // A null charset is replaced by the one ContextOwner reports for the file before reading.
        if (charset == null)
            charset = ContextOwner.getCharset(htmlFile);
        return TextFileUtil.readCachedSourceFile(htmlFile, charset);
    }

    
    public static String getSensibleFilename(String filename, File referenceFile)
    {
        return getSensibleFilename(filename, referenceFile, false);
    }

    
    /**
     * Returns filename made relative to referenceFile, keeping the given name when the relative
     * form has more separators. For example, "a/b.txt" has one separator, so a result such as
     * "../../x/a/b.txt" with four is dropped for "a/b.txt". With ignoreMatchingFile set and a name
     * equal to referenceFile, it returns an empty string.
     */
    public static String getSensibleFilename(String filename, File referenceFile, boolean ignoreMatchingFile)
    {
        RelativeFile actualFile = new RelativeFile(filename);
        if ((ignoreMatchingFile)&&(referenceFile != null)&&(actualFile.equals(referenceFile)))
            
            return "";
        actualFile.relativeTo(referenceFile);
        String relativePath = actualFile.getDisplayPath();
        if (TextUtils.countChar(relativePath, File.separatorChar) > TextUtils.countChar(filename, File.separatorChar))
        {
            
            relativePath = filename;
            
        }
        return relativePath;
    }

    
    public static String getCompilerEnvironment(File cleanCopy)
    {
        return ContextOwner.readSourceText(cleanCopy);
    }

    
    public static void setCompilerEnvironment(File file, String ideName, String darkColors)
    {
        ContextOwner.writeSetting(file, ideName, darkColors);
    }

    
    public static void addToProject(File sourceFile, boolean buildListWithRelative, Conditions test)
    {
        // The cast throws ClassCastException if test does not implement Disposable.
        Disposable plugin = (Disposable)test;
        ProjectDocument workspace = plugin.getWorkspace();
        // With no workspace, the file is not added and nothing is saved.
        if (workspace == null)
        {
            return;
        }
        workspace.addFileAndRefresh(sourceFile, buildListWithRelative, true);
        // Saves on every successful add, so adding several files saves once per file.
        workspace.save();
    }

    
    public static boolean mkdirs(File dir)
    {
        return FileCreator.makeDirectories(dir);
    }

    
    public static boolean isTestFile(File tmpFile, Conditions test)
    {
        Disposable plugin = (Disposable)test;
        // The workspace is passed on as is, even when it is null.
        return ProjectDocument.isInTestSet(tmpFile, plugin.getWorkspace());
    }

    
    public static boolean isModified(File workspaceFile)
    {
        ContextOwner cachedFile = ContextOwner.findByFile(workspaceFile);
        // Files that ContextOwner does not track are reported as unmodified.
        if (cachedFile == null)
            return false;
        return cachedFile.isModified();
    }

    
    public static List getClassFiles(File directory, ProjectState state)
    {
        ArrayList list = new ArrayList();
        Disposable plugin = (Disposable)state;
        ProjectDocument workspace = plugin.getWorkspace();
        // A two-slot array that collectFiles receives and that is then discarded; only the
        // collected list is returned.
        Object[] counter = new Object[2];
        ProjectDocument.collectFiles(directory, false, false, list, counter, workspace);
        return list;
    }

    
    public static String encodeRelativeFile(File file, File relativeTo)
    {
        RelativeFile relativeFile = new RelativeFile(file, relativeTo);
        return relativeFile.getEncodedPath();
    }

    
    public static File decodeRelativeFile(String encodedString, File relativeToFile)
    {
        return RelativeFile.decode(encodedString, relativeToFile);
    }

    
    public static String encode(String text)
    {
        return StringEscapes.escape(text);
    }

    
    /**
     * start and end bound the part of encodedText that is unescaped.
     */
    public static String decode(String encodedText, int start, int end)
    {
        return StringEscapes.unescape(encodedText, start, end);
    }

    
    public static String encodeArray(String[] array)
    {
        return StringEscapes.join(array);
    }

    
    public static String[] decodeArray(String encodedArray, int start, int end)
    {
        // start and end bound the part of encodedArray that is split.
        return StringEscapes.split(encodedArray, start, end);
    }

    
    public static void recordToolAction(String returnValue, String methodName)
    {
        // An unknown method name falls back to the index of strings[0], so every call records an
        // event. If that lookup is also negative, the negative index is passed on as is.
        int j = TokenKinds.indexOfName(methodName); 
        if (j < 0)
            j = TokenKinds.indexOfName(strings[0]); 
        
        UsageTracker.recordEvent(returnValue, j);
    }

    public static File getRootFile(final Class thisClass) {
        // Returns whatever location ClassLocator reports for the given class.
        return ClassLocator.getClassLocation(thisClass);
    }

    private static char[] decodeChars(String data) { char[] dataChars = data.toCharArray(); if (dataChars.length == 1) dataChars[0] ^= 18; return dataChars; }
    private static String decodeString(char[] dataChars) {
        // XORs each character with a key picked by its index modulo 5, then interns the result.
        for (int i=0, n=dataChars.length; n>i; i++)
        { dataChars[i] ^= (i%5 == 0?56:(i%5 == 1?116:(i%5 == 2?62:(i%5 == 3?81:18)))); }
        return new String(dataChars).intern();
    }
}
