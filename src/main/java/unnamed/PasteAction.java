package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class PasteAction extends AbstractAction {
	
	PasteAction(PasteFieldEditor pastefieldeditor) {
		super();
		pasteFieldEditor = pastefieldeditor;
	}
	
	public void actionPerformed(ActionEvent event) {
		JTextField field = (JTextField) event.getSource();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = ClipboardHelper.getContents(clipboard, this, false, null);
		if (contents.isDataFlavorSupported(TransferData.getFlavor())) {
	        field.setText("");
	    }
		PasteFieldEditor.pasteAction.actionPerformed(event);
	}
	
	final PasteFieldEditor pasteFieldEditor;
	
}
