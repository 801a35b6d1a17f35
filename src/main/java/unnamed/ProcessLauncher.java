/*
 * Starts external processes either through a helper executable in the application directory or
 * directly through ProcessBuilder. The static initializer reads two system properties to pick the
 * helper's name, to decide whether its arguments need encoding, or to turn the helper off.
 * launchChecked runs the helper with the options, flags, working directory and command as encoded
 * arguments. If the helper is missing, it may offer to install it through ensureInstalled;
 * otherwise it shows one error and falls back to startProcess. The static fields are shared by
 * every call, and once disabled becomes true, nothing sets it back to false.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds and starts external processes. */
public final class ProcessLauncher {

    /**
     * File name of the helper, looked up in AppPaths.getAppDir(). Only the default name
     * strings[27] can be installed by ensureInstalled, and buildMissingMessage picks its tail text
     * by the same comparison.
     */
    private static String executableName;

    /**
     * Set only in one branch of the static initializer. While it is false, percentEncode returns
     * every input unchanged.
     */
    private static boolean needsEscaping;

    /**
     * Scratch space for the three digits that percentEncode writes for one encoded character. It
     * is reused on each call rather than allocated.
     */
    private static char[] escapeBuffer;

    /**
     * When true, launchChecked skips the helper and calls startProcess directly. It is set by the
     * static initializer, by the first failed helper lookup in launchChecked, or by disable().
     */
    private static boolean disabled;

    /** Encoded text table, decoded when the class loads. */
    private static String[] strings = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

    // Chooses the helper executable from two system properties.
    static {
        // Starts from the default helper name; each branch below may replace it or disable the
        // helper.
        executableName = strings[27];
        // Three slots, one per 6-bit digit produced by percentEncode.
        escapeBuffer = new char[3];
        String firstProperty = SystemUtils.getProperty(decode(toChars("")));
        String secondProperty = SystemUtils.getProperty(decode(toChars("")));
        // The first branch applies when the second property matches none of these four tests;
        // there only an exact match of both properties changes the helper. Otherwise the first
        // property decides, in the order of the else-if chain below.
        if (!secondProperty.endsWith(decode(toChars(""))) && !secondProperty.startsWith(decode(toChars("")))
                && !secondProperty.equals(decode(toChars(""))) && !secondProperty.startsWith(decode(toChars("")))) {
            if (firstProperty.equals(decode(toChars(""))) && secondProperty.equals(decode(toChars("")))) {
                executableName = decode(toChars(""));
            }
        } else if (firstProperty.equals(decode(toChars("")))) {
            // Within this case, a suffix test on the second property chooses between two helper
            // names.
            if (secondProperty.endsWith(decode(toChars(""))) && !secondProperty.startsWith(decode(toChars("")))) {
                executableName = decode(toChars(""));
            } else {
                executableName = decode(toChars(""));
            }
        } else if (firstProperty.startsWith(decode(toChars("")))) {
            // A prefix match on the first property selects a helper that needs encoded arguments,
            // unless the property ends with one of three suffixes, which turns the helper off
            // entirely.
            if (!firstProperty.endsWith(decode(toChars(""))) && !firstProperty.endsWith(decode(toChars("")))
                    && !firstProperty.endsWith(decode(toChars("")))) {
                executableName = decode(toChars(""));
                needsEscaping = true;
            } else {
                disabled = true;
            }
        } else if (firstProperty.equals(decode(toChars("")))) {
            executableName = decode(toChars(""));
        }
        // a helper whose hidden name reads as empty is not there: start processes directly
        disabled |= executableName.length() == 0;
    }

    /**
     * Not instantiable; every member is static.
     */
    private ProcessLauncher() {
    }

