/*
 * Parses command-line options into static fields that the rest of the program reads through static
 * getters, so one parse sets a single process-wide configuration. parse compares each argument
 * with entries of a string table decoded when the class initializes. It switches on flags and
 * takes the next argument for options that carry a value. When it stops early it prints help, a
 * lookup key from SettingsKeys, or an error with the usage text. Its boolean result tells the
 * caller whether to go on: true only when every argument was recognized.
 */
package unnamed;

public class CommandLine {
    private static boolean verbose = false;
    private static boolean ignoreErrors = false;
    private static boolean strict = false;
    private static String outputPath = null;
    private static String logFile = null;
    private static String classPath = null;
    private static String sourcePath = null;
    private static boolean dryRun = false;
    private static String launchTarget = null;
    /**
     * Option names and message fragments that parse reads by index; each is decoded once, when the
     * class initializes, so the indexes used in parse must stay in step with this order.
     */
    private static String[] strings = new String[]{xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
            xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
            xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
            xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
            xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
            xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
            xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
            xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")), xorDecode(toXorCharArray(""))};
    private static String usage = xorDecode(toXorCharArray(""));

    /**
     * Returns false whenever it has printed output instead of finishing a parse; fields set before
     * a failing argument keep their new values, because nothing is reset. A repeated option simply
     * overwrites its earlier value.
     */
    public static boolean parse(String[] args) {
        // Two single-argument forms end parsing at once, before the loop; when other arguments are
        // present, this check does not run and the loop sees those words like any other argument.
        if (args.length == 1) {
            if (args[0].equals(strings[20]) || args[0].equals(strings[3])) {
                System.out.println(strings[13] + SettingsKeys.getLookupKey());
                return false;
            }
            if (args[0].equals(strings[18]) || args[0].equals(strings[8])) {
                System.out.println(usage);
                return false;
            }
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals(strings[1]) || args[i].equals(strings[19])) {
                verbose = true;
            } else if (args[i].equals(strings[14])) {
                ignoreErrors = true;
            } else if (args[i].equals(strings[5]) || args[i].equals(strings[12])) {
                // A value option needs a following argument, and ++i consumes it so the loop skips
                // it. For example, with two arguments, the option at index 0 stores args[1], i
                // becomes 1, the loop step makes it 2 and the loop ends. When the option is last,
                // the error and usage text are printed instead.
                if (i < args.length - 1) {
                    outputPath = args[++i];
                } else {
                    System.out.println(strings[10] + args[i] + strings[0] + strings[9] + usage);
                    return false;
                }
            } else if (args[i].equals(strings[16])) {
                if (i < args.length - 1) {
                    logFile = args[++i];
                } else {
                    System.out.println(strings[10] + args[i] + strings[0] + strings[9] + usage);
                    return false;
                }
            } else if (args[i].equals(strings[15])) {
                if (i < args.length - 1) {
                    classPath = args[++i];
                } else {
                    System.out.println(strings[10] + args[i] + strings[0] + strings[9] + usage);
                    return false;
                }
            } else if (args[i].equals(strings[7])) {
                if (i < args.length - 1) {
                    sourcePath = args[++i];
                } else {
                    System.out.println(strings[10] + args[i] + strings[0] + strings[9] + usage);
                    return false;
                }
            } else if (args[i].equals(strings[17])) {
                if (i < args.length - 1) {
                    launchTarget = args[++i];
                } else {
                    System.out.println(strings[10] + args[i] + strings[0] + strings[9] + usage);
                    return false;
                }
            } else if (args[i].equals(strings[4])) {
                strict = true;
            } else if (args[i].equals(strings[6])) {
                dryRun = true;
            } else {
                // Any argument that matches no option stops parsing with an error line followed by
                // the usage text.
                System.out.println(strings[11] + args[i] + strings[2]);
                System.out.println(usage);
                return false;
            }
        }
        return true;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public static boolean isStrict() {
        return strict;
    }

    public static String getOutputPath() {
        return outputPath;
    }

    /**
     * Lets other code replace the output path after parse has run.
     */
    public static void setOutputPath(String path) {
        outputPath = path;
    }

    public static String getLogFile() {
        return logFile;
    }

    public static String getClassPath() {
        return classPath;
    }

    public static String getSourcePath() {
        return sourcePath;
    }

    public static boolean isDryRun() {
        return dryRun;
    }

    public static String getLaunchTarget() {
        return launchTarget;
    }

    /**
     * Only a one-character string has its character XORed with 76 before decoding; empty and
     * longer strings pass through unchanged. toCharArray returns a fresh array, so the string
     * literal itself is not altered.
     */
    private static char[] toXorCharArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 76;
        }
        return charArray;
    }

    /**
     * XORs each character in place with one of five key values chosen by its index modulo 5, so
     * the key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and the value
     * 20. Applying the same operation twice restores the input.
     */
    private static String xorDecode(char[] encodedChars) {
        int k = encodedChars.length;
        char[] chars = encodedChars;
        for (int i = 0; k > i; i++) {
            char[] temp = chars;
            int j = i;
            char ch = temp[i];
            int n = i % 5;
            int val;
            if (n == 0) {
                val = 69;
            } else if (n == 1) {
                val = 84;
            } else if (n == 2) {
                val = 20;
            } else if (n == 3) {
                val = 38;
            } else {
                val = 76;
            }
            temp[j] = (char) (ch ^ val);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
