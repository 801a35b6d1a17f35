package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

class PopupMenuShower extends PopupMouseAdapter
{
	final CommentArea commentArea;
	
	PopupMenuShower(CommentArea area)
	{
	super();
		
	this.commentArea = area;
	}
	
	@Override
	public void showPopup(Component component, int x, int y)
	{
		JPopupMenu popupMenu = UndoEditActions.createEditMenu(commentArea, commentArea.undoManager);
	
		popupMenu.show(this.commentArea, x, y);
	}
}