    /** Starts a process, optionally installing or prompting when the platform setup is missing. */
    public static Process launchChecked(List<String> commandLine,
            String workingDirectory,
            String options,
            int flags,
            Component dialogParent,
            boolean stillTryIfCancelled[]) throws LaunchException {
        // An empty command is rejected before either start path, since both use the first element
        // as the program.
        if (commandLine.size() == 0) {
            throw new LaunchException(strings[25]);
        }
        // Despite its name, this holds the error text for the dialog. It stays null while the
        // helper can be run.
        String executablePath = null;
        if (!disabled) {
            stillTryIfCancelled[0] = false;
            File executable = new File(AppPaths.getAppDir(), executableName);
            if (!executable.exists() && executableName.equals(strings[27])) {
                if (!ensureInstalled(dialogParent)) {
                    executablePath = strings[26];
                }
            }
            if (!executable.exists() && executablePath == null) {
                executablePath = buildMissingMessage(executable);
            }
            Runtime runtime = Runtime.getRuntime();
            // The layout is [0] helper path, [1] options, [2] flags in decimal, [3] working
            // directory, then one slot per command argument. A two-element command therefore gives
            // an array of six.
            String[] wrapperArgs = new String[commandLine.size() + 4];
            String workingDir = workingDirectory;
            if (workingDir == null) {
                workingDir = SystemUtils.getProperty(strings[33]);
            }
            if (executablePath == null) {
                // Options are encoded without escaping backslashes, so the backslash codes that
                // parseOptions reads pass through intact. The directory and the arguments do
                // escape them.
                wrapperArgs[1] = percentEncode(options, false);
                wrapperArgs[2] = Integer.toString(flags);
                wrapperArgs[3] = percentEncode(workingDir, true);
                for (int i = 0; i < commandLine.size(); i++) {
                    wrapperArgs[i + 4] = percentEncode(commandLine.get(i), true);
                }
                wrapperArgs[0] = executable.getPath();
                try {
                    return runtime.exec(wrapperArgs);
                } catch (java.io.IOException e) {
                    throw new LaunchException(buildFailureMessage(executable, e.getMessage()));
                }
            }
        }
        stillTryIfCancelled[0] = true;
        // Setting disabled before showing the dialog means the error appears at most once. Later
        // calls skip the helper without asking. Extra text is appended on Windows 5.1 and later.
        if (!disabled && executablePath != null) {
            disabled = true;
            PromptDialog.showError(dialogParent, strings[34] + executablePath + strings[32]
                    + strings[30] + strings[36] + strings[31] + strings[29] + strings[37]
                    + (PlatformInfo.isWindows51Plus() ? strings[35] : ""));
        }
        try {
            // Any IOException from the direct start is rethrown as a LaunchException with a
            // prefixed message.
            return startProcess(commandLine, workingDirectory, options, flags, dialogParent);
        } catch (java.io.IOException e) {
            throw new LaunchException(strings[28] + e.getMessage());
        }
    }

