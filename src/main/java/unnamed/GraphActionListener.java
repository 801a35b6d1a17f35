/*
 * Handles buttons inside a GraphEntryPanel according to their action command. One command selects
 * the panel's edge in the editor's graph, repaints the layout and refreshes the editor. Another
 * asks MainFrame to run a named command on the editor's document, and a third opens the document
 * in the editor's window. A command matching none of the checked labels does nothing. The label at
 * index 1 is used only as the name of the executed command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class GraphActionListener implements ActionListener {
	final ActionOwner editor;
	private static String[] commandLabels = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
	
	GraphActionListener(ActionOwner editor) {
		this.editor = editor;
	}
	
	public void actionPerformed(ActionEvent e) {
		//The source component sits inside the entry panel
		GraphEntryPanel walkthrough = (GraphEntryPanel) ((JComponent) e.getSource()).getParent();
		String command = e.getActionCommand();
		if (command.equals(commandLabels[3])) {
			// The edge is selected before the repaint and refresh, so both see the new selection.
			editor.graph.setEdgeSelected(GraphEntryPanel._access$9600(walkthrough), true);
			editor.graph.paintLayout(null, null);
			editor.refresh(1);
			return;
		}
		if (command.equals(commandLabels[0])) {
			// Passes the document in a one-element array, with the editor's target as the third
			// argument.
			MainFrame.getInstance().execute(commandLabels[1], new DocumentSource[]{editor.document}, editor.target);
			return;
		}
		if (command.equals(commandLabels[2])) {
			editor.document.open(editor.getWindow(), editor.settings, null);
			return;
		}
	}
	
	/**
	 * Changes only a single-character input, XORing it with 36.
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 36;
		}
		return chars;
	}
	
	/**
	 * XORs each character with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 51);
				continue;
			case 1:
				chars[i] = (char) (chars[i] ^ 115);
				continue;
			case 2:
				chars[i] = (char) (chars[i] ^ 27);
				continue;
			case 3:
				chars[i] = (char) (chars[i] ^ 21);
				continue;
			default:
				chars[i] = (char) (chars[i] ^ 36);
				continue;
			}
		}
		return new String(chars).intern();
	}
}
