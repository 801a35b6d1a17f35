package unnamed;

import java.awt.Point;

class SelectionListener5 implements DropController {
	public void onDrop(String value, Point p)
	{
		TextEditorPanel.insertString(((EditorPanel)panel).owner, value, true);
	}

	public void onDragOver(String value, Point p)
	{
		TextEditorPanel.insertString(((EditorPanel)panel).owner, value, true);
	}

	public boolean canDrop(Point p)
	{
		return true;
	}

	//-----------------------------------------------------------------------------

	final EditorPanel panel;
	final TextEditorPanel textPanel;

	SelectionListener5(EditorPanel _panel, TextEditorPanel _textPanel)
	{
		panel = _panel;
		textPanel = _textPanel;
	}
}
