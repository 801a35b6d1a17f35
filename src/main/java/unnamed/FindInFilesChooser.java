package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class FindInFilesChooser extends OptionsFileChooser {
	public static final int CHOICE_FIRST = 0;
	public static final int CHOICE_SECOND = 1;
	private HistoryComboBox historyBox;
	private JCheckBox includeCheck;
	private JCheckBox wrapCheck;
	private JCheckBox recursiveCheck;
	private JComboBox limitCombo;
	private JComboBox scopeCombo;
	
	private static String[] labels = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	public FindInFilesChooser(Component parent) {
		super(ChooserMode.SEARCH, parent, null, null, null,
				EnumSet.noneOf(ChooserOption.class),
				EnumSet.of(ChooserFlag.HELP_BUTTON));
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		GBLPanel panel = getPanel();
		panel.addLabel(labels[5], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		historyBox = new HistoryComboBox(true);
		panel.add(new ZeroWidthPanel(historyBox), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		panel.addLabel(labels[6], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		scopeCombo = new CharsetComboBox();
		scopeCombo.addItem(new ChoiceItem(0, labels[8]));
		scopeCombo.addItem(new ChoiceItem(1, labels[10]));
		panel.add(scopeCombo, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
		includeCheck = new JCheckBox(labels[7], true);
		panel.add(includeCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		wrapCheck = new JCheckBox(labels[1], false);
		panel.add(wrapCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		recursiveCheck = new JCheckBox(labels[3], false);
		panel.add(recursiveCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
		panel.addLabel(labels[9], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		limitCombo = new CharsetComboBox();
		limitCombo.addItem(labels[4]);
		limitCombo.addItem(labels[2]);
		limitCombo.addItem(labels[0]);
		limitCombo.setSelectedIndex(2);
		limitCombo.setEditable(true);
		panel.add(limitCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
	}

	public String getSearchText() {
		return historyBox.getText();
	}

	public boolean isIncludeSelected() {
		return includeCheck.isSelected();
	}

	public boolean isWrapSelected() {
		return wrapCheck.isSelected();
	}

	public boolean isRecursiveSelected() {
		return recursiveCheck.isSelected();
	}

	public int getScopeIndex() {
		return ((ChoiceItem) scopeCombo.getSelectedItem()).value;
	}

	public int getLimit() {
		String hako = (String) limitCombo.getSelectedItem();
		int high = -1;

		try {
			high= Integer.parseInt(hako);
		} catch (NumberFormatException e) {
		}
		return high;
	}

	public void resetSearch() {
		historyBox.commitText();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		historyBox.getEditor().getEditorComponent()
				.addKeyListener(new EnterKeyListener(this));
	}

	@Override
	public void setDialogVisible(boolean showing) {
		super.setDialogVisible(showing);

		if (showing) {
			String トートバック = SelectionClipboard.getText();

			if (トートバック != null) {
				historyBox.setSelectedItem(トートバック);
			}

			historyBox.getEditor().getEditorComponent()
					.requestFocusInWindow();
			((JTextField) historyBox.getEditor().getEditorComponent())
					.selectAll();
		}
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		// 2文字未満なら先頭の文字だけXORする
		if (chars.length == 1) {
			chars[0] ^= 47;
		}
		return chars;
	}

	private static String decodeString(char[] chars) {
		char[] 文字列 = chars;
		int len = 文字列.length;

		//iは文字＜length
		for (int i = 0; i < len; i++) {
			char mojiretu = 文字列[i];
			int kagi = 0;

			switch (i % 5) {
			case 0:
				kagi = 54;
				break;
			case 1:
				kagi = 65;
				break;
			case 2:
				kagi = 22;
				break;
			case 3:
				kagi = 96;
				break;
			default:
				kagi = 47;
				break;
			}

			char result = (char) (mojiretu ^ kagi);

			//文字列[i] = result
			文字列[i] = result;
		}
		//Stringの文字列にする
		char[]連結 = 文字列;
		String 文字列2 = new String(連結);
		String strings = 文字列2.intern();
		return strings;
	}
}
