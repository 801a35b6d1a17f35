package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class BrowserFrameActionListener
implements ActionListener {
	final BrowserFrame browser;
  private static String[] commands;

  BrowserFrameActionListener(BrowserFrame browser) {
		this.browser = browser;
	}

  static {
commands = new String[] { 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")) };
  }

  public void actionPerformed(ActionEvent event) { String command = event.getActionCommand();
		if (command.equals(commands[0])) {
			this.browser.setVisible(false);
		} else if (command.equals(commands[6])) {
			this.browser.showFileChooser();
		} else if (command.equals(commands[4])) {
			SwingUtilities.invokeLater(new BrowserReloadTask(this));
		} else if (command.equals(commands[8])) {
			SwingUtilities.invokeLater(new DeferredRefreshTask(this));
		} else if (command.equals(commands[1])) {
			this.browser.showOptionsDialog();
		} else if (command.equals(commands[7])) {
			this.browser.repaint();
		} else if (command.equals(commands[5])) {
			this.browser.browserPane.copySelection();
		} else if (command.equalsIgnoreCase(commands[2])) {
			boolean alwaysOnTop = ((AbstractButton)event.getSource()).isSelected();
			if (this.browser.isAlwaysOnTop() == alwaysOnTop) {
				return;
			}
			this.browser.setAlwaysOnTop(alwaysOnTop);
			if (this.browser.toolbarButton.isSelected() != alwaysOnTop) {
				this.browser.toolbarButton.setSelected(alwaysOnTop);
			}
			if (this.browser.alwaysOnTopItem.isSelected() != alwaysOnTop) {
				this.browser.alwaysOnTopItem.setSelected(alwaysOnTop);
			}
		} else {
			PromptDialog.showError(this.browser, commands[3]);
		}
	}

  static private char[] decodeChars(String input) {
    char[] result = input.toCharArray();
    if (result.length == 1)
      result[0] = (char)(result[0]^'@');
    return result;
  }

  static private String decodeString(char[] input) {
    int i = 0; for (char[] cArray = input; i < cArray.length; i++) switch (i % 5) { case 0:
      cArray[i] = ((char)(cArray[i] ^ 0xC));
      break; case 1:
      cArray[i] = ((char)(cArray[i] ^ 0x1));
      break; case 2:
      cArray[i] = ((char)(cArray[i] ^ 0x1D));
      break; case 3:
      cArray[i] = ((char)(cArray[i] ^ 0x3));
      break; default:
      cArray[i] = ((char)(cArray[i] ^ 0x40)); }
    return (new String(input)).intern();
  }
}
