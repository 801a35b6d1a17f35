package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Scan class path for classes.
 */

public class ClassPathScanner {


    /** Scan class path for classes.
     * @param classPath Class path directories.
     * @param dirName Subdirectory of each class path directory to scan.
     * @param loader Where the results go.
     * @param classSuffix Suffix of accepted classes.
     */
    public static void scanClassPath(List classPath, String dirName,
    					ToolLoader loader, String classSuffix) {

	for (int x=0; x<classPath.size(); x++) {

	    // Look in directory
	    File dir = new File((String) classPath.get(x), dirName);
	    scanDirectory( dir, new DynamicClassLoader(), null, new HashSet(),
	    				loader, classSuffix );
	}
    }


    /** Scan directory for classes.
     * @param dir Traverse from here.
     * @param urlLoader Locations get registered on this.
     * @param pathClass	Package of this directory; null at the top.
     * @param visited Contains <code>File</code>s already visited (prevents
     *	recursion.)
     * @param loader Where the results go.
     * @param classSuffix Suffix of accepted classes.
     */
    private static void scanDirectory(File dir, DynamicClassLoader
	    urlLoader, String pathClass,
	    Set visited, ToolLoader loader, String
	    classSuffix) {

	// Detect recursion.
	if (visited.contains(dir)) {
	    return;
	}
	visited.add(dir);

	// Put directory on the class loader, if not already recursing inside
	// a package
	if (pathClass == null) {
	    try {
		URL url = dir.toURI().toURL();
		urlLoader.addClassPath(url);
	    } catch (MalformedURLException ignore) {
	    } catch (IllegalArgumentException ignore) {
	    }
	}

	// Get contents of directory
	File[] content = dir.listFiles();
	if (content == null || content.length == 0) {
	    return;
	}

	// Scan directory
	for (int j=0; j<content.length; j++) {

	    // Directories
	    if (content[j].isDirectory()) {

		// At the top, the directory name starts the package name.
		if ( pathClass == null ) {
		    scanDirectory( content[j], urlLoader, content[j].getName(),
					     visited, loader, classSuffix );
		}

		// Otherwise recurse, appending the dir name to the package.
		else scanDirectory( content[j], urlLoader,
			    pathClass+'.'+content[j].getName(),
			    visited, loader, classSuffix );
	    }

	    // Files
	    else {
		String name = content[j].getName();
		String classPath = (new File(dir, name)).getAbsolutePath();

		// Archives, only outside of a package
		if (name.endsWith(strings[3]) && pathClass == null) {

		    // Register the archive on the class loader.
		    try {
			URL url = content[j].toURI().toURL();
			urlLoader.addClassPath(url);
		    } catch (MalformedURLException ignore) {
		    } catch (IllegalArgumentException ignore) {
		    }

		    // Scan archive entries
		    Enumeration enume = null;
		    JarFile archive = null;
		    try {
			archive = new JarFile(content[j]);
			enume = archive.entries();
		    } catch (IOException ex) {
		    	String[] msg = new String[2];
			msg[0] = strings[0] + content[j].getPath() + strings[1];
			msg[1] = ex.getMessage();
			loader.load(msg);
			continue;
		    }
		    while ( enume.hasMoreElements() ) {
			String cls = ((JarEntry) enume.nextElement()).getName();
			if (cls.endsWith(strings[2])) {
			    String packageName = null;
			    int y = cls.lastIndexOf('/');
			    if (y >= 0) {
				packageName = cls.substring(0, y).replace('/','.');
			    }
			    visitClass( cls, packageName, classPath,
			    			     urlLoader, classSuffix, loader );
			}
		    }
		    FileUtils.closeZipFile(archive);
		}

		// Classes
		else if (name.endsWith(strings[2])) {
		    visitClass( name, pathClass, classPath, urlLoader,
		    					classSuffix, loader );
		}
	    }
	}
    }


    /** Access this class.
     */
    private static void visitClass(String cls, String packageName, String
	    classPath, ClassLoader urlLoader, String classSuffix,
	    ToolLoader loader) {

	// Skip nested classes
	if ( cls.indexOf('$') >= 0 ) return;

	// Must end as required
	if ( !cls.endsWith(classSuffix+strings[2]) ) return;

	// Visit
	loader.load( cls, packageName, classPath, urlLoader );
    }

    /*
     * Encoded string constants.
     */
    private static String[] strings = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    private static char[] decodeChars(String string) {
	char[] c = string.toCharArray();
	if (c.length == 1) {
	    c[0] ^= 0x0004;
	}
	return c;
    }

    private static String decodeString( char[] c ) {
	for ( int i = 0, n = c.length; i < n; i++ ) {
	    switch ( i % 5 ) {
		case 0: c[i] ^= 0x0034;  break;
		case 1: c[i] ^= 0x0044;  break;
		case 2: c[i] ^= 0x0022;  break;
		case 3: c[i] ^= 0x0007;  break;
		default: c[i] ^= 0x0004; break;
	    }
	}	
	return (new String(c)).intern();
    }
}