    /**
     * Works in this order: apply the options to the environment, add path arguments, resolve the
     * program, possibly rewrite it through a tool, log, quote on Windows, then start. stderr is
     * merged into stdout.
     */
    public static Process startProcess(List<String> commandLine,
            String workingDirectory,
            String optionsString,
            int flags,
            Component frame) throws java.io.IOException {
        ProcessBuilder builder = new ProcessBuilder(commandLine);
        Map<String, String> env = builder.environment();
        // A null directory lets ProcessBuilder use the current process directory.
        File workingDir = workingDirectory == null ? null : new File(workingDirectory);
        builder.directory(workingDir);
        builder.redirectErrorStream(true);
        boolean useWrap[] = new boolean[1];
        boolean useEscape[] = new boolean[1];
        // parseOptions edits the builder's own environment map. The path lookups and
        // findExecutable below therefore see the changed values, and the child inherits them.
        parseOptions(env, optionsString, useWrap, useEscape);
        // Wrap mode is cancelled when any argument after the program already equals strings[41] or
        // strings[43]. In that case no path arguments are appended.
        if (useWrap[0]) {
            for (int index = 1; index < commandLine.size(); index++) {
                if (commandLine.get(index).equals(strings[41]) || commandLine.get(index).equals(strings[43])) {
                    useWrap[0] = false;
                    break;
                }
            }
        }
        // On Windows the environment key is found case-insensitively, and its actual spelling
        // replaces the upper-case name so that env.get finds it.
        String basePathKey = strings[47];
        if (PlatformInfo.isWindowsPlatform()) {
            for (String envKeys : env.keySet()) {
                if (envKeys.toUpperCase().equals(strings[47])) {
                    basePathKey = envKeys;
                    break;
                }
            }
        }
        // Wrap mode first strips blank entries and working-directory entries, then adds a flag and
        // the prefixed value. Escape mode adds strings[51] and the raw value. Nothing is added
        // when the variable is absent or the value is empty.
        if (useWrap[0] || useEscape[0]) {
            String basePathIn = env.get(basePathKey);
            if (basePathIn != null) {
                List<String> commands = builder.command();
                if (useWrap[0]) {
                    basePathIn = dedupPath(basePathIn, workingDirectory == null ? "" : workingDirectory);
                }
                if (basePathIn.length() == 0) {
                    // nothing to add for an empty path
                } else if (useWrap[0]) {
                    commands.add(strings[41]);
                    commands.add(strings[46] + basePathIn);
                } else if (useEscape[0]) {
                    commands.add(strings[51]);
                    commands.add(basePathIn);
                }
            }
        }
        // A relative program name is resolved with the already modified environment and the
        // working directory. The canonical path is preferred, falling back to the absolute path.
        // If nothing is found, the name is left as given.
        if (!new File(commandLine.get(0)).isAbsolute()) {
            File executable = findExecutable(commandLine.get(0), env, workingDir);
            if (executable != null) {
                List<String> commands = builder.command();
                String pathString = null;
                try {
                    pathString = executable.getCanonicalPath();
                } catch (java.io.IOException canonicalError) {
                    pathString = executable.getAbsolutePath();
                }
                commands.set(0, pathString);
            }
        }
        // On Windows the leading bytes of the resolved program are compared with headerData. On a
        // full match, a tool in the same directory is asked for the real program path.
        if (PlatformInfo.isWindowsPlatform()) {
            List<String> commands = builder.command();
            String fileString = commands.get(0);
            byte headerData[] = {};
            File fileObj = new File(fileString);
            ByteSource byteSource = FileUtils.readBytes(fileObj, headerData.length);
            if (byteSource.getText() == null && byteSource.getLength() == headerData.length) {
                boolean dataMatch = true;
                byte inData[] = byteSource.getBytes();
                for (int index = 0; index < headerData.length; index++) {
                    if (inData[index] != headerData[index]) {
                        dataMatch = false;
                        break;
                    }
                }
                if (dataMatch) {
                    // Ask a tool next to the executable for the real command path
                    String buildPath[] = new String[1];
                    // Failures of the tool run are swallowed. buildPath[0] then stays null and the
                    // program is not changed.
                    try {
                        File toolFile = new File(fileObj.getParentFile(), strings[42]);
                        ProcessRunner.runProcess(
                                new String[] {toolFile.getAbsolutePath(), strings[49], fileString }, 1000,
                                5000, buildPath);
                    } catch (InterruptedException | java.io.IOException subRunException) {
                    }
                    if (buildPath[0] != null) {
                        // Only the first line of the tool's output is kept. For
                        // "C:\x\y.exe\r\nrest", '\r' is at 10 and '\n' at 11, so the cut at 10
                        // gives "C:\x\y.exe".
                        int lineLength = buildPath[0].indexOf("\n");
                        int carriageReturn = buildPath[0].indexOf("\r");
                        if (carriageReturn >= 0 && carriageReturn < lineLength) {
                            lineLength = carriageReturn;
                        }
                        if (lineLength < 0) {
                            lineLength = buildPath[0].length();
                        }
                        commands.set(0, buildPath[0].substring(0, lineLength));
                    }
                }
            }
        }
        // Bit 0x80 turns tracing on, bit 2 routes output to MainFrame.appendText instead of
        // appendEncodedText, and 0x100 adds two environment values to the trace.
        boolean traceOutput = (flags & 0x80) != 0;
        boolean sendToMain = (flags & 2) != 0;
        logOutput("\n", 128, sendToMain);
        if (traceOutput && (flags & 0x100) != 0) {
            String pathString = env.get(basePathKey);
            if (pathString == null) {
                pathString = "";
            }
            logOutput(strings[40] + pathString + strings[52], 128, sendToMain);
            pathString = env.get(strings[45]);
            if (pathString == null) {
                pathString = "";
            }
            logOutput(strings[50] + pathString + strings[52], 128, sendToMain);
            // Only in this trace mode, the child's strings[22] variable is overwritten with the
            // strings[45] value just logged. findExecutable has already run by this point.
            env.put(strings[22], pathString);
        }
        if (traceOutput) {
            // The traced command is the final one after resolution, but before Windows quoting.
            logOutput(strings[39] + workingDirectory + strings[38], 128, sendToMain);
            List<String> commands = builder.command();
            logOutput(strings[44], 128, sendToMain);
            boolean isFirst = true;
            for (String commandItem : commands) {
                if (!isFirst) {
                    logOutput(" ", 128, sendToMain);
                }
                isFirst = false;
                logOutput("" + commandItem + "", 128, sendToMain);
            }
            logOutput(strings[48], 128, sendToMain);
        }
        // Quoting comes last so that resolution, the tool call and the log all work on unquoted
        // paths.
        if (PlatformInfo.isWindowsPlatform()) {
            List<String> commands = builder.command();
            for (int index = 0; index < commands.size(); index++) {
                commands.set(index, quoteArgument(commands.get(index)));
            }
        }
        return builder.start();
    }

