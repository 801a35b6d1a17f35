/*
 * Turns the presentation view's anchor one step when its action fires, then copies the new
 * vertical and reversed flags into both the view's settings and the global settings. It then sets
 * the anchor on initData, reconfigures the view and reports a state change, but only when a flag
 * actually changed.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateAnchorListener implements ActionListener {
    RotateAnchorListener(PresentationView pv) {
      view = pv;
    }
    
    public void actionPerformed(ActionEvent e) {
      // Step to the next of the four anchor orientations, in either direction.
      view.anchorIndex = (view.anchorIndex + (view.ccw ? 3 : 1)) % 4;
      // Bit 0 of the index selects vertical and bit 1 selects reversed, so index 3 is both
      // vertical and reversed.
      boolean showVertical = (view.anchorIndex & 1) != 0;
      boolean showReversed = (view.anchorIndex & 2) != 0;
      if (view.getSettings().showVertical != showVertical || view.getSettings().showReversed != showReversed) {
        view.updateReverseButton();
        view.getSettings().showVertical = showVertical;
        view.getSettings().showReversed = showReversed;
        view.getGlobalSettings().showVertical = showVertical;
        view.getGlobalSettings().showReversed = showReversed;
        view.initData.setAnchor(PresentationView.anchors[view.anchorIndex], true);
        view.configure();
        view.initData.stateChanged();
      }
    }
    
    final PresentationView view;
  }
