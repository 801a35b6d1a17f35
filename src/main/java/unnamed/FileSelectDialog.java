/*
 * Modal, always-on-top dialog offering the open project documents for a given file. The list is
 * filled from a copy of the open projects, with a placeholder entry when there are none. From here
 * the user can open another file through a chooser or create a project through NewProjectDialog.
 * When chooseFile finds the new project among the open ones, it stores that document in result and
 * the checkbox state in confirmed, then closes. Callers read these through getResult and
 * isConfirmed once the modal dialog returns. Button and list events go to listener objects
 * constructed with the dialog.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class FileSelectDialog extends SolsaVoDialog {
    private DefaultListModel listModel;
    JList fileList;
    JCheckBox useCheckBox;
    JButton okButton;
    File file;
    private Charset charset;
    /**
     * Null until a document is chosen; confirmed stays false by default, so closing the window
     * yields no result.
     */
    ProjectDocument result;
    boolean confirmed;
    /**
     * A single listener instance serves both button panels.
     */
    private ActionListener fileChooser = new SelectionDialogListener(this);

    private static String[] labels = new String[]
            {
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars(""))
            };

    /**
     * Both constructors only differ in owner type and hand everything else to init.
     */
    public FileSelectDialog(Frame frame, File f, Charset charset) {
        super(frame);
        this.init(f, charset);
    }

    public FileSelectDialog(Dialog dialog, File f, Charset charset) {
        super(dialog);
        this.init(f, charset);
    }

    /**
     * The file must be non-null because its absolute path goes into the message text.
     */
    private void init(File file, Charset charset) {
        this.file = file;
        this.charset = charset;
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setAlwaysOnTop(true);
        this.setTitle(labels[9]);
        GBLPanel panel1 = new GBLPanel();
        this.getContentPane().add(panel1);
        // The message text is assembled from several label pieces around the file's absolute path.
        HtmlLabel message = new HtmlLabel(labels[1] + this.file.getAbsolutePath() + labels[4] + labels[3] + labels[2] + labels[6]);
        panel1.add(message, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        panel1.addButtonPanel(labels[8], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP, this.fileChooser);
        panel1.addLabel(labels[7], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        this.listModel = new DefaultListModel();
        this.fileList = new TruncatedTooltipList(this.listModel);
        this.refreshList();
        this.fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.fileList.addListSelectionListener(new FileListSelectionHandler(this));
        panel1.add(new ScrollHolder(this.fileList), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);
        this.useCheckBox = new JCheckBox(labels[5], true);
        panel1.add(this.useCheckBox, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH);
        // The OK button is looked up by label in the second button panel and starts disabled.
        this.okButton = panel1.addButtonPanel(labels[11], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP, this.fileChooser).getButton(labels[10]);
        this.okButton.setEnabled(false);
    }

    /**
     * Clears and refills the model each call, so a project opened meanwhile appears after a
     * refresh.
     */
    final void refreshList() {
        this.listModel.clear();
        List projects = ProjectDocument.getOpenProjectsCopy();

        for (int i = 0; i < projects.size(); ++i) {
            this.listModel.addElement(projects.get(i));
        }

        // With no open projects, the list holds a plain String placeholder instead of a
        // ProjectDocument, so code reading the selection may see either type.
        if (projects.size() == 0) {
            this.listModel.addElement(labels[12]);
        }

    }

    public ProjectDocument getResult() {
        return this.result;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * A new chooser is built on each call; it starts in the dialog's file if set, else the default
     * directory, and is disposed once it closes.
     */
    final void openFileChooser() {
        ExportFileDialog chooser = new ExportFileDialog(ChooserMode.OPEN, this);
        chooser.addNameField();
        if (this.file != null) {
            chooser.setCurrentDirectory(this.file);
        } else {
            chooser.setCurrentDirectory(DefaultDirectories.getFile());
        }

        chooser.addActionListener(new OpenFileActionListener(this, chooser));
        // Modal and always on top so it blocks and stays above this dialog, which is also always
        // on top.
        chooser.getDialog().setModal(true);
        chooser.getDialog().setAlwaysOnTop(true);
        chooser.setDialogVisible(true);
        chooser.getDialog().dispose();
    }

    /**
     * Reads a stored path from the file using the dialog's charset; a null result falls back to
     * the default directory.
     */
    final void chooseFile() {
        boolean generated = false;
        String prevProject = TextFileUtil.readSourceFile(this.file, this.charset);
        File startDir;
        if (prevProject != null) {
            // When the path ends with the separator and labels[0], the last four characters are
            // cut off and the new project is flagged as generated.
            if (prevProject.endsWith(File.separator + labels[0])) {
                prevProject = prevProject.substring(0, prevProject.length() - 4);
                generated = true;
            }

            startDir = new File(prevProject);
        } else {
            startDir = DefaultDirectories.getFile();
        }

        String filename = this.file.getName();
        // Strips the extension after the last '.', so "notes.txt" becomes "notes". Because index
        // must exceed 0, a name such as ".cfg" is kept whole.
        int index = filename.lastIndexOf(46);
        if (index > 0) {
            filename = filename.substring(0, index);
        }

        NewProjectDialog dialog = new NewProjectDialog(this, startDir, false, generated, false, filename);
        dialog.setModal(true);
        dialog.setAlwaysOnTop(true);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        dialog.dispose();
        // Refreshes after the blocking dialog returns so that a newly created project can be found
        // and selected.
        this.refreshList();
        File target = dialog.getResultFile();
        // When no file was chosen or no open document matches, this dialog stays open with result
        // unchanged.
        if (target != null) {
            ProjectDocument document = ProjectDocument.findOpen(target);
            if (document != null) {
                this.fileList.setSelectedValue(document, true);
                this.result = document;
                this.confirmed = this.useCheckBox.isSelected();
                this.dispose();
            }
        }
    }

    /**
     * Only a one-character input is XORed with a fixed value; other inputs return unchanged.
     */
    private static char[] decryptChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 48);
        }

        return chars;
    }

    // Decodes the obfuscated string constants with a rotating XOR key.
    private static String decryptString(char[] enc) {
        // Overwrites the given array in place, with the key cycling every five positions, and
        // interns the result.
        int pos = 0;
        char[] out = enc;
        int mod;
        char key;
        for (mod = enc.length;
             pos < mod;
             out[pos] = (char)(out[pos] ^ key),
                     pos++,
                     mod = out.length) {
            switch (pos % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 48;
                    break;
            }
        }

        return new String(out).intern();
    }
}
