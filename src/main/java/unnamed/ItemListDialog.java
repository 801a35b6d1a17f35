/*
 * Dialog that edits a working copy of the owner's item list. Items are copied into a list model
 * when the dialog is built. The buttons add, edit, remove or sort entries in that model only. The
 * command in strings[2] writes the model back to owner.items, notifies the owner's listeners and
 * closes the dialog. Adding and editing share one EditEntryDialog, created on first use. Disposing
 * the dialog clears owner.dialog. The static accessors at the end let other classes in the package
 * reach the private list, model and helper methods.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class ItemListDialog extends SolsaVoDialog implements ActionListener {
	private JList list;
	private DefaultListModel listModel;
	private GBLPanel.ButtonBox buttonBox;
	private EditEntryDialog subDialog;
	final ListEditorModel owner;
	
	// Xor-encoded strings, decoded at runtime
	private static String[] strings;
	
	static {
		// Each entry is built from a character array by the two helpers at the end of the class.
		// The array holds the command and prompt texts that actionPerformed compares and shows.
		strings = new String[10];
		strings[0] = xorDecode(toXorChars(""));
		strings[1] = xorDecode(toXorChars(""));
		strings[2] = xorDecode(toXorChars(""));
		strings[3] = xorDecode(toXorChars(""));
		strings[4] = xorDecode(toXorChars(""));
		strings[5] = xorDecode(toXorChars(""));
		strings[6] = xorDecode(toXorChars(""));
		strings[7] = xorDecode(toXorChars(""));
		strings[8] = xorDecode(toXorChars(""));
		strings[9] = xorDecode(toXorChars(""));
	}

	public ItemListDialog(ListEditorModel owner, Frame owningFrame) {
	    super(owningFrame);
	    this.owner = owner;    
	    initComponents();
	}
	
	public ItemListDialog(ListEditorModel owner,
	        Dialog owningDialog) {
	    super(owningDialog);
	    this.owner = owner;
	    initComponents();
	}
	
	private void initComponents() {
	    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    this.addWindowListener(new ItemListCloseListener(this));
	    
	    setTitle(owner.title + 's');
	    GBLPanel panel = new GBLPanel();
	    getContentPane().add(panel);
	    list = new FileList();
	    listModel = new DefaultListModel();
	    list.setModel(listModel);
	    
	    // The model is first sized to hold the items, padded with nulls, and then each slot is
	    // filled in order.
	    listModel.setSize(owner.items.size());
	    for (int i = 0; i < owner.items.size(); ++i) {
	        listModel.set(i, owner.items.get(i));
	    }
	    
	    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    list.addListSelectionListener(new ItemListSelectionListener(this));
	    
	    SizeLimitedScrollPane scroller =
	        new SizeLimitedScrollPane(list, 15, 1);
	
	    panel.add(scroller, GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP, 3);
	    buttonBox = panel.addButtonBox(strings[9],
	        BoxLayout.Y_AXIS, this, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_HEIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
	    panel.addButtonPanel(strings[2], strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP,
	        this);
	    panel.finish();
	    pack();
	    // The selection-dependent buttons start disabled, because the edit and remove commands
	    // read the selected index.
	    setButtonsEnabled(false);
	}
	
	private void setButtonsEnabled(boolean b) {
	    buttonBox.setButtonsEnabled(b);
	    // These two buttons are always enabled
	    buttonBox.getButton(strings[0]).setEnabled(true);
	    buttonBox.getButton(strings[6]).setEnabled(true);
	}

	public void actionPerformed(ActionEvent ev) {
	    String cmd = ev.getActionCommand();
	    
	    if (cmd.equals(strings[2])) {
	        saveChanges();
	        dispose();
	    } else if (cmd.equals(strings[0])) {
	        showEditor(null, null, null);
	    } else if (cmd.equals(strings[5])) {
	        int selectedIndex = list.getSelectedIndex();
	        if (subDialog == null) {
	            subDialog = new EditEntryDialog(this);
	        }
	        subDialog.showEntry((BatchItem)
	            listModel.getElementAt(selectedIndex));
	        subDialog.setLocationRelativeTo(this);
	        subDialog.setVisible(true);
	    } else if (cmd.equals(strings[4])) {
	        int selectedIndex = list.getSelectedIndex();
	        
	        // Only option 0 of the question removes the entry. Any other choice leaves the model
	        // unchanged.
	        if (PromptDialog.showQuestion(this,
	            strings[1] +
	            listModel.getElementAt(selectedIndex) +
	            strings[3],
	            strings[8], strings[7], strings[2]).getOption() != 0) {
	            return;
	        }
	        
	        listModel.remove(selectedIndex);
	    } else if (cmd.equals(strings[6])) {
	        Object[] values = listModel.toArray();
	        // Sorting uses the elements' natural ordering and then writes them back slot by slot,
	        // keeping the model's size.
	        Arrays.sort(values);
	        for (int i = 0; i < values.length; ++i) {
	            listModel.set(i, values[i]);
	        }
	    }
	}
	
	public void showEditor(Component showItem, String defaultFile,
	        String defaultName) {
	    if (subDialog == null) {
	        subDialog = new EditEntryDialog(this);
	    }
	    subDialog.showNewEntry(defaultFile, defaultName);
	    // The editor is placed over this dialog when it is showing or when no anchor was given.
	    // Otherwise it is placed over the given component.
	    if (showItem == null || isVisible()) {
	        subDialog.setLocationRelativeTo(this);
	    } else {
	        subDialog.setLocationRelativeTo(showItem);
	    }
	    subDialog.setVisible(true);
	}
	
	private void saveChanges() {
	    // A change is found if the sizes differ or, for equal sizes, if any slot holds a different
	    // object by identity.
	    boolean changed = owner.items.size() !=
	        listModel.getSize();
	    
	    if (!changed) {
	        for (int i = 0; i < listModel.getSize(); ++i) {
	            if (owner.items.get(i) !=
	                listModel.get(i)) {
	                changed = true;
	            }
	        }
	    }
	    if (changed) {
	        // The owner's list is rebuilt in model order only after a change is found.
	        owner.items.clear();
            for (int i = 0; i < listModel.getSize(); ++i) {
	            owner.items.add((BatchItem)
	                listModel.get(i));
	        }
	    }
	    // Listeners are notified even when nothing changed.
	    owner.notifyListeners();
	}
	
	@Override
	public void dispose() {
        super.dispose();
        // The owner's reference to this dialog is dropped after the window is released.
        owner.dialog = null;
	}

	static DefaultListModel listModelOf(ItemListDialog dialog) {
	    return dialog.listModel;
	}

	static void saveChangesOf(ItemListDialog dialog) {
	    dialog.saveChanges();
	}

	static JList listOf(ItemListDialog dialog) {
	    return dialog.list;
	}

	static void setButtonsEnabledOf(ItemListDialog dialog, boolean b) {
	    dialog.setButtonsEnabled(b);
	}
	
    /**
     * A one-character input has that character XORed with a fixed value. Longer inputs pass
     * through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
        	result[0] = (char)(result[0] ^ '\u001F');
        }
        return result;
    }

    /**
     * Each character is XORed with a five-character key, cycling by index modulo 5, and the result
     * is interned.
     */
    private static String xorDecode(char[] value) {
        for (int i = 0, n = value.length; i < n; ++i) {
        	value[i] = (char)(value[i] ^ ("\u0060\u003A\u0079\u0039" +
                "\u001F" ).charAt(i % 5));
        }
        return (new String(value)).intern();
    }
}
