/*
 * A Checkable that, each time it is checked, asks its session to schedule a resume using the
 * step-in flag, resume-in flag and delay captured at construction. It always reports success. Its
 * string form is a fixed label built once in the static initializer and shared by all instances.
 */
package unnamed;

class StepResumeAction implements Checkable
{
    final boolean autoStepIn;
    final boolean autoResumeIn;
    final int delay;
    final DebugSession session;
    private static String label;
    
    StepResumeAction(final DebugSession session, final boolean autoStepIn, final boolean autoResumeIn, final int delay) {
        this.session = session;
        this.autoStepIn = autoStepIn;
        this.autoResumeIn = autoResumeIn;
        this.delay = delay;
    }
    
    @Override
    public boolean check() {
        // Each call schedules again; nothing here stops a second call from scheduling a second
        // resume.
        this.session.scheduleResume(this.autoStepIn, this.autoResumeIn, this.delay);
        // Always true. A failure inside scheduleResume can only show up as an exception, never as
        // false.
        return true;
    }
    
    @Override
    public String toString() {
        // The label is static, so toString gives the same text for every instance, whatever its
        // flags or delay.
        return StepResumeAction.label;
    }
    
    static {
        StepResumeAction.label = decode(toChars(""));
    }
    
    /**
     * Copies the characters; only a single-character string has its character XORed with the key
     * character used at positions 3 and 4.
     */
    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 'U';
        }
        return charArray;
    }
    
    // XOR-decodes the characters with a five-character key
    private static String decode(final char[] array) {
        // The array passed in is overwritten in place; the result is interned.
        final int length = array.length;
        char[] array2 = array;
        int n = 0;
        while (length > n) {
            final char[] array3 = array2;
            final int n2 = n++;
            final char c2 = array3[n2];
            char c3 = '\0';
            switch (n2 % 5) {
                case 0: {
                    c3 = 'o';
                    break;
                }
                case 1: {
                    c3 = '{';
                    break;
                }
                case 2: {
                    c3 = '^';
                    break;
                }
                case 3: {
                    c3 = '/';
                    break;
                }
                default: {
                    c3 = 'U';
                    break;
                }
            }
            array3[n2] = (char)(c2 ^ c3);
        }
        return new String(array2).intern();
    }
}
