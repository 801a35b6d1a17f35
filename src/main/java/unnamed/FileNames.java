package unnamed;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * FileNames provides convenience methods for working with files and
 * their GUI names.  Each method delegates to the system's
 * <code>javax.swing.filechooser.FileSystemView</code> and falls back to
 * plain <code>java.io.File</code> behaviour where the view fails with a
 * <code>NullPointerException</code>.
 *
 * @see java.io.File
 * @see javax.swing.filechooser.FileSystemView
 */
public final class FileNames {

    //**********************************************************************
    //**********************************************************************
    //        P R I V A T E   C L A S S   V A R I A B L E S
    //**********************************************************************
    //**********************************************************************

    /**
     * The system's <code>javax.swing.filechooser.FileSystemView</code>,
     * as obtained from <code>FileSystemView.getFileSystemView()</code>.
     *
     * @see javax.swing.filechooser.FileSystemView#getFileSystemView()
     */
    private static javax.swing.filechooser.FileSystemView fileSystemView;

    /**
     * Whether special display names apply: set when a system property
     * starts with a known prefix and the platform is Windows.
     */
    private static boolean useWindowsDisplayNames;

	private static String[] strings = {
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
	};

    static {
    	fileSystemView = javax.swing.filechooser.FileSystemView.getFileSystemView();

        useWindowsDisplayNames = SystemUtils.getProperty(decodeString(decodeChars(""))).startsWith(
                decodeString(decodeChars(""))) && PlatformInfo.isWindowsPlatform();
    }

    /** Private constructor to disable instance creation. */
    private FileNames() {}

    /**
     * Determines whether the given <code>File</code> is a root of its
     * file system.
     */
    public static boolean isFileSystemRoot(File f) {
        try {
            return fileSystemView.isFileSystemRoot(f);
        } catch(NullPointerException e) {
            return false;
        }
    }

    /**
     * Determines whether the given <code>File</code> is a logical drive.
     */
    public static boolean isDrive(File f) {
        try {
            return fileSystemView.isDrive(f);
        } catch(NullPointerException e) {
            return false;
        }
    }

    /**
     * Determines whether the given <code>File</code> is part of the
     * real file system.
     */
    public static boolean isFileSystem(File f) {
        try {
            return fileSystemView.isFileSystem(f);
        } catch(NullPointerException e) {
            return false;
        }
    }

    /**
     * Determines whether the given <code>File</code> is a floppy drive.
     */
    public static boolean isFloppyDrive(File f) {
        try {
            return fileSystemView.isFloppyDrive(f);
        } catch(NullPointerException e) {
            return false;
        }
    }

    /**
     * Determines whether the given <code>File</code> is a computer node,
     * or has the third known system type description.
     */
    public static boolean isComputer(File f) {
        try {
            if (fileSystemView.isComputerNode(f)) {
                return true;
            }
            else {
                return strings[2].equals(getSystemTypeDescription(f));
            }
        } catch(NullPointerException e) {
            return false;
        }
    }

    /**
     * Determines whether the given <code>File</code> is a root in the
     * navigable tree of the file system view.
     */
    public static boolean isRoot(File f) {
        try {
            return fileSystemView.isRoot(f);
        } catch(NullPointerException e) {
            return false;
        }
    }

	/**
     * Determines whether the system type description of the given
     * <code>File</code> equals the second known type description.
     */
    public static boolean matchesSecondType(File f) {
        return strings[1].equals(getSystemTypeDescription(f));
    }

    /**
     * Determines whether the system type description of the given
     * <code>File</code> equals the fourth known type description.
     */
    public static boolean matchesFourthType(File f) {
        return strings[3].equals(getSystemTypeDescription(f));
    }

   // **********************************************************************
    //
	// Accessor Methods
	//
    //**********************************************************************

        /**
        * Returns the system type description of the given file, or
        * <code>null</code> if it cannot be determined.
        */
        public static String getSystemTypeDescription(File f)
        {
            try
            {
                return fileSystemView.getSystemTypeDescription(f);
            }
            catch(NullPointerException e)
            {
                return null;
            }
        }

    /**
     * Gets the name of the File (or Directory) as it would be
     * displayed in a system file browser.
     * <p/>
     * When special display names apply, a file whose lower-case name
     * ends with the first known extension and which lies directly under
     * a file system root keeps its own file name.
     *
     * @return the File (or Directory) as it would be displayed in a
     *         system file browser.
     */
    public static String getDisplayName(File f) {

        if(useWindowsDisplayNames) {

            if(f.getName().toLowerCase().endsWith(strings[0])) {

                // Check whether the file is directly under a
                // file system root.
                File parent = f.getParentFile();
                if(parent != null && isFileSystemRoot(parent)) {
                    return f.getName();
                }
            }
        }

        try {
            return fileSystemView.getSystemDisplayName(f);
        } catch(NullPointerException e) {
            return f.getName();
        }
    }

    /**
     * Return the parent directory of <code>f</code> as seen by the file
     * system view, or <code>f.getParentFile()</code> if the view fails.
     */
    public static File getParentDirectory(File dir) {
        try {
            return fileSystemView.getParentDirectory(dir);
        } catch(NullPointerException e) {
            return dir.getParentFile();
        }
    }

    /**
     * Gets a list of files in a directory, optionally leaving out
     * hidden files.
     */
    public static File[] listFiles(File dir, boolean useFileHiding) {
        try {
            return fileSystemView.getFiles(dir,useFileHiding);
        } catch(NullPointerException e) {
            return null;
        }
    }

    /**
     * Constructs a <code>File</code> object in a system-dependent
     * manner, suitable for use with the file system or other system
     * resources.
     */
    public static File createFileObject(String path) {
        try {
            return fileSystemView.createFileObject(path);
        } catch(NullPointerException e) {
            return new File(path);
        }
    }

    /** Returns the roots of the file system. */
    public static File[] getRoots() {
        return fileSystemView.getRoots();
    }

    private static char[] decodeChars(final String n) {
		final char[] l=n.toCharArray();
		if (l.length== 1)
			l[0]^=4;
		return l;
	}

	private static String decodeString(final char[] l)
	{
		for(int b=0;b<l.length;++b){
			int a1;
			switch(b%5){case 0:a1=52;break;case 1:a1=68;break;case 2:a1=49;break;case 3:a1=71;break;default:a1=4;break;}
			l[b]=(char)(l[b]^a1);
		}
		return new String(l).intern();
	}
	}
