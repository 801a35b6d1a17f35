package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A text box with a button next to it that opens a file chooser.
 */

public class FileChooserField extends JPanel {

    private String title;
    private JTextField pathField;
    private JButton browseButton;
    private int selectionMode;
    private File baseDir;
    private boolean withExtension;
    private FileFilter fileFilter;
    private OptionsFileChooser chooser;
    private ActionListener browseListener;
    private static String[] strings = { 
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) )
	};

    /**
     * Creates a new file chooser panel with selection mode 0
     * and without an extension field.
     * @param title the text to show in the title bar of the popup.
     */

    public FileChooserField(String title) {
        this(title, 0, false, null);
    }

    /**
     * Creates a new file chooser panel without an extension field.
     * @param title the text to show in the title bar of the popup.
     * @param selectionMode the file selection mode of the popup.
     */

    public FileChooserField(String title, int selectionMode) {
        this(title, selectionMode, false, null);
    }

    /**
     * Creates a new file chooser panel with an extension field.
     * @param title the text to show in the title bar of the popup.
     * @param selectionMode the file selection mode of the popup.
     * @param withExtension the <code>withExtension</code> option of
     * <code>OptionsFileChooser</code>.
     */

    public FileChooserField(String title, int selectionMode, boolean withExtension) {
        this(title, selectionMode, withExtension, null);
    }

    /**
     * Creates a new file chooser panel.
     * @param title the text to show in the title bar of the popup.
     * @param selectionMode the file selection mode of the popup.
     * @param withExtension the <code>withExtension</code> option of
     * <code>OptionsFileChooser</code>.
     * @param fileFilter the file filter for the popup.
     */

    public FileChooserField(String title, int selectionMode, boolean withExtension, FileFilter fileFilter) {
        super(new BorderLayout(), false);
		browseListener = new ForwardingListener(this);
        this.selectionMode = selectionMode;
        this.title = title;
        this.withExtension = withExtension;
        this.fileFilter = fileFilter;
        pathField = new EditorTextField();
        browseButton = new JButton(strings[1]);
        add(pathField, strings[7]);
        add(browseButton, strings[6]);
        browseButton.addActionListener(browseListener);
    }

    /**
     * Sets the file path shown in the panel.
     * @param pathName the file path to show.
     */

    public void setPath(String pathName) {
        pathField.setText(pathName);
    }

    /**
     * Gets the file path shown in the panel.
     * @return the file path shown in the panel.
     */

    public String getPath() {
        return pathField.getText();
    }

    /**
     * Sets the editable state of the panel.
     * @param editable true if the path text box and browse button are to be enabled,
     * false if they are to be disabled.
     */

    public void setEditable(boolean editable) {
        pathField.setEditable(editable);
        browseButton.setEnabled(editable);
        if(!editable && chooser != null) {
            chooser.setDialogVisible(false);
        }
    }

    public void onAction(ActionEvent e) {
        String command = e.getActionCommand();
        if(command.equals(strings[1])) {
            if(chooser == null) {
                if(withExtension) {
                    chooser = new OptionsFileChooser(ChooserMode.CHOOSE_EXT, this, new String[] { strings[4], strings[2] }, strings[4], strings[0], EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS), EnumSet.noneOf(ChooserFlag.class));
                }
                else {
                    chooser = new OptionsFileChooser(ChooserMode.CHOOSE_EXT, this, null, null, null, EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS), EnumSet.noneOf(ChooserFlag.class));
                }
                if(fileFilter != null) {
                    chooser.addChoosableFileFilter(fileFilter);
                }
                chooser.setDialogTitle(strings[5] + title);
                chooser.completeSetup();
                chooser.setFileSelectionMode(selectionMode);
                chooser.setCurrentDirectory(DefaultDirectories.getFile());
                chooser.addActionListener(browseListener);
            }
            chooser.setDialogVisible(true);
        }
        else if(command.equals(strings[3])) {
            File selectedFile = chooser.getSelectedFile();
            if(selectedFile != null) {
                boolean isSource = withExtension && chooser.getSelectedOption().equals(strings[4]);
                if(baseDir == null || !isSource) {
                    pathField.setText(selectedFile.getAbsolutePath());
                }
                else {
                    RelativeFile relativeFile = new RelativeFile(selectedFile, baseDir);
                    pathField.setText(relativeFile.toString());
                }
                chooser.setDialogVisible(false);
            }
        }
    }

    /**
     * Hides the file chooser, if one was created.
     */

    public void cancel() {
        if(chooser != null) {
            chooser.setDialogVisible(false);
        }
    }

    /**
     * Sets the base directory to use for converting between absolute and relative paths.
     * @param newBaseDir the base directory to convert paths to and from.
     */

    public void setBaseDir(File newBaseDir) {
        if(baseDir != newBaseDir && (baseDir == null || !baseDir.equals(newBaseDir))) {
            RelativeFile file = RelativeFile.fromEncoded(pathField.getText(), baseDir);
            file.relativeTo(newBaseDir);
            pathField.setText(file.toString());
            baseDir = newBaseDir;
        }
    }

    /**
     * Gets the base directory used to convert between absolute and relative paths.
     */

    public File getBaseDir() {
        return baseDir;
    }

    /**
     * Sets an encoded, relative path.
     * @param encodedPath the encoded path to show.
     * @see unnamed.RelativeFile#decode
     */

    public void setPathRelative(String encodedPath) {
        RelativeFile relativeFile = RelativeFile.decode(encodedPath, baseDir);
        setPath(relativeFile.toString());
    }

    /**
     * Gets the encoded path shown in the panel, made relative to the
     * {@link #baseDir}.
     * @return an encoded path.
     * @see unnamed.RelativeFile#getEncodedPath
     */

    public String getResolvedPath() {
        RelativeFile relativeFile2 = RelativeFile.fromEncoded(getPath(), baseDir);
        relativeFile2.relativeTo(baseDir);
        return relativeFile2.getEncodedPath();
    }

    /**
     * Gets a <code>RelativeFile</code> object for the path shown in the panel,
     * made relative to the {@link #baseDir}.
     * @return a <code>RelativeFile</code> object.
     */

    public RelativeFile getPathObject() {
        RelativeFile relativeFile2 = RelativeFile.fromEncoded(getPath(), baseDir);
        relativeFile2.relativeTo(baseDir);
        return relativeFile2;
    }

    /**
     * Sets the file name shown in the chooser.
     * @param absolutePath an absolute path to show relative to the base directory.
     * @see unnamed.RelativeFile#RelativeFile(java.io.File, java.io.File)
     * @see #setPath
     */

    public void setPathFromFile(String absolutePath) {
        RelativeFile relativeFile = new RelativeFile(new File(absolutePath), baseDir);
        setPath(relativeFile.toString());
    }

	private static char[] toCharArrayXor( String s ) {
		char[] res = s.toCharArray();
		if( res.length == 1 ) res[0] ^= 0x18;
		return res;
	}

	private static String decode( char[] c ) {
		int i = 0, l = c.length;
		for( ; i < l ; i++ ) {
			c[i] ^= ( ( i % 5 ) == 0 ? 0x2f : ( ( i % 5 ) == 1 ? 0x6f : 
				( ( i % 5 ) == 2 ? 0x75 : ( ( i % 5 ) == 3 ? 0x14 : 0x18 ) ) ) );
		}
		return new String( c ).intern();
	}
}
