/*
 * Provides an editable path field with a browse button, used as a value editor in a settings
 * dialog. The first browse click creates a file chooser, stores it on the dialog and registers
 * this panel as its listener. When the chooser approves a file, the chosen path goes into the
 * field, made project-relative when it lies under the project folder. Turning editing off also
 * hides that chooser.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePathPanel extends JPanel implements EditableHolder, ActionListener {

	private JTextField pathField = new EditorTextField();
	private JButton browseButton = new JButton(strings[0]);
	final BaseDialog dialog;

	private static String[] strings;

	static {
		final String[] obfuscated = {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		};
		strings = new String[obfuscated.length];
		for(int i = 0; i < strings.length; i++)
			strings[i] = decodeString(obfuscated[i]);

	}

	public FilePathPanel(BaseDialog dialog) {
		super(new BorderLayout(), false);
		this.dialog = dialog;

		add(pathField, strings[1]);

		add(browseButton, strings[2]);
		browseButton.addActionListener(this);
	}

	// EditableHolder interface methods
	public void setEditorValue(Object value) {
		pathField.setText((String)value);
	}

	public Object getEditorValue() {
		return pathField.getText();
	}

	public void setEditable(boolean editable) {
		pathField.setEditable(editable);
		browseButton.setEnabled(editable);
		if(!editable && dialog.fileChooser != null)
			dialog.fileChooser.setDialogVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		// This panel listens to both its own button and the chooser, so the command string tells a
		// browse click apart from a chooser approval.
		final String command = e.getActionCommand();
		if(command.equals(strings[0])) {
			// The chooser is built only on the first browse click. Later clicks show the stored
			// instance again with its earlier state.
			if(dialog.fileChooser == null) {
				dialog.fileChooser = new ExtendedFileChooser(
					ChooserMode.CHOOSE, dialog,
					strings[5],
					EnumSet.noneOf(ChooserFlag.class));
				dialog.fileChooser.addNameField();
				dialog.fileChooser.setCurrentDirectory(DefaultDirectories.getFile());
				dialog.fileChooser.addActionListener(this);
			}
			dialog.fileChooser.setDialogVisible(true);

		} else if(command.equals(strings[6])) {

			final File selectedFile = dialog.fileChooser.getSelectedFile();
			// If no file is selected, the chooser stays open and the field is unchanged.
			if(selectedFile != null) {
				String baseDir = null;
				// The base directory is the parent folder of the project file found for the
				// dialog's settings store. It stays null when there is no project, no file or no
				// parent.
				final ProjectDocument pd = ProjectDocument.findBySettings(dialog.store);
				if(pd != null) {
					final File projectFile = pd.getFile();
					if(projectFile != null) {
						final File dir = projectFile.getParentFile();
						if(dir != null)
							baseDir = dir.getAbsolutePath();
					}
				}
				// Example: with base /p and selection /p/a/b.txt, the remainder /a/b.txt gets a
				// fixed prefix and each separator char is replaced, giving a path relative to the
				// project.
				String selParent = selectedFile.getAbsolutePath();
				// Paths below the project directory are made relative to it
				if(baseDir != null && selParent.startsWith(baseDir))
					selParent = TextUtils.replaceChar(
						strings[3]
						+ selParent.substring(baseDir.length()),
						File.separatorChar, strings[4]);
				pathField.setText(selParent);
				// The chooser is hidden only after a path was taken.
				dialog.fileChooser.setDialogVisible(false);
			}
		}
	}

	// String obfuscation

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x6;
		return chars;
	}

	/**
	 * A one-character input is first XORed with a fixed value. Every char is then XORed with a
	 * cycled five-entry key, and the result is interned.
	 */
	private static String decodeString(String s) {
		final char chars[] = toXorChars(s);
		final int ciphers[] = {42, 58, 121, 23, 6};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}
}