    /**
     * Searches each entry of the strings[22] variable for cmdPath and returns the first existing
     * file; relative entries are resolved against workingDir. On Windows, strings[23] is placed
     * before the list, so it is searched first, and a second pass tries the name with strings[24]
     * appended.
     */
    private static File findExecutable(String cmdPath, Map<String, String> env, File workingDir) {
        String basePathKey = strings[22];
        if (PlatformInfo.isWindowsPlatform()) {
            for (String envKeys : env.keySet()) {
                if (envKeys.toUpperCase().equals(strings[22])) {
                    basePathKey = envKeys;
                    break;
                }
            }
        }
        String basePathValue = env.get(basePathKey);
        if (PlatformInfo.isWindowsPlatform()) {
            basePathValue = strings[23] + basePathValue;
        }
        String pathTokens[];
        // With no variable, there is nothing to search.
        if (basePathValue == null) {
            pathTokens = new String[0];
        } else {
            pathTokens = basePathValue.split(File.pathSeparator);
        }
        for (String paths : pathTokens) {
            File pathDir = new File(paths);
            if (!pathDir.isAbsolute()) {
                pathDir = new File(workingDir, paths);
            }
            File cmdChecker = new File(pathDir, cmdPath);
            if (cmdChecker.exists()) {
                return cmdChecker;
            }
        }
        // The suffixed retry happens only on Windows, and only when the name does not already end
        // with the suffix.
        if (!PlatformInfo.isWindowsPlatform() || cmdPath.endsWith(strings[24])) {
            return null;
        }
        cmdPath = cmdPath + strings[24];
        for (String paths : pathTokens) {
            File pathDir = new File(paths);
            if (!pathDir.isAbsolute()) {
                pathDir = new File(workingDir, paths);
            }
            File cmdChecker = new File(pathDir, cmdPath);
            if (cmdChecker.exists()) {
                return cmdChecker;
            }
        }
        return null;
    }

    /**
     * An empty argument becomes strings[54]. Otherwise each double quote is replaced by
     * strings[53] and all other characters are copied. The builder is sized at twice the length to
     * leave room for replacements.
     */
    private static String quoteArgument(String arg) {
        if (arg.length() == 0) {
            return strings[54];
        }
        if (arg.indexOf("") < 0) {
            return arg;
        }
        StringBuilder temp = new StringBuilder(arg.length() * 2);
        for (int index = 0; index < arg.length(); index++) {
            if (arg.charAt(index) == '"') {
                temp.append(strings[53]);
            } else {
                temp.append(arg.charAt(index));
            }
        }
        return temp.toString();
    }

    /**
     * sendToMain selects between the two MainFrame output methods, both given the same flags.
     */
    private static void logOutput(String outMsg, int logFlags, boolean sendToMain) {
        if (sendToMain) {
            MainFrame.appendText(outMsg, logFlags);
        } else {
            MainFrame.appendEncodedText(outMsg, null, logFlags);
        }
    }

