package unnamed;

import java.awt.Point;

class SelectionListener5 implements DropController {
	public void dropKey(String value, Point p)
	{
		TextEditorPanel.insertString(panel.textEditor, value, true);
	}

	public void dropString(String value, Point p)
	{
		TextEditorPanel.insertString(panel.textEditor, value, true);
	}

	public boolean canDropAt(Point p)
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
