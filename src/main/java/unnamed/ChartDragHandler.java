/*
 * Turns pointer positions over the chart panel into column indices on the dialog's current page.
 * Moving picks the hovered column and writes a status line with that column's values for the
 * selected channels. Dragging grows a selection range from an anchor and scrolls the page when the
 * pointer leaves the panel. All shared state is read and written through panel.dialog.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ChartDragHandler implements MouseMotionListener
{
	final SpectrogramDialog dialog;
	final ChartPanel panel;
	
		ChartDragHandler(ChartPanel p, SpectrogramDialog d)
		{
			panel = p;
			dialog = d;
		}


		public void mouseMoved(MouseEvent e)
		{
			// A zero bin width would break the column division below, so nothing is shown.
			if (panel.binPixels() == 0)
				return;
			int pos = e.getX();

			if (panel.dialog.vertical)
				pos = e.getY();
			// Positions left of the plot area are ignored.
			if (pos < panel.plotOrigin())
				return;
			// With plotOrigin 40, binPixels 4, scrollOffset 10 and pos 57, the column is 10 + 17/4
			// = 14.
			int curCol = panel.dialog.scrollOffset + (pos - panel.plotOrigin())/panel.binPixels();
			if (curCol > panel.dialog.scrollOffset + panel.dialog.pageSize - 1)
				curCol = panel.dialog.scrollOffset + panel.dialog.pageSize - 1;
			// Skips rebuilding the text while the pointer stays in the same column.
			if (curCol == panel.dialog.anchorCol)
				return;
			panel.dialog.anchorCol = curCol;
			StringBuilder sb = new StringBuilder(panel.dialog.sourceName);
			sb.append(" ");
			sb.append(curCol + 1);
			sb.append(" ");
			sb.append(panel.dialog.data.blockStartAlt[curCol] + 1);
			sb.append(":");
			sb.append(panel.dialog.data.blockStartCol[curCol] + 1);
			for (int i = 0; i < panel.dialog.channels.size(); i++)
			{
				if (panel.dialog.channelSelected[i])
				{
					sb.append(valueSeparator + ((ChannelInfo) panel.dialog.channels.get(i)).getName() + " " + SpectrogramDialog.decimalFormat.format(panel.dialog.values[curCol][i]));
					// A channel's scale is appended only when more than one channel is selected
					// and the scale is not 1.
					if (panel.dialog.selectedCount > 1)
					{
						double multiple = ((ChannelInfo) panel.dialog.channels.get(i)).getScale();
						if (multiple != 1.0)
							sb.append(""+multiple);
					}
				}
			}
			String line = sb.toString();
			panel.dialog.statusLabel.setText(line);

			panel.dialog.infoLabel.setText(line + " ");

		}

		//----------drag------------------
		public void mouseDragged(MouseEvent e)
		{
			int pos = e.getX();
			if (panel.dialog.vertical)
				pos = e.getY();
			int newcol = panel.dialog.scrollOffset + (pos - panel.plotOrigin())/panel.binPixels();
			// Left of the page, a negative pos scrolls back, clamped at 0. For example,
			// scrollOffset 10, pos -8 and binPixels 4 give 10 - 2 - 1 = 7. Otherwise the column
			// snaps to the page start.
			if (newcol < panel.dialog.scrollOffset)
				if (pos < 0)
				{
					newcol = panel.dialog.scrollOffset + pos/panel.binPixels() - 1;
					if (newcol < 0)
						newcol = 0;
					panel.dialog.scrollOffset = newcol;
				}
				else
					newcol = panel.dialog.scrollOffset;
			// Right of the page, a pos past the panel width scrolls forward. For example,
			// scrollOffset 10, pageSize 20, width 400, pos 412 and binPixels 4 give 33, then
			// scrollOffset 14. Either way the column becomes the page's last, here 33.
			if (newcol > panel.dialog.scrollOffset + panel.dialog.pageSize - 1)
			{
				if (pos > panel.getWidth())
				{
					newcol = panel.dialog.scrollOffset + panel.dialog.pageSize + (pos - panel.getWidth())/panel.binPixels();
					if (newcol > panel.dialog.values.length - 1)
						newcol = panel.dialog.values.length - 1;
					panel.dialog.scrollOffset = newcol - (panel.dialog.pageSize - 1);
					if (panel.dialog.scrollOffset < 0)
						panel.dialog.scrollOffset = 0;
				}
				newcol = panel.dialog.scrollOffset + panel.dialog.pageSize - 1;
			}
			// anchorRow -1 means no range yet, so this event starts a one-column range.
			if (panel.dialog.anchorRow == -1)
			{
				panel.dialog.anchorRow = newcol;
				panel.dialog.hoverRow = newcol;
				panel.dialog.hoverCol = newcol;
			}
			else
			{
				int oldbegin = panel.dialog.hoverRow;
				int oldend = panel.dialog.hoverCol;
				if (newcol < panel.dialog.anchorRow)
				{
					panel.dialog.hoverRow = newcol;
					panel.dialog.hoverCol = panel.dialog.anchorRow;
				}
				else
				{
					panel.dialog.hoverCol = newcol;
					panel.dialog.hoverRow = panel.dialog.anchorRow;
				}
				// The range keeps the anchor at one end; listeners and repaint are skipped if
				// neither end moved.
				if (oldbegin == panel.dialog.hoverRow && oldend == panel.dialog.hoverCol)
					return;
		  }

			panel.dialog.notifyOwner();
			panel.repaint();

		}


	private static char[] toXorChars(String s)
	{
			char[] cs = s.toCharArray();
			if (cs.length == 1)
			{
					cs[0] = (char) (cs[0] ^ 0x59);
			}
			return cs;
	}

	/**
	 * Each char is XORed in place with one of five keys picked by its index modulo 5.
	 */
	private static String xorDecode(char[] cs)
	{
			for (int i = 0, l = cs.length; i < l; i++)
			{
					char k = 0;
					switch (i % 5)
					{
							case 0:
							{
									k = 0x4F;
									break;
							}
							case 1:
							{
									k = 0x19;
									break;
							}
							case 2:
							{
									k = 0x42;
									break;
							}
							case 3:
							{
									k = 0x5D;
									break;
							}
							default:
							{
									k = 0x59;
									break;
							}
					}
					cs[i] = (char)(cs[i] ^ k);
			}
			return new String(cs).intern();
	}


	private static String valueSeparator = xorDecode(toXorChars(""));
}
