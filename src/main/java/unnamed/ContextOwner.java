package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A source document open in its editor window; the statics keep the open documents.
 */
public class ContextOwner extends JInternalFrame
{
	private static final List<ContextOwner> documents = new ArrayList<ContextOwner>();
	
	private File file;
	private final Charset charset;
	final TextEditorPanel editor;
	
	private ContextOwner(File file, Charset charset, char[] text, int length)
	{
		super(file.getName(), true, true, true, true);
		this.file = file;
		this.charset = charset;
		editor = new TextEditorPanel(null, null, false);
		editor.setText(text, length);
		JMenu menu = new JMenu("File");
		JMenuItem save = new JMenuItem("Save");
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, SwingUtil.menuShortcutKeyMask));
		save.addActionListener((ActionEvent e) -> save());
		menu.add(save);
		JMenuItem saveAs = new JMenuItem("Save As...");
		saveAs.addActionListener((ActionEvent e) -> saveAs());
		menu.add(saveAs);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		getContentPane().add(editor);
		setSize(700, 500);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Opens the file in its window, or brings forward the window that has it open; goes to
	 * line (counting from 1) when it is 1 or more. Returns the document, or null when the file
	 * could not be read.
	 */
	static ContextOwner openFile(String path, int line, int flags, Component parent, long timestamp)
	{
		File file = new File(path).getAbsoluteFile();
		ContextOwner owner = findByFile(file);
		if (owner == null)
		{
			Charset charset = CharsetUtil.getSystemCharset();
			TextSource source = FileUtils.readTextFile(file, charset);
			// a file that can't be read in its charset: the user may choose another one
			while (source.getText() != null && file.isFile())
			{
				charset = CharsetChooser.chooseCharset(source.getText(), parent);
				if (charset == null)
				{
					return null;
				}
				source = FileUtils.readTextFile(file, charset);
			}
			if (source.getText() != null)
			{
				PromptDialog.showError(parent, source.getText());
				return null;
			}
			if (source.getCharset() != null)
			{
				charset = source.getCharset();
			}
			char[] chars = source.getChars();
			int length = TextUtils.normalizeNewlines(chars, source.getOffset());
			owner = new ContextOwner(file, charset, chars, length);
			documents.add(owner);
			MainFrame.getInstance().desktop.add(owner);
			owner.setLocation(20 * (documents.size() % 10), 20 * (documents.size() % 10));
			owner.setVisible(true);
		}
		try
		{
			owner.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
		if (line >= 1)
		{
			owner.editor.setCaret(line - 1, 0, true);
		}
		owner.editor.focusEditor();
		return owner;
	}
	
	/** Asks for a source file and opens it in its window. */
	static void openChosenFile(Component parent)
	{
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			openFile(chooser.getSelectedFile().getPath(), -1, 0, parent, 0L);
		}
	}
	
	public static ContextOwner findByFile(File file)
	{
		for (ContextOwner owner : documents)
		{
			if (owner.file.equals(file.getAbsoluteFile()))
			{
				return owner;
			}
		}
		return null;
	}
	
	String getFileName()
	{
		return file.getPath();
	}
	
	/** The charset a file is read and written in: its window's, else the system's. */
	public static Charset getCharset(File file)
	{
		ContextOwner owner = findByFile(file);
		return owner != null ? owner.charset : CharsetUtil.getSystemCharset();
	}
	
	/** Brings the window to the front; the keyboard goes to its text unless keepFocus is set. */
	void setActive(boolean keepFocus)
	{
		toFront();
		try
		{
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
		if (!keepFocus)
		{
			editor.focusEditor();
		}
	}
	
	public boolean isModified()
	{
		return editor.modified;
	}
	
	/** The document now stands for the file it was moved to. */
	void setFile(File newFile)
	{
		file = newFile.getAbsoluteFile();
		setTitle(file.getName());
	}
	
	/** Closes the window, saving a modified text first when save is set. */
	void closeDocument(boolean save)
	{
		if (save && isModified() && !save())
		{
			return;
		}
		dispose();
	}
	
	/** The title a file's document shows. */
	static String getTitle(File file)
	{
		return file.getName();
	}
	
	/** Writes the text to the document's file in its charset. */
	boolean save()
	{
		return writeTo(file, false);
	}
	
	/** Asks for a file and writes the text to it; the document then stands for that file. */
	boolean saveAs()
	{
		JFileChooser chooser = new JFileChooser(file.getParentFile());
		chooser.setSelectedFile(file);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		File target = chooser.getSelectedFile().getAbsoluteFile();
		if (!writeTo(target, !target.equals(file)))
		{
			return false;
		}
		file = target;
		setTitle(file.getName());
		return true;
	}
	
	private boolean writeTo(File target, boolean askOverwrite)
	{
		TextSegment text = editor.formatText(0, 0, editor.getLineCount() - 1, Integer.MAX_VALUE, EnumSet.of(DisplayFlag.GET_HIDDEN), TextEditorPanel.defaultMode);
		if (!FileUtils.saveCharsWithDialog(target, charset, false, text.chars, text.length, askOverwrite, true, this))
		{
			return false;
		}
		editor.modified = false;
		return true;
	}
	
	@Override
	public void dispose()
	{
		documents.remove(this);
		editor.release();
		super.dispose();
	}
	
	/** Runs the clean-up that the main window has pending. */
	static void cleanup()
	{
		MainFrame.getInstance().cleanupPending = false;
	}
}
