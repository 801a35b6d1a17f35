package unnamed;

import java.awt.Point;

class SelectionListener5 implements DropController {
	public void recordPoint(String value, Point p)
	{
		TextEditorPanel.insertString(panel.textEditor, value, true);
	}

	public void removePoint(String value, Point p)
	{
		TextEditorPanel.insertString(panel.textEditor, value, true);
	}

	public boolean containsPoint(Point p)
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
