/*
 * Four private fields with only a private constructor; no code here touches them.
 */
package unnamed;

class TextBuffer {
    private char[] chars;

    private int length;

    private String label;

    private boolean flag;

    private TextBuffer() {
    }
}
