/*
 * Implements PointPlacer by accepting every point and opening the given list of files in the main
 * frame; on large Mac displays the opening is deferred to the Swing event queue through
 * FileListRunnable.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

class ResultDispatcher implements PointPlacer
{
   final MainFrame mainFrame;
   ResultDispatcher(final MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }
   public boolean containsPoint(final Point point)
   {
      return true;
   }
   public void placeItems(final List result, final Point point)
   {
      if (PlatformInfo.isMacLargeDisplay())
         SwingUtilities.invokeLater(new FileListRunnable(this, result));
      else
         mainFrame.openFiles(
            false, false, (File[]) result.toArray(new File[0]));
   }
}
