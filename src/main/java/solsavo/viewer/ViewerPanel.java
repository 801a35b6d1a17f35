/*
 * A panel that hands painting, size, tooltip text and hit testing to the shared ViewerRoot,
 * refreshing it when added and on look-and-feel changes.
 */
package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class ViewerPanel extends JPanel implements ViewerDefaultSize, ViewerTransparency {
	final private ViewerRoot viewerRoot;
	
	public ViewerPanel(ViewerRoot viewerRoot) {
		this.viewerRoot = viewerRoot;
		
		// A non-null tooltip registers the panel with the tooltip manager, so
		// getToolTipText(MouseEvent) is consulted.
		setToolTipText("");
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// The superclass paints the background first, and the root then draws over it.
		super.paintComponent(g);
		
		viewerRoot.paintMainView((Graphics2D)g, this);
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		
		// Refresh when the viewer root asks for it on being added.
		if (viewerRoot.refreshOnAdd)
			viewerRoot.refresh();
	}
	@Override
	public void updateUI() {
		super.updateUI();
				
		// JPanel's constructor calls this before viewerRoot is set
		if (viewerRoot != null && viewerRoot.borderedComponent != null) {
			viewerRoot.refresh();
			
			if (viewerRoot.useFixedBorder) {
			    viewerRoot.borderedComponent.setBorder(viewerRoot.createFixedBorder());
			}
		}
	}
	
    public Dimension getViewerSize() {
    	return viewerRoot.getMainSize();
    }
	
	@Override
	public String getToolTipText(MouseEvent event) {
		return viewerRoot.getMainToolTipText(event);
	}

	@Override
	public boolean contains(int x, int y) {
		// The root is asked only about points already inside the panel's own bounds.
		if (!super.contains(x, y))
			return false;

		return viewerRoot.contains(this, x, y);
    }
    
	public void setViewerTransparent(boolean viewerTransparent) {
		viewerRoot.viewerTransparent = viewerTransparent;
	}
}
