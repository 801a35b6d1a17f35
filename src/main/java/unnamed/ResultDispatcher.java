package unnamed;

import java.awt.Point;
import java.util.List;

import javax.swing.SwingUtilities;

class ResultDispatcher implements ResultReceiver
{
   final MainFrame mainFrame;
   ResultDispatcher(final MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }
   public boolean isAvailable(final Point point)
   {
      return true;
   }
   public void deliverResults(final List result, final Point point)
   {
      if (PlatformInfo.isMacLargeDisplay())
         SwingUtilities.invokeLater(new FileListRunnable(this, result));
      else
         mainFrame.openFiles(
            result, false);
   }
}
