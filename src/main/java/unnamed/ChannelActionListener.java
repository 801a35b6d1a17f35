/*
 * Handles a channel check-box menu item in the spectrogram dialog. It copies the box's state into
 * the channelSelected slot of the first channel whose name equals the action command. It then
 * clears the anchor column and both labels, recomputes the maximum and repaints the grid.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ChannelActionListener implements ActionListener {
  final SpectrogramDialog dialog;

  ChannelActionListener(SpectrogramDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event){
    String channelName = event.getActionCommand();
    // The event source must be a JCheckBoxMenuItem, or the cast throws ClassCastException.
    boolean state = ((JCheckBoxMenuItem)event.getSource()).getState();
    // channelSelected is indexed in parallel with channels. If no name matches, no flag changes,
    // but the reset and repaint below still run.
    for (int i = 0; i < this.dialog.channels.size(); i++) {
      ChannelInfo info = (ChannelInfo)this.dialog.channels.get(i);
      if (info.getName().equals(channelName)) {
        this.dialog.channelSelected[i] = state;
        break;
      }
    }
    this.dialog.anchorCol = -1;
    this.dialog.statusLabel.setText(" ");
    this.dialog.infoLabel.setText(" ");
    this.dialog.computeMaxValue();
    this.dialog.gridView.repaint();
  }
}
