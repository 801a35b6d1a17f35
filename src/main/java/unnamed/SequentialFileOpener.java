package unnamed;

import java.io.File;
import java.util.List;

class SequentialFileOpener implements FileTask {


    //region List pending;
    private List pending;
    //endregion

    //region int index;
    private int index;
    //endregion

    //region boolean stopOnError;
    private boolean stopOnError;
    //endregion

    //region FileListOwner owner;
    final FileListOwner owner;

    private static String text;

    static {
        text = decodeString(toChars(""));

    }

    //endregion

    //region public SequentialFileOpener(FileListOwner owner, boolean stopOnError) {
    public SequentialFileOpener(FileListOwner owner, boolean stopOnError) {
        this.owner = owner;
        this.stopOnError = stopOnError;
    }
    //endregion

    //region public void handleResult(ExecResult result) {
    public void handleResult(ExecResult result) {
        if (index < pending.size()) {
            if (!result.wasAborted()) {
                if (!result.hasErrors() && result.getExitValue() == 0 || !stopOnError) {
                    ContextOwner.execute(((File) pending.get(index++)).getAbsolutePath(), text, 10, owner, this, null, null, null, true);
                } else {
                    pending = null;
                }
                return;
            }
        }
        pending = null;
    }
    //endregion

    //region static List setPending(SequentialFileOpener opener, List pending) {
    static List setPending(SequentialFileOpener opener, List pending) {
        opener.pending = pending;
        return pending;
    }
    //endregion

    //region private static char[] toChars(String s) {
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 1;
        }
        return chars;
    }
    //endregion

    //region private static String decodeString(char[] chars) {
    private static String decodeString(char[] chars) {
        int len = chars.length;
        // XOR with a repeating five-entry key
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 4;
                    break;
                case 1:
                    chars[i] ^= 113;
                    break;
                case 2:
                    chars[i] ^= 5;
                    break;
                case 3:
                    chars[i] ^= 59;
                    break;
                default:
                    chars[i] ^= 1;
                    break;
            }
        }
        String result = new String(chars);
        return result.intern();
    }
    //endregion

}
