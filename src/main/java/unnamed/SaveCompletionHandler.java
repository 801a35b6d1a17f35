/*
 * Handles completion of a save task. If the run was not aborted, it checks that the result file
 * changed and asks the viewer for text built from the file's size. It then writes that text beside
 * the result as baseName plus a suffix and hides the viewer. Each failure shows an error, or
 * returns silently, and leaves the viewer open.
 */
package unnamed;

import java.io.File;

class SaveCompletionHandler implements FileTask {
	private SaveRequest owner;
	private static String [] messages = {
		decodeString(stringToXorChars("")),
		decodeString(stringToXorChars("")),		
		decodeString(stringToXorChars("")),		
	};
	
	public SaveCompletionHandler(SaveRequest owner) {
		this.owner = owner;
	}
	
	public void handleResult(ExecResult arg) {
		
		if (arg.wasAborted()) {
			return; 
		}
		
		// A modification time no newer than the recorded one means the file was not rewritten. For
		// example, a recorded 1000 and a current 1000 is reported as an error.
		if (owner.resultFile.lastModified() <= owner.lastModified) {
			PromptDialog.showError(owner.viewer, messages[1]); 
			return;
		}

		final long bytesSaved = owner.resultFile.length();
		// A null result from the viewer ends the handler with no message, and the viewer stays
		// visible.
		String info = owner.viewer.getTextWithValue(bytesSaved);
		if (info == null) {
			return; 
		}
		
		String info2 = FileUtils.writeText(new File(owner.directory, 
			owner.baseName + messages[2]), CharsetUtil.getPrimaryCharset(), false, info); 
		// A non-null return from writeText is treated as error text and appended to the error
		// prefix.
		if (info2 != null) {
			PromptDialog.showError(owner.viewer, messages[0] + info2); 
			return;
		}
		
		owner.viewer.setVisible(false);
	}
	
	/**
	 * A one-character input has that character XORed with 0x39; inputs of any other length are
	 * returned unchanged.
	 */
	private static char[] stringToXorChars(String input) {
		char[] result = input.toCharArray();
		if (result.length == 1) {
			result[0] ^= 0x39;
		}
		return result;
	}

	/**
	 * Each character is XORed in place with one of five keys chosen by its index mod 5, and the
	 * result is interned.
	 */
	private static String decodeString(char[] input) {
		for (int i = 0, n = input.length; i < n; ++i) {
			switch (i % 5) {
				case 0:
					input[i] ^= (char)3;
					break;
				case 1:
					input[i] ^= (char)86;
					break;
				case 2:
					input[i] ^= (char)59;
					break;
				case 3:
					input[i] ^= (char)69;
					break;
				default:
					input[i] ^= (char)57;
					break;
			}
		}
		return new String(input).intern();
	}	
}
