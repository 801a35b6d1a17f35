/*
 * Shows a wait cursor on every frame and its owned windows while a nesting counter is above zero.
 * pushWaitCursor and popWaitCursor must be paired: only the first push applies the wait cursor,
 * and only the pop that brings the depth to zero or below restores the default. reset restores the
 * default cursor and zeroes the depth after unbalanced calls.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.RootPaneContainer;

public final class WaitCursor {
    private static int waitDepth;

    private WaitCursor() {
    }

    public static void pushWaitCursor() {
        // Example: two pushes take the depth from 0 to 2 and apply the cursor once; the first pop
        // leaves 1 and changes nothing.
        if(waitDepth++ <= 0) {
            applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), true);
        }

    }

    public static void popWaitCursor() {
        if(--waitDepth <= 0) {
            applyCursor(Cursor.getDefaultCursor(), false);
        }

    }

    public static void reset() {
        applyCursor(Cursor.getDefaultCursor(), false);
        waitDepth = 0;
    }

    public static Cursor getWaitCursor() {
        return waitDepth > 0?Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR):null;
    }

    // sets the cursor on every frame and its owned windows; visible glass panes block input while waiting
    private static void applyCursor(Cursor cursor, boolean blockInput) {
        Frame[] frames = Frame.getFrames();

        for(int i = 0; i < frames.length; ++i) {
            Component glassPane;
            if(frames[i] instanceof RootPaneContainer) {
                glassPane = ((RootPaneContainer)frames[i]).getGlassPane();
                glassPane.setCursor(cursor);
                glassPane.setVisible(blockInput);
            }

            frames[i].setCursor(cursor);
            Window[] ownedWindows = frames[i].getOwnedWindows();

            for(int j = 0; j < ownedWindows.length; ++j) {
                if(ownedWindows[j] instanceof RootPaneContainer) {
                    glassPane = ((RootPaneContainer)ownedWindows[j]).getGlassPane();
                    glassPane.setCursor(cursor);
                    glassPane.setVisible(blockInput);
                }

                ownedWindows[j].setCursor(cursor);
            }
        }

        // Flushes the toolkit so the cursor change is displayed right away.
        Toolkit.getDefaultToolkit().sync();
    }
}
