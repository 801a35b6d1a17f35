/*
 * Shows a table of sorted names and copies the selected ones into the handler's item model.
 * refreshList rebuilds the table: two fixed rows first, then one row for each line of
 * handler.source's text, sorted and without repeats. actionPerformed either copies the selected
 * rows into handler.model, skipping items it already holds, or hides the dialog.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import solsavo.tool.SolsaVoDialog;

class ClassListDialog extends SolsaVoDialog implements ActionListener {
	final CommandHandler handler;
	private DataTable table;
	private RowTableModel model;

	public ClassListDialog(CommandHandler handler) {
		super(handler.dialog, false);
		this.handler = handler;
		
		GBLPanel main = new GBLPanel();
		this.getContentPane().add(main);
		
		table = new ScrollableTable(this, 2, null, handler);
		table.setShowGrid(false);
		// The cast requires ScrollableTable to supply a RowTableModel, or a ClassCastException is
		// thrown here.
		model = (RowTableModel) table.getModel();
		main.add(new ClassFilterPanel(this, table, handler), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP);
		main.addButtonPanel(strings[5], strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
		main.finish();
		this.setTitle(strings[4]);
	}
	
	public void refreshList() {
		// Clearing first keeps repeated refreshes from piling up rows.
		model.clearRows();
		// If the first fixed row throws, the second is skipped too.
		try {
			model.addRow(new SortedName(strings[0]));
			model.addRow(new SortedName(strings[1]));
		} catch (ProcessException pe) {
		}
		List entries = new ArrayList();
		// Each line of text is one candidate name; split drops trailing empty lines.
		String[] names = handler.source.getText().split("\n");
		for (int j = 0; j < names.length; j++) {
			try {
				// Lines that SortedName rejects are skipped silently.
				entries.add(new SortedName(names[j]));
			} catch (ProcessException pe) {
			}
		}
		Collections.sort(entries);
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			SortedName element = (SortedName) iter.next();
			// A line equal to a row already present, including a fixed row, is added only once.
			if (!model.containsRow(element)) model.addRow(element);
		}
		this.pack();
	}
	
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals(strings[2])) {
			
			int[] indices = table.getSelectedRows();
			
			for (int j = 0; j < indices.length; j++) {
				
				Object o = (SortedName) model.getRow(indices[j]);
				// A new SortedName built from the row is added, not the table's row object.
				SortedName value = new SortedName((SortedName) o);
				if (!handler.model.containsItem(value)) {
					handler.model.addItem(value);
				}
			}
		} else if (cmd.equals(strings[3])) {
			
			// Hiding rather than disposing keeps the table for the next show.
			this.setVisible(false);
		}
	}

        private static java.lang.String[] strings = new java.lang.String[] { unnamed.ClassListDialog.decode(unnamed.ClassListDialog.encode("")), unnamed.ClassListDialog.decode(unnamed.ClassListDialog.encode("")), unnamed.ClassListDialog.decode(unnamed.ClassListDialog.encode("")), unnamed.ClassListDialog.decode(unnamed.ClassListDialog.encode("")), unnamed.ClassListDialog.decode(unnamed.ClassListDialog.encode("")), unnamed.ClassListDialog.decode(unnamed.ClassListDialog.encode("")) };

        /**
         * Only single-character text is changed, by XOR with 94.
         */
        private static char[] encode(java.lang.String text) {
		char[] array = text.toCharArray();
		
		if (array.length == 1) array[0] = (char) (array[0] ^ 94);
		return array;
	}
	
	// XORs each char with a five-byte repeating key.
	private static java.lang.String decode(char[] ary) {
		int value = ary.length;
		char[] array = ary;
		for (int i = 0; value > i; i++) {
			switch (i % 5) {
				case 0:
					array[i] ^= 64;
					break;
				case 1:
					array[i] ^= 89;
					break;
				case 2:
					array[i] ^= 98;
					break;
				case 3:
					array[i] ^= 19;
					break;
				default:
					array[i] ^= 94;
			}
		}
		// The input array is changed in place, and interning makes equal labels share one
		// instance.
		return new String(array).intern();
	}
}