    /**
     * Drops blank entries and entries pointing at the working directory from a path list,
     * then strips double quotes.
     */
    private static String dedupPath(String cmdArgs, String workingDir) {
        // A trailing backslash is dropped, so "C:\work\" and "C:\work" compare equal as
        // directories.
        String resultStr = workingDir;
        int resultLen = resultStr.length();
        if (resultLen > 0 && resultStr.charAt(resultLen - 1) == '\\') {
            resultStr = resultStr.substring(0, resultLen - 1);
        }
        File workingDirFile = new File(resultStr);
        String workingDirFullPath = workingDirFile.getAbsolutePath();
        int replIdx = 0;
        int inPos = 0;
        boolean isFirst = true;
        boolean finalPass = false;
        // Kept entries are compacted within the same array. replIdx never passes inPos, so writing
        // never overtakes reading.
        char workBuf[] = cmdArgs.toCharArray();
        while (!finalPass) {
            int sepLoc = TextUtils.indexOfChar(workBuf, inPos, File.pathSeparatorChar);
            if (sepLoc == -1) {
                sepLoc = workBuf.length;
                finalPass = true;
            }
            // Empty entries, such as those between adjacent separators, are skipped.
            if (sepLoc == inPos || new String(workBuf, inPos, sepLoc - inPos).equals("")) {
                inPos = sepLoc + 1;
                continue;
            }
            String nonSepStr;
            int skipAheadLoc = inPos;
            // Entries made only of whitespace are skipped too.
            while (skipAheadLoc < sepLoc) {
                if (!Character.isWhitespace(workBuf[skipAheadLoc])) {
                    break;
                }
                skipAheadLoc++;
            }
            if (skipAheadLoc == sepLoc) {
                inPos = sepLoc + 1;
                continue;
            }
            nonSepStr = new String(workBuf, inPos, sepLoc - inPos);
            // Relative entries are resolved against the working directory before comparison. With
            // working directory /w, "/bin::/w:  :/usr" becomes "/bin:/usr".
            File checkPathFile = new File(nonSepStr);
            if (!checkPathFile.isAbsolute()) {
                checkPathFile = new File(workingDirFile, nonSepStr);
            }
            String fullPath = checkPathFile.getAbsolutePath();
            if (fullPath.equals(workingDirFullPath)) {
                inPos = sepLoc + 1;
                continue;
            }
            // A separator is written only between kept entries, so the result has no leading or
            // trailing separator.
            if (!isFirst) {
                workBuf[replIdx++] = File.pathSeparatorChar;
            }
            isFirst = false;
            for (int copyIdx = inPos; copyIdx < sepLoc; copyIdx++) {
                workBuf[replIdx++] = workBuf[copyIdx];
            }
            inPos = sepLoc + 1;
        }
        // A second pass over the kept text removes every double quote. For example, "C:\a b" with
        // its quotes becomes C:\a b.
        int cutoffLen = replIdx;
        replIdx = 0;
        for (inPos = 0; inPos < cutoffLen; inPos++) {
            if (workBuf[inPos] != '\"') {
                workBuf[replIdx++] = workBuf[inPos];
            }
        }
        return new String(workBuf, 0, replIdx);
    }

