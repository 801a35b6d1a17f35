/*
 * Finds where a class was loaded from on disk, and can add files or URLs to the system class
 * loader's search path. addFileToClasspath turns a File into a URL and passes it to
 * addUrlToClasspath, which uses reflection to reach a method of URLClassLoader named by an entry
 * of the static strings table. getClassLocation uses the class's CodeSource location when there is
 * one, falls back to a resource lookup, and turns the resulting URL into a File; getClassDirectory
 * narrows that to a directory. The two classpath methods report failure as false instead of
 * throwing.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.ProtectionDomain;

public class ClassLocator
{
  /**
   * Built once when the class loads and read by index below: entry 0 as a file-name ending, 1 as a
   * resource-name suffix and 2 as a method name.
   */
  private static String[] strings = {
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars(""))
  };


  public static boolean addFileToClasspath(File f)
  {
    try
    {
      URL url = f.toURI().toURL();
      return addUrlToClasspath(url);
    }
    catch (MalformedURLException e1)
    {
      return false;
    }
  }

  public static boolean addUrlToClasspath(URL url)
  {
    // Only a system loader that is a URLClassLoader can be extended this way; any other kind makes
    // the method return false without trying.
    ClassLoader c = ClassLoader.getSystemClassLoader();
    if (!(c instanceof URLClassLoader))
      return false;

    URLClassLoader u = (URLClassLoader) c;
    Class urlClass = URLClassLoader.class;
    Method addUrlMethod;
    try
    {
      addUrlMethod = urlClass.getDeclaredMethod(strings[2], URL.class);
      // getDeclaredMethod can return a method that is not public, so access is forced before the
      // call; any failure here, including refused access, is caught below as a Throwable and
      // turned into false.
      addUrlMethod.setAccessible(true);

      addUrlMethod.invoke(u, url);
      return true;
    }
    catch (Throwable t)
    {
      return false;
    }
  }

  public static File getClassDirectory(Class c)
  {
    File classLocation = getClassLocation(c);
    // A class loaded from a directory tree gets that directory back; a class loaded from a file
    // gets the file's parent, or the file itself when it has no parent.
    if (classLocation.isDirectory())
      return classLocation;

    // the location is not a directory, truncate the name to its parent directory
    File dir = classLocation.getParentFile();
    return dir != null ? dir : classLocation;
  }


  public static File getClassLocation(Class c)
  {
    URL location = null;
    ProtectionDomain protectionDomain = c.getProtectionDomain();
    CodeSource codeSource = protectionDomain.getCodeSource();

    if (codeSource != null)
      location = codeSource.getLocation();
    else
    {
      // Without a CodeSource, the class is looked up as a resource named after its full class name
      // plus a suffix.
      String fileUrl = c.getName() + strings[1];
      location =  c.getResource(fileUrl);
    }

    File result = null;

    try
    {
      // The URI route decodes percent-escapes in file URLs; a URISyntaxException or an
      // IllegalArgumentException (for example a URI that is not a file URI) leaves result null, so
      // the UrlFiles fallback below runs.
      URI uri = new URI(location.toString());
      result = new File(uri);        
    }
    catch (URISyntaxException e)
    {
    }
    catch (IllegalArgumentException e)
    {
    }

    // Reached, for example, for a URL containing unescaped spaces, which the URI constructor
    // rejects.
    if (result == null)
      result = new File(UrlFiles.toFilePath(location));

    // a directory, or a file whose name has the expected ending, is the result itself
    if (result.isDirectory() || result.getName().endsWith(strings[0]))
      return result;

    // the location is not a directory, truncate the name to its parent directory
    File dir = result.getParentFile();
    return dir != null ? dir : result;
  }
  
  // de-obfuscation-code:
  private static char[] toEncodedChars(String input)
  {
    char[] output = input.toCharArray();
    if( output.length == 1 )
      output[0] ^=122;

    return output;
  }

  private static String decodeString(char[] input)
  {
    int len = input.length;
    char[] output = input;
    // Each character is XORed in place with one of five keys picked by its position modulo 5, and
    // the result is interned.
    for(int i=0; i<len; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0: key = 121; break;
        case 1: key = 88; break;
        case 2: key = 53; break;
        case 3: key = 54; break;
        default: key = 122; break;
      }
      output[i] = (char) (output[i] ^ key);
    }

    String s = new String(output);
    return s.intern();
  }
}
