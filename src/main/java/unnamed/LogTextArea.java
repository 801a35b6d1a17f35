package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * The text of a LogPanel: message lines, each of which may link to the source a message names.
 */
class LogTextArea extends Configuration
{
	LogTextArea(TextModel model)
	{
		super(model, false);
		trackModifications = false;
		setUndoable(false);
		showLineNumbers = false;
	}
	
	void setContextMenu(JPopupMenu menu)
	{
		setComponentPopupMenu(menu);
	}
	
	void focusText()
	{
		focusEditor();
	}
	
	/** The file, name, project and folder that the links of the following lines resolve against. */
	void loadFile(File file, String name, ProjectDocument project, File folder)
	{
		setContext(file, name, project, folder);
	}
	
	/** Adds a line. */
	void appendRaw(String message, int flags, Charset encoding)
	{
		int lineNo = getLineCount() - 1;
		char[] text = (isSingleEmptyLine() ? message : "\n" + message).toCharArray();
		insertRaw(text, null, text.length, lineNo, getLineLength(lineNo), 0, 0);
		lineNo = getLineCount() - 1;
		FileSettings line = (FileSettings) lines[lineNo];
		line.file = currentFile;
		line.name = currentName;
		line.project = currentSource;
		line.outputFile = currentOutputFile;
		line.charset = encoding;
	}
	
	/** Removes the first lines, up to line count. */
	void removeLines(int count)
	{
		clearSelection();
		deleteRange(0, 0, count, getLineLength(count), 2, 0);
	}
	
	void flushPending()
	{
		repaintAll();
	}
	
	String lineAt(int line)
	{
		return getLine(line);
	}
	
	void highlightRanges(List ranges)
	{
		selectRanges(ranges);
	}
	
	boolean hasMarker(int line)
	{
		return hasLink(line);
	}
	
	ContextOwner getContextOwner(int line)
	{
		return resolveLinkAt(line);
	}
	
	void resetView()
	{
		clearSelection();
	}
	
	void invalidateText()
	{
		refreshStyles(false);
	}
	
	void setTextEditable(boolean editable)
	{
		setEditable(editable);
	}
}