    /**
     * Applies backslash-coded options to the environment: r/p/a set, append or prepend a
     * variable, i sets one of the two flags; n or e ends an entry, d and q stand for quotes.
     */
    private static void parseOptions(Map<String, String> env,
            String optionsString,
            boolean useWrap[],
            boolean useEscape[]) {
        // On Windows this maps each upper-cased existing key to its real spelling, so an option
        // replaces a variable regardless of case. It is built once, so keys added by earlier
        // options are not in it.
        Map<String, String> insensMap = null;
        if (PlatformInfo.isWindowsPlatform()) {
            insensMap = new HashMap<String, String>();
            for (String key : env.keySet()) {
                insensMap.put(key.toUpperCase(), key);
            }
        }
        // The entry format is KEY, then \r, \p, \a or \i, then VALUE, ended by \n or \e. For
        // example, "FOO\rbar\n" sets FOO=bar. The text before the code becomes the key and the
        // text after it becomes the value.
        boolean inEscl = false;
        int outPos = 0;
        char typeChar = '\0';
        int keyLen = 0;
        int outLen = 1000;
        int mapKeyEnd;
        char keyBuf[] = new char[outLen];
        for (int index = 0; index < optionsString.length(); index++) {
            // The buffer doubles before a write whenever fewer than two slots remain; it starts at
            // 1000 characters.
            if (outPos + 1 >= outLen) {
                outLen *= 2;
                char tempBuf[] = new char[outLen];
                System.arraycopy(keyBuf, 0, tempBuf, 0, keyBuf.length);
                keyBuf = tempBuf;
            }
            char currChar = optionsString.charAt(index);
            if (currChar == '\\') {
                index++;
                char nextChar = optionsString.charAt(index);
                // \n and \e end an entry only inside one. Outside an entry they fall through and
                // the letter itself is stored.
                if (inEscl && (nextChar == 'n' || nextChar == 'e')) {
                    inEscl = false;
                    mapKeyEnd = outPos;
                    String mapKey = new String(keyBuf, 0, keyLen);
                    outPos = 0;
                    // For \i, only the key matters: it is compared with strings[55] and
                    // strings[56], and any value is ignored.
                    if (typeChar == 'i') {
                        if (mapKey.equals(strings[55])) {
                            useWrap[0] = true;
                        } else if (mapKey.equals(strings[56])) {
                            useEscape[0] = true;
                        }
                    } else {
                        if (insensMap != null) {
                            String useName = insensMap.get(mapKey.toUpperCase());
                            if (useName != null) {
                                mapKey = useName;
                            }
                        }
                        String mapValue = new String(keyBuf, keyLen, mapKeyEnd - keyLen);
                        // \r replaces the value. With FOO=x, "FOO\abar\n" gives "xbar" and
                        // "FOO\pbar\n" gives "barx". An empty or absent old value leaves just
                        // "bar".
                        if (typeChar != 'r') {
                            String baseValue = env.get(mapKey);
                            if (baseValue != null && baseValue.length() > 0) {
                                if (typeChar == 'a') {
                                    mapValue = baseValue + mapValue;
                                } else {
                                    mapValue = mapValue + baseValue;
                                }
                            }
                        }
                        env.put(mapKey, mapValue);
                    }
                    continue;
                } else if (!inEscl && (nextChar == 'r' || nextChar == 'p' || nextChar == 'a'
                        || nextChar == 'i')) {
                    inEscl = true;
                    keyLen = outPos;
                    typeChar = nextChar;
                    continue;
                } else if (nextChar == 'd') {
                    nextChar = '\"';
                } else if (nextChar == 'q') {
                    nextChar = '\'';
                }
                currChar = nextChar;
            }
            keyBuf[outPos++] = currChar;
        }
    }

    /**
     * Each step runs only if the previous one succeeded: user confirmation, a temp file created
     * and deleted to test that the app directory is writable, running strings[16] from the tools
     * directory, checking for and running strings[3], and finally finding the helper in the app
     * directory. Every failure shows an error and returns false.
     */
    private static boolean ensureInstalled(Component dialogParent) {
        if (!PromptDialog.confirmChoice(dialogParent,
                strings[8], strings[4], strings[15],
                strings[7], false)) {
            return false;
        }
        try {
            File tempFileObject = File.createTempFile(strings[10],
                    strings[5], AppPaths.getAppDir());
            FileUtils.deleteOrWarn(tempFileObject, strings[12]);
        } catch (java.io.IOException exception) {
            PromptDialog.showError(dialogParent,
                    strings[21] + AppPaths.getAppDir().getAbsolutePath() + strings[11]
                            + strings[17] + strings[6] + strings[2] + strings[18]);
            return false;
        }
        Runtime runtime = Runtime.getRuntime();
        try {
            ProcessRunner.drainProcessStreams(
                    runtime.exec(new File(AppPaths.getToolsDir(), strings[16])
                            .getAbsolutePath(), null, AppPaths.getToolsDir()));
        } catch (java.io.IOException exception) {
            PromptDialog.showError(dialogParent, strings[19] + exception.getMessage()
                    + "");
            return false;
        }
        // The second program is looked for only after the first one has been started and passed to
        // drainProcessStreams.
        File testFile = new File(AppPaths.getToolsDir(), strings[3]);
        if (!testFile.exists()) {
            PromptDialog.showError(dialogParent,
                    strings[20] + AppPaths.getToolsDir()
                            + strings[9] + strings[0]);
            return false;
        }
        try {
            ProcessRunner.drainProcessStreams(runtime.exec(testFile.getAbsolutePath(),
                    null, AppPaths.getToolsDir()));
        } catch (java.io.IOException exception) {
            PromptDialog.showError(dialogParent, strings[14] + exception.getMessage()
                    + "");
            return false;
        }
        File exeFile = new File(AppPaths.getAppDir(), executableName);
        if (!exeFile.exists()) {
            PromptDialog.showError(dialogParent,
                    strings[1] + AppPaths.getToolsDir()
                            + strings[9] + strings[0]);
            return false;
        }
        PromptDialog.showInformation(dialogParent, strings[13]);
        return true;
    }

