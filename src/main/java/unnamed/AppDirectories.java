/*
 * Finds or creates the application's root directory and its cache, temp and data subdirectories,
 * plus a separate user directory with a config subdirectory, and keeps them all in static fields
 * that the getters expose. initRootDir must run before the root-based getters return anything. On
 * failure it returns a message string instead of throwing, and null means success. setUserDir does
 * not depend on the root and sets ready only when both user directories accept a test file.
 * shutdown either clears ready or nulls the root-based fields and marks the class as shut down.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.filechooser.FileSystemView;

import nativ.NativeException;
import nativ.NativeLoader;
import nativ.RegistryReader;

public final class AppDirectories {
    private static File rootDir;
    private static File dataDir;
    private static File tempDir;
    private static File userDir;
    private static File userConfigDir;
    /**
     * Set only by shutdown(false) and read by isShutdown.
     */
    private static boolean shutdownFlag;
    private static File cacheDir;
    /**
     * Set to true by setUserDir once both user directories accept a test file, and cleared by
     * shutdown(true).
     */
    private static boolean ready;
    
    /**
     * Strings used across the class by index. Each entry is built once at class load through
     * decodeChars and decodeString.
     */
    private static String[] encodedStrings = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars(""))};

    private AppDirectories() {
    }

    public static File getRootDir() {
        return rootDir;
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    public static File getTempDir() {
        return tempDir;
    }

    public static File getDataDir() {
        return dataDir;
    }

    public static File getUserDir() {
        return userDir;
    }

    public static File getUserConfigDir() {
        return userConfigDir;
    }

    /**
     * Passes shouldFallback as true so that a failed check of a default root on Windows can retry
     * once under a path taken from an environment variable. The retry passes false and so cannot
     * recurse again.
     */
    public static String initRootDir(String rootDirPath) {
        return resolveRootDir(rootDirPath, true);
    }

    private static String resolveRootDir(String rootDirPath, boolean shouldFallback) {
        // Records whether the caller gave no path. The recursive retry always passes a path, so
        // the flag is false inside it.
        boolean fallbackFlag = rootDirPath == null;
        String userHome = SystemUtils.getProperty(encodedStrings[24]);
        // An empty property value is replaced by the home directory from the Swing file system
        // view.
        if (userHome.length() == 0) userHome = FileSystemView.getFileSystemView().getHomeDirectory().getPath();
        String parentDir = null;
        DisplayInfo displayInfo = DisplayInfo.getInstance();
        // True when DisplayInfo reports major above 1 or minor of 8 or more; for example 1.7 gives
        // false and 2.0 gives true. It chooses a registry lookup or NativeLoader for parentDir,
        // and it also blocks the parentDir retry after a failed mkdir further down.
        boolean colorRestricted = displayInfo.getMajor() > 1 || displayInfo.getMinor() >= 8;

        if (PlatformInfo.isWindows51Plus()) {
            if (colorRestricted) {
                try {
                    // A NativeException here leaves parentDir null.
                    String regValue = RegistryReader.read(encodedStrings[23]);
                    parentDir = new File(regValue).getParent();
                } catch (NativeException ignored) {
                }
            } else {
                parentDir = NativeLoader.getUserHome();

                // If NativeLoader returns null, an environment variable supplies the candidate.
                if (parentDir == null) {
                    parentDir = System.getenv(encodedStrings[45]);
                }
            }

            // A candidate that equals the home path or does not exist is dropped, so from here
            // parentDir is non-null only for an existing directory that differs from the home
            // directory.
            if (parentDir != null) {
                if (parentDir.equals(userHome)) {
                    parentDir = null;
                } else {
                    File parentFile = new File(parentDir);

                    if (!parentFile.exists()) {
                        parentDir = null;
                    }
                }
            }
        }

        // With no explicit path, the root is a fixed-name child of the home directory. If that
        // child is missing but the same child exists under parentDir, that one is adopted and
        // parentDir is cleared so the later fallback cannot reuse it.
        if (rootDirPath == null) {
            rootDir = new File(userHome, encodedStrings[44]);

            if (parentDir != null && !rootDir.exists()) {
                File fallbackDir = new File(parentDir, encodedStrings[44]);

                if (fallbackDir.exists()) {
                    rootDir = fallbackDir;
                    userHome = parentDir;
                    parentDir = null;
                }
            }
        } else {
            // An explicit path must be absolute and must canonicalize. Otherwise a message is
            // returned at once, and rootDir keeps the File made from the raw path.
            rootDir = new File(rootDirPath);

            if (!rootDir.isAbsolute()) {
                return encodedStrings[27] + rootDirPath + encodedStrings[30];
            }

            try {
                rootDir = rootDir.getCanonicalFile();
            } catch (IOException e) {
                return encodedStrings[32] + rootDirPath + encodedStrings[6];
            }
        }

        // Failures here only print to stderr. It is checkDirectory below that turns a root still
        // missing into the returned error. For a default root on Windows, the retry under
        // parentDir happens only when parentDir is set and colorRestricted is false. Other
        // platforms retry with a different fixed name under the home directory.
        if (!rootDir.exists() && !rootDir.mkdir()) {
            if (fallbackFlag) {
                if (PlatformInfo.isWindowsPlatform()) {
                    if (parentDir != null && !colorRestricted) {
                        rootDir = new File(parentDir, encodedStrings[44]);

                        if (!rootDir.exists() && !rootDir.mkdir()) {
                            System.err.println(encodedStrings[39] + rootDir.getAbsolutePath() + encodedStrings[16]);
                        }
                    } else {
                        System.err.println(encodedStrings[39] + rootDir.getAbsolutePath() + encodedStrings[16]);
                    }
                } else {
                    rootDir = new File(userHome, encodedStrings[35]);

                    if (!rootDir.exists() && !rootDir.mkdir()) {
                        System.err.println(encodedStrings[39] + rootDir.getAbsolutePath() + encodedStrings[16]);
                    }
                }
            } else {
                System.err.println(encodedStrings[39] + rootDir.getAbsolutePath() + encodedStrings[16]);
            }
        }

        String errorMsg = checkDirectory(rootDir, encodedStrings[42], false, null);
        if (errorMsg != null) {
            // Only the first attempt for a default root on Windows retries, and only when the
            // environment variable is set. In every other case the message is returned and no
            // subdirectory field is touched.
            if (fallbackFlag && shouldFallback && PlatformInfo.isWindowsPlatform()) {
                String draftDir = System.getenv(encodedStrings[45]);

                if (draftDir != null) {
                    String fallbackPath = draftDir + File.separator + encodedStrings[44];
                    return resolveRootDir(fallbackPath, false);
                }
            }

            return errorMsg;
        } else {
            // The two folders inside this subdirectory are created on a best-effort basis. Unlike
            // cache, temp and data, they are never passed to checkDirectory.
            File tempSubDir = new File(rootDir, encodedStrings[33]);

            if (!tempSubDir.exists() && !tempSubDir.mkdir()) {
                System.err.println(encodedStrings[38] + tempSubDir.getAbsolutePath() + encodedStrings[16]);
            }

            if (tempSubDir.exists()) {
                File apiDir = new File(tempSubDir, encodedStrings[25]);

                if (!apiDir.exists() && !apiDir.mkdir()) {
                    System.err.println(encodedStrings[41] + apiDir.getAbsolutePath() + encodedStrings[16]);
                }

                File drawDir = new File(tempSubDir, encodedStrings[40]);

                if (!drawDir.exists() && !drawDir.mkdir()) {
                    System.err.println(encodedStrings[31] + drawDir.getAbsolutePath() + encodedStrings[16]);
                }
            }

            // Cache, temp and data are created and checked in that order, and the method returns
            // at the first failed check. A field assigned later in the sequence then keeps its
            // previous value.
            cacheDir = new File(rootDir, encodedStrings[15]);

            if (!cacheDir.exists() && !cacheDir.mkdir()) {
                System.err.println(encodedStrings[34] + cacheDir.getAbsolutePath() + encodedStrings[16]);
            }

            errorMsg = checkDirectory(cacheDir, encodedStrings[29], false, null);
            if (errorMsg != null) {
                return errorMsg;
            } else {
                tempDir = new File(rootDir, encodedStrings[43]);

                if (!tempDir.exists() && !tempDir.mkdir()) {
                    System.err.println(encodedStrings[28] + tempDir.getAbsolutePath() + encodedStrings[16]);
                }

                errorMsg = checkDirectory(tempDir, encodedStrings[36], false, null);
                if (errorMsg != null) {
                    return errorMsg;
                } else {
                    dataDir = new File(rootDir, encodedStrings[37]);

                    if (!dataDir.exists() && !dataDir.mkdir()) {
                        System.err.println(encodedStrings[26] + dataDir.getAbsolutePath() + encodedStrings[16]);
                    }

                    errorMsg = checkDirectory(dataDir, encodedStrings[22], false, null);
                    if (errorMsg != null) {
                        return errorMsg;
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * A relative path shows an error dialog and returns false, while a failed mkdir returns false
     * silently. userDir and userConfigDir are assigned before the config directory is checked, so
     * a false result after that point still leaves them changed. A true result does not imply
     * ready: when either directory rejects the test file, ready keeps its previous value.
     */
    public static boolean setUserDir(String userPath, Component parent) {
        File targetDir = new File(userPath);

        if (!targetDir.isAbsolute()) {
            PromptDialog.showError(parent, encodedStrings[14] + userPath + encodedStrings[17]);
            return false;
        }

        if (!targetDir.exists() && !targetDir.mkdir()) {
            return false;
        } else {
            String error = checkDirectory(targetDir, encodedStrings[18], true, parent);
            if (error != null) {
                return false;
            } else {
                userDir = targetDir;
                userConfigDir = new File(userDir, encodedStrings[15]);

                if (!userConfigDir.exists() && !userConfigDir.mkdir()) {
                    System.err.println(encodedStrings[19] + userConfigDir + encodedStrings[16]);
                }

                if (!userConfigDir.exists()) {
                    return false;
                } else {
                    error = checkDirectory(userConfigDir, encodedStrings[13], true, parent);
                    if (error != null) {
                        return false;
                    } else {
                        if (isWritable(userDir) && isWritable(userConfigDir)) {
                            ready = true;
                        }

                        return true;
                    }
                }
            }
        }
    }

    /**
     * Returns null only when dir exists, DirectoryUtil accepts it as a directory and list()
     * returns non-null. Otherwise it builds a message from the label and the path. For a missing
     * directory the wording depends on whether the parent is missing, present or absent
     * altogether. With showDialog set, the message is also shown through PromptDialog.
     */
    private static String checkDirectory(File dir, String label, boolean showDialog, Component parent) {
        String error = null;

        if (!dir.exists()) {
            File parentDir = dir.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                error = encodedStrings[7] + label + encodedStrings[8] + dir.getAbsolutePath() + encodedStrings[6] + encodedStrings[12] + parentDir.getAbsolutePath() + encodedStrings[1];
            } else if (parentDir != null) {
                error = encodedStrings[7] + label + encodedStrings[8] + dir.getAbsolutePath() + encodedStrings[6] + encodedStrings[3] + parentDir.getAbsolutePath() + encodedStrings[6];
            } else {
                error = encodedStrings[7] + label + encodedStrings[8] + dir.getAbsolutePath() + encodedStrings[6] + encodedStrings[4];
            }
        } else if (!DirectoryUtil.isDirectory(dir)) {
            error = encodedStrings[2] + label + encodedStrings[9] + "" + dir.getAbsolutePath() + encodedStrings[11];
        } else {
            String[] contents = dir.list();
            if (contents == null) {
                error = encodedStrings[0] + label + encodedStrings[10] + "" + dir.getAbsolutePath() + encodedStrings[6] + encodedStrings[5];
            }
        }

        if (error != null && showDialog) {
            PromptDialog.showError(parent, error);
        }

        return error;
    }

    /**
     * Tests writability by creating a temporary file in dir and then deleting it through
     * FileUtils.deleteOrWarn. An IOException thrown while creating the file yields false.
     */
    public static boolean isWritable(File dir) {
        try {
            File testFile = Files.createTempFile(dir.toPath(), encodedStrings[20], null).toFile();
            FileUtils.deleteOrWarn(testFile, encodedStrings[21]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * onExit true only clears ready and keeps every path. false nulls root, cache, data and temp,
     * leaves userDir and userConfigDir as they are, and sets the flag that isShutdown reports.
     */
    public static void shutdown(boolean onExit) {
        if (onExit) {
            ready = false;
        } else {
            shutdownFlag = true;
            rootDir = null;
            cacheDir = null;
            dataDir = null;
            tempDir = null;
        }
    }

    public static boolean isShutdown() {
        return shutdownFlag;
    }

    /**
     * A one-character input is XORed with 0x74 before decodeString runs.
     */
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x74;
        return chars;
    }

    /**
     * Same scheme as elsewhere, with keys 65, 49, 18, 16 and 116 chosen by position mod 5. For
     * example, position 3 uses 16. The result is interned.
     */
    private static String decodeString(char[] encoded) {
        int length = encoded.length;
        char[] decoded = encoded;
        for (int i = 0; length > i; i++) {
            char[] temp = decoded;
            int idx = i;
            char c = temp[idx];
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 116;
                    break;
            }
            temp[idx] = (char) (c ^ key);
        }
        String result = new String(decoded);
        return result.intern();
    }
}
