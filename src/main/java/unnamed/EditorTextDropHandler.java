package unnamed;

import java.awt.Point;

class EditorTextDropHandler implements DropController {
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

	EditorTextDropHandler(EditorPanel _panel, TextEditorPanel _textPanel)
	{
		panel = _panel;
		textPanel = _textPanel;
	}
}