    /**
     * Builds the text for a helper that is absent. The installable default name gets one ending
     * and any other helper gets the other.
     */
    private static String buildMissingMessage(File executable) {
        String returnMessage = strings[57] + executable.getAbsolutePath()
                + strings[66];
        if (executableName.equals(strings[27])) {
            returnMessage = returnMessage + strings[64];
        } else {
            returnMessage = returnMessage + strings[65];
        }
        return returnMessage;
    }

    /**
     * Builds the text for a failed helper exec. The detail is included when it is non-null. A
     * special ending is chosen only when the file name contains strings[59] and the detail
     * contains strings[58].
     */
    public static String buildFailureMessage(File executable, String detail) {
        String returnMessage = strings[57] + executable.getAbsolutePath()
                + strings[61];
        if (detail != null) {
            returnMessage = returnMessage + "" + detail + strings[60];
        }
        if (executable.getName().indexOf(strings[59]) >= 0
                && detail != null && detail.indexOf(strings[58]) >= 0) {
            returnMessage = returnMessage + strings[62];
        } else {
            returnMessage = returnMessage + strings[63];
        }
        return returnMessage;
    }

    /**
     * Forces all later launchChecked calls onto the direct path; nothing re-enables the helper.
     */
    public static void disable() {
        disabled = true;
    }

    /** Encodes characters the helper cannot take directly as three 6-bit digits. */
    public static String percentEncode(String inputStr, boolean escapeBackslash) {
        // A scan finds whether any character needs encoding. If none does, the input string itself
        // is returned.
        if (!needsEscaping) {
            return inputStr;
        }
        boolean needEscape = false;
        for (int index = 0; index < inputStr.length(); index++) {
            char currChar = inputStr.charAt(index);
            if (currChar > 127 || currChar <= 32 || currChar == '%'
                    || currChar == '\"' || (currChar == '\\' && escapeBackslash)) {
                needEscape = true;
                break;
            }
        }
        if (!needEscape) {
            return inputStr;
        }
        StringBuilder resultBuf = new StringBuilder(inputStr.length());
        char intermedBuf[] = escapeBuffer;
        for (int inIndex = 0; inIndex < inputStr.length(); inIndex++) {
            int cp = inputStr.charAt(inIndex);
            if (cp < 127 && cp > 32 && cp != '%' && cp != '\"'
                    && (!escapeBackslash || cp != '\\')) {
                resultBuf.append((char) cp);
            } else {
                resultBuf.append("");
                // Each encoded character gets three digits, '0' plus a 6-bit group, most
                // significant group first. These 18 bits cover every char value. A space (32)
                // gives "00P".
                for (int outIndex = 2; outIndex >= 0; outIndex--) {
                    intermedBuf[outIndex] = (char) ('0' + (cp & 0x3F));
                    cp >>= 6;
                }
                resultBuf.append(intermedBuf);
            }
        }
        return resultBuf.toString();
    }

    /**
     * Single-character inputs are XORed with 0x6b before decode applies its own key.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6b;
        }
        return chars;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, and interns the
     * result. The array passed in is modified in place.
     */
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
