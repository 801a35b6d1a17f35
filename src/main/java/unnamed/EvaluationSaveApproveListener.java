package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class EvaluationSaveApproveListener implements ActionListener {
	final EvaluationDialog owner;
	
	// Xor-encoded strings, decoded at runtime
	private static String[] strings;
	
	static {
		strings = new String[6];
		strings[0] = decodeString(toXorChars(""));
		strings[1] = decodeString(toXorChars(""));
		strings[2] = decodeString(toXorChars(""));
		strings[3] = decodeString(toXorChars(""));
		strings[4] = decodeString(toXorChars(""));
		strings[5] = decodeString(toXorChars(""));
	}

	EvaluationSaveApproveListener(EvaluationDialog owner) {
	    this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev) {
	    if (ev.getActionCommand().equals(strings[0])) {
	        File file = owner.saveAsChooser.getSelectedFile();
	        if (file == null) {
	            return;
	        }
	        
	        // Refuse if another EvaluationDialog is already
	        // associated with the selected file
	        EvaluationDialog writer = (EvaluationDialog)EvaluationDialog.openDocuments.get(
	            EvaluationDialog.canonicalize(file));
	        if (writer != null && writer != owner) {
	            PromptDialog.showError(owner.saveAsChooser,
	                strings[5] + file.getAbsolutePath() + 
	                    strings[4] + strings[2] + strings[3]);
	            return;
	        }
	        
	        boolean okToContinue = PathGuard.warnIfOutside
	            (owner.saveAsChooser, file);
	        if (!okToContinue) {
	            return;
	        }
	        
	        if (file.exists() && !PromptDialog.confirmFile
	            (owner.saveAsChooser, file)) {
	            return;
	        }
	        
	        String text = owner.serializeLayout(owner.saveAsChooser);
	        if (text == null) {
	            // Failed
	            return;
	        }
	        String msg = FileUtils.writeText(file,
	            CharsetUtil.getPrimaryCharset(), false, text);
	        if (msg == null) {
	            owner.saveAsChooser.setDialogVisible(false);
	            FileDeleter.fileChanged(file);
	        } else {
	            PromptDialog.showError(
	                owner.saveAsChooser,
	                strings[1] + msg);
	        }
	    }
	}
	
   private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] = (char)(result[0] ^ '\u0035');
        }
        return result;
    }

    private static String decodeString(char[] value) {
        for (int i = 0, n = value.length; i < n; ++i) {
            value[i] = (char)(value[i] ^ ("\u007A\u0014\u001A\u003B" + 
                "\u0035" ).charAt(i % 5));
        }
        return (new String(value)).intern();
    }
}
