/*
 * Runnable that scrolls the view's panel so the element at index is shown. When the viewport has
 * spare room along the view's axis, the element is centered. It does nothing while panel or
 * elementLayout is null.
 */
package solsavo.viewer.presentation;

import java.awt.Rectangle;

import solsavo.viewer.Util;

class ScrollToIndexTask implements Runnable
{
	ScrollToIndexTask(BasicPresentationListView v, int i)
	{
		view = v;
		index = i;
	}

	public void run()
	{
		if (view.panel == null || view.elementLayout == null)
			return;

		Rectangle bounds = view.getElementRect(index);
		Rectangle viewBounds = Util.getScrolledRect(view.panel);

		// If there's extra room left over in the view, center the element
		if (view.showVertical())
		{
			// Example: with a viewport 300 high and an element 100 high, diff is 100. The
			// rectangle becomes y-100 with height 300, so the element sits in the middle.
			int diff = (viewBounds.height - bounds.height)/2;

			if (diff > 0)
			{
				bounds.y -= diff;
				bounds.height += diff*2;
			}
		}
		else
		{
			int diff = (viewBounds.width - bounds.width)/2;

			if (diff > 0)
			{
				bounds.x -= diff;
				bounds.width += diff*2;
			}
		}
		view.panel.scrollRectToVisible(bounds);
	}

	final int index;
	final BasicPresentationListView view;
}
