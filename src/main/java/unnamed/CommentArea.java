package unnamed;

import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/**
 * A text area for the user's text.
 */
public class CommentArea extends JTextArea
{
	public CommentArea()
	{
		initUndo();
	}

	public CommentArea(String text)
	{
		super(text);
		initUndo();
	}

	public CommentArea(int rows, int columns)
	{
		super(rows, columns);
		initUndo();
	}

	private void initUndo()
	{
		getDocument().addUndoableEditListener(undoManager);
		addMouseListener(new PopupMenuShower(this));
	}

	UndoManager undoManager = new UndoManager();
}
