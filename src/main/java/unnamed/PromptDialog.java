/*
 * A modal, always-on-top message dialog with an optional icon, text input field and "don't show
 * again" check box, plus static helpers that build, show and read it in one call. createDialog
 * finds a Frame or Dialog owner for any component, and showDialog packs, centres and shows the
 * dialog, then reads a DialogChoice once the modal call returns. Button clicks reach
 * selectedOption and resultText through ButtonChoiceListener, and getResult bundles them with the
 * check box state and input text. The confirm and prompt helpers turn the chosen option index into
 * a boolean or SaveChoice, often with a title carrying the application prefix.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class PromptDialog extends SolsaVoDialog {
	/**
	 * Marks a dialog closed without any button being chosen; selectedOption keeps this value until
	 * a button sets it.
	 */
	public static final int NO_SELECTION = 65535;
	/**
	 * Fallback owner returned by getOwnerWindow when no window has keyboard focus.
	 */
	private static Window defaultOwner;

	GBLPanel.ButtonPanel buttonPanel;

	TextSelections messageField;

	private JCheckBox dontShowAgainBox;

	private JTextField inputField;

	int selectedOption = NO_SELECTION;

	/**
	 * Read by getResult, so this default is reported when no listener replaces it.
	 */
	String resultText = lookupStrings[5];
	private static String[] lookupStrings =
			{ xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")) };

	public PromptDialog(Frame owner, String message, String okButton, String cancelButton, MessageType messageType, EnumSet options) {
		super(owner);
		buildLayout(message, okButton, cancelButton, messageType, options);
	}

	public PromptDialog(Dialog owner, String message, String okButton, String cancelButton, MessageType messageType, EnumSet options) {
		super(owner);
		buildLayout(message, okButton, cancelButton, messageType, options);
	}

	private static PromptDialog createDialog(Component owner, String title,
			String message, String okButton, String cancelButton,
			MessageType messageType, EnumSet options) {
		PromptDialog dialog;
		Window frame;
		// A Window owner is used as is; any other component is replaced by its window ancestor.
		if (owner == null || owner instanceof Window) {
			frame = (Window) owner;
		} else {
			frame = SwingUtilities.getWindowAncestor(owner);
		}
		// A null or Frame owner uses the Frame constructor, a Dialog uses the Dialog constructor,
		// and any other kind of Window falls back to no owner.
		if (frame == null || frame instanceof Frame) {

			dialog = new PromptDialog((Frame) frame, message,
					okButton, cancelButton, messageType, options);
		} else if (frame instanceof Dialog) {
			dialog = new PromptDialog((Dialog) frame, message,
					okButton, cancelButton, messageType, options);
		} else {
			dialog = new PromptDialog((Frame) null, message,
					okButton, cancelButton, messageType, options);
		}
		// Because the dialog is modal, setVisible(true) in the callers blocks until it closes, so
		// the result can be read straight afterwards.
		dialog.setModal(true);
		dialog.setAlwaysOnTop(true);
		dialog.setTitle(title);
		return dialog;
	}

	public static DialogChoice showQuestion(Component owner, String message, String title, String okButton, String cancelButton) {
		return showDialog(owner, message, title, okButton, cancelButton, MessageType.QUESTION, EnumSet.noneOf(DialogOption.class));
	}

	public static DialogChoice showDialog(Component owner, String message, String title,
			String okButton, String cancelButton, MessageType messageType, EnumSet options) {
		PromptDialog dialog = createDialog(owner, title, message, okButton, cancelButton, messageType, options);
		dialog.pack();
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		// The result is read before dispose so the check box and input field still hold their
		// values.
		DialogChoice result = dialog.getResult();
		dialog.dispose();
		return result;
	}

	public static String showInputDialog(Component owner, String message, String title) {
		DialogChoice result = showTextInput(owner, message, title, null, EnumSet.noneOf(DialogOption.class));
		// Only option 0, the first button, counts as accepting; any other choice or closing the
		// dialog returns null.
		if (result.getOption() != 0) return null;
		return DialogChoice.getInputText(result);
	}

	public static DialogChoice showTextInput(Component owner, String message, String title, String inputText, EnumSet options) {
		// The caller's options set is changed by this call and must be able to take the added
		// WANTS_INPUT flag, which buildLayout needs to create inputField.
		options.add(DialogOption.WANTS_INPUT);
		PromptDialog dialog = createDialog(owner, title, message, lookupStrings[4], lookupStrings[3], MessageType.QUESTION, options);
		dialog.pack();
		dialog.pack();
		dialog.inputField.requestFocusInWindow();
		if (inputText != null) dialog.inputField.setText(inputText);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return dialog.getResult();
	}

	public static void showError(Component owner, String exception) {
		showErrorDialog(owner, withAppPrefix(lookupStrings[13]), exception);
	}

	/**
	 * With no prefix resolved the text is returned unchanged; otherwise the prefix and a fixed
	 * separator string come before it.
	 */
	private static String withAppPrefix(String text) {
		String prefix = Prefixes.resolve(null);
		if (prefix == null)
			return text;
		return prefix + lookupStrings[11] + text;
	}

	public static void showErrorDialog(Component owner, String title,
			String exception) {
		// With no owner, the currently active window or the default owner is used so the error
		// still has a parent.
		showDialog(owner == null ? getOwnerWindow() : owner, exception, title, lookupStrings[3], lookupStrings[3], MessageType.ERROR, EnumSet.noneOf(DialogOption.class));
	}

	public static void showNotice(Component owner, String message) {
		showDialog(owner == null ? getOwnerWindow() : owner, message, withAppPrefix(lookupStrings[8]), lookupStrings[3], lookupStrings[3], MessageType.INFORMATION, EnumSet.noneOf(DialogOption.class));
	}

	public static void showInformation(Component owner, String message) {
		showInformationDialog(owner, withAppPrefix(lookupStrings[12]), message);
	}

	public static void showInformationDialog(Component owner, String title, String message) {
		showDialog(owner == null ? getOwnerWindow() : owner, message, title, lookupStrings[3], lookupStrings[3], MessageType.INFORMATION, EnumSet.noneOf(DialogOption.class));
	}

	/**
	 * Gives the focused window, or the default owner when none has focus; the result can still be
	 * null if no default was set.
	 */
	public static Window getOwnerWindow() {
		KeyboardFocusManager m = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Window result = m.getActiveWindow();
		if (result == null) {
			result = PromptDialog.defaultOwner;
		}
		return result;
	}

	public static void setDefaultOwner(Window owner) {
		PromptDialog.defaultOwner = owner;
	}

	public static boolean confirm(Component owner, String message) {
		// True only when the first button is chosen; cancelling or closing gives false.
		return showQuestion(owner, message, withAppPrefix(lookupStrings[18]), lookupStrings[19], lookupStrings[2]).getOption() == 0;
	}

	public static boolean confirmFile(Component owner, File file) {
		return confirmAction(owner, lookupStrings[6] + file.getPath() + lookupStrings[7]);
	}

	public static boolean confirmAction(Component owner, String message) {
		return PromptDialog.showQuestion(owner, message, PromptDialog.withAppPrefix(lookupStrings[0]), lookupStrings[1], lookupStrings[2]).getOption() == 0;
	}

	public static SaveChoice promptSaveChanges(Component owner, String message, String saveButton) {
		// The save label is joined with a second label and passed as the first button text; option
		// 1 maps to DISCARD, 2 or NO_SELECTION to CANCEL, and any other value, such as 0, to SAVE.
		DialogChoice choice = showQuestion(owner, message, withAppPrefix(lookupStrings[15]), saveButton + lookupStrings[14], lookupStrings[2]);
		int result = choice.getOption();
		if (result == 1)
			return SaveChoice.DISCARD;
		else if (result == 2 || result == PromptDialog.NO_SELECTION)
			return SaveChoice.CANCEL;
		else
			return SaveChoice.SAVE;
	}

	public static boolean confirmWithDetail(Component owner, String message, String okButton) {
		return showQuestion(owner, message, withAppPrefix(lookupStrings[10]), okButton + lookupStrings[9], lookupStrings[2]).getOption() != 0;
	}

	public static boolean confirmChoice(Component owner, String message, String title, String optionA, String optionB, boolean optionBPreferred) {
		// Both option labels are joined as the first button text, and the preferred option also
		// labels the cancel slot.
		int result = showQuestion(owner, message, withAppPrefix(title), optionA + "" + optionB, optionBPreferred ? optionB : optionA).getOption();
		// Option 0 gives true and option 1 gives false; any other result, including NO_SELECTION,
		// falls back to !optionBPreferred, so closing the dialog with optionB preferred returns
		// false.
		if (0 == result)
			return true;
		else if (1 == result)
			return false;
		return !optionBPreferred;
	}

	private boolean isDontShowAgainChecked() {
		// False when the dialog was built without the check box.
		return dontShowAgainBox != null && dontShowAgainBox.isSelected();
	}

	private String getInputText() {
		if (inputField == null) return null;
		return inputField.getText();
	}

	private void buildLayout(String message, String okButton, String cancelButton,
			MessageType messageType, EnumSet options) {
		GBLPanel contentPanel = new GBLPanel();
		getContentPane().add(contentPanel);

		// Read once here; the input field and the icon's row span both depend on it.
		boolean inputFieldVisible = options.contains(DialogOption.WANTS_INPUT);

		Icon icon = MessageType.getIcon(messageType);
		if (icon != null) {
			// With an input field the icon spans two grid rows so it sits beside both the message
			// and the field, and the height is reset to one before adding anything else.
			if (inputFieldVisible) contentPanel.setGridHeight(2);
			JLabel iconLabel = new JLabel(icon);
			contentPanel.add(iconLabel, GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_NORTH);
			if (inputFieldVisible) contentPanel.setGridHeight(1);
		}
		messageField = new TextSelections(message);
		contentPanel.add(messageField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM).setBackground(Color.green);
		if (inputFieldVisible) {
			inputField = new EditorTextField(20);
			contentPanel.add(inputField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH, 1, 1);
		}

		if (options.contains(DialogOption.ADD_DONT_SHOW_AGAIN_CHECK)) {
			dontShowAgainBox = new JCheckBox(lookupStrings[17]);
			contentPanel.add(dontShowAgainBox, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP);
		}

		// The listener is given this dialog so a button click can record selectedOption and
		// resultText.
		buttonPanel = contentPanel.addButtonPanel(okButton, cancelButton, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new ButtonChoiceListener(this));

		contentPanel.finish();

		CopyToClipboardListener listener = new CopyToClipboardListener(this);
		// Binds the menu shortcut key plus C in the window-wide input map, so copying works
		// whichever child has focus.
		KeyBindings.bindKey(getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_C, SwingUtil.menuShortcutKeyMask, getRootPane().getActionMap(), lookupStrings[16], listener);
		validate();
	}

	public DialogChoice getResult() {
		// Input text is only reported when a button was chosen, so a dialog closed without a
		// choice yields null text.
		return new DialogChoice(selectedOption, resultText, isDontShowAgainChecked(), selectedOption == PromptDialog.NO_SELECTION ? null : getInputText());
	}

	/**
	 * A one-character input is XORed with a fixed value here before xorDecode applies its own
	 * keys.
	 */
	private static char[] xorSeedChars(String x) {
		char[] chars = x.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 87;
		}
		return chars;
	}

	/**
	 * Each character is XORed in place with one of five keys chosen by its index modulo 5, and the
	 * result is interned.
	 */
	private static String xorDecode(char[] x) {
		int len = x.length; char[] r = x;
		for (int i = 0; len > i; i ++) {
			int key;
			switch (i % 5) {
				case 0: key = 45; break;
				case 1: key = 8; break;
				case 2: key = 103; break;
				case 3: key = 53; break;
				default: key = 87; break;
			}
			r[i] = (char)(r[i] ^ key);
		}
		return new String(r).intern();
	}
}
