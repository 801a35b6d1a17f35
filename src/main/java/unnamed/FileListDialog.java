package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog listing the entries of a {@link unnamed.ToolbarBuilder} list,
 * with buttons to act on them.
 */

public class FileListDialog extends SolsaVoDialog implements ActionListener {

    private FileList fileList;
    private DefaultListModel listModel;
    private GBLPanel.ButtonBox buttonBox;
    private NewNamedFileDialog menuDialog;
    private static String[] strings = { 
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) )
	};

    final ToolbarBuilder recentFiles;

    /**
     * Creates a window for the entries of a recent files list.
     * @param recentFiles the list of files to show.
     * @param frame the owner frame of the window.
     */

    public FileListDialog(ToolbarBuilder recentFiles, Frame frame) {
        super(frame);
        this.recentFiles = recentFiles;
        buildUi();
    }

    /**
     * Creates a window for the entries of a recent files list.
     * @param recentFiles the list of files to show.
     * @param dialog the owner dialog of the window.
     */

    public FileListDialog(ToolbarBuilder recentFiles, Dialog dialog) {
        super(dialog);
        this.recentFiles = recentFiles;
        buildUi();
    }

    public void buildUi() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(strings[2]);
        GBLPanel panel = new GBLPanel();
        getContentPane().add(panel);
        fileList = new FileJList(this);
        listModel = new DefaultListModel();
        fileList.setModel(listModel);
        refreshList();
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.addListSelectionListener(new DialogSelectionHandler(this));
        panel.add(new SizeLimitedScrollPane(fileList, 15, 1), GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP, 3);
        buttonBox = panel.addButtonBox(strings[4], BoxLayout.Y_AXIS, this, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_HEIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
        panel.addButtonPanel(strings[3], strings[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
        panel.finish();
        pack();
        updateButtons(false);
    }

    /**
     * Enables or disables the buttons of the button box, then sets the
     * states of the two buttons that don't depend on the selection.
     * @param inThread true to enable the buttons, false to disable them.
     */

    private void updateButtons(boolean inThread) {
        buttonBox.setButtonsEnabled(inThread);
        buttonBox.getButton(this.strings[1]).setEnabled(recentFiles.currentFile != null);
        buttonBox.getButton(this.strings[0]).setEnabled(true);
    }

    // Interface method of ActionListener

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if(command.equals(strings[3])) {
            dispose();
        }
        else if(command.equals(strings[1])) {
            showRelativeTo(null);
        }
        else if(command.equals(strings[0])) {
            Collections.sort(recentFiles.entries);
            refreshList();
            recentFiles.owner.handleBundles(recentFiles.copyEntries());
        }
        else if(command.equals(strings[10])) {
            int index = fileList.getSelectedIndex();
            NamedFile namedFile1 = (NamedFile)listModel.getElementAt(index);
            int ret = PromptDialog.showQuestion(this, strings[6] + namedFile1.getName() + strings[12], strings[11], strings[8], strings[3]).getOption();
            if(ret != JOptionPane.YES_OPTION) return;
            File file = namedFile1.getFile();
            if(file.exists()) {
                if(!file.delete()) {
                    PromptDialog.showError(this, strings[7] + file.getAbsolutePath() + strings[5]);
                    return;
                }
            }
            listModel.remove(index);
            recentFiles.entryIndex.remove(namedFile1.getName());
            recentFiles.entries.remove(namedFile1);
            recentFiles.owner.handleBundles(recentFiles.copyEntries());
        }
        else if(command.equals(strings[9])) {
            int index = fileList.getSelectedIndex();
            NamedFile namedFile1 = (NamedFile)listModel.getElementAt(index);
            if(namedFile1 != null) {
                recentFiles.owner.handleDirectory(namedFile1.getFile());
            }
        }
    }

    /**
     * Shows the popup dialog relative to a component like a button.  If this dialog
     * is currently visible or <code>component</code> is null, the popup is displayed
     * relative to this dialog; otherwise, the popup is shown relative to the component.
     * @param component the component to show relative to, or null to show
     * relative to this dialog.
     */

    public void showRelativeTo(Component component) {
        if(menuDialog == null) {
            menuDialog = new NewNamedFileDialog(this);
        }
        // Don't use the component if this dialog is already visible.
        if(component != null && !isVisible()) {
            menuDialog.setLocationRelativeTo(component);
        }
        else menuDialog.setLocationRelativeTo(this);
        NewNamedFileDialog.updateLayout(menuDialog);
        menuDialog.setVisible(true);
    }

    public void dispose() {
        super.dispose();
        recentFiles.dialog = null;
    }

    static void refreshList(FileListDialog dialog) {
        dialog.refreshList();
    }

    static FileList listOf(FileListDialog dialog) {
        return dialog.fileList;
    }

    static void updateButtonsOf(FileListDialog dialog, boolean selected) {
        dialog.updateButtons(selected);
    }

    private void refreshList() {
        listModel.removeAllElements();
        for(int i = 0; i < recentFiles.entries.size(); i++) {
            listModel.addElement(recentFiles.entries.get(i));
        }
    }

	private static char[] toCharArrayXor( String s ) {
		char[] res = s.toCharArray();
		if( res.length == 1 ) res[0] ^= 0xb;
		return res;
	}

	private static String decode( char[] c ) {
		int i = 0, l = c.length;
		for( ; i < l ; i++ ) {
			c[i] ^= ( ( i % 5 ) == 0 ? 0x1e : ( ( i % 5 ) == 1 ? 0x1 : 
				( ( i % 5 ) == 2 ? 0x4d : ( ( i % 5 ) == 3 ? 0x1d : 0xb ) ) ) );
		}
		return new String( c ).intern();
	}
}
