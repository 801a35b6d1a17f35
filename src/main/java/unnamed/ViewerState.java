/*
 * Holds a viewer with a timestamp, count, size and data; it can be constructed only from inside
 * the class.
 */
package unnamed;

import solsavo.Viewer;

class ViewerState {
    private long timestamp;
    private Viewer viewer;
    private int count;
    private int width;
    private int height;
    private Object data;

    private ViewerState()
    {
    }
}
