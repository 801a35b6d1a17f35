package unnamed;

import javax.swing.JTextArea;

/**
 * A text area for the user's text.
 */
public class CommentArea extends JTextArea
{
	public CommentArea()
	{
	}

	public CommentArea(String text)
	{
		super(text);
	}

	public CommentArea(int rows, int columns)
	{
		super(rows, columns);
	}
}
