package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Insets;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class OptionsFileChooser extends ExtendedFileChooser {
    private ButtonGroup buttonGroup;
    JRadioButton textModeRadio;
    private JRadioButton binaryModeRadio;
    JComboBox charsetCombo;
    private JCheckBox byteOrderMarkBox;
    private JComboBox languageCombo;

    public OptionsFileChooser(ChooserMode mode, Component parent, String[] options,
                        String selectedOption, String optionLabel, EnumSet chooserOpts, EnumSet tokenOpts) {
        this(mode, parent, strings[7], options, selectedOption, optionLabel, chooserOpts, tokenOpts);
    }

    public OptionsFileChooser(ChooserMode mode, Component parent, String title,
                        String[] options, String selectedOption, String optionLabel, EnumSet chooserOpts, EnumSet tokenOpts) {
        super(mode, parent, title, tokenOpts);
        GBLPanel panel = getPanel();
        boolean hasBinTextChoice = chooserOpts.contains(ChooserOption.BIN_TEXT_CHOICE);
        boolean hasCharsetChoice = chooserOpts.contains(ChooserOption.CHARSET_CHOICE);
        boolean hasLanguageChoice = chooserOpts.contains(ChooserOption.LANGUAGE_CHOICE);

        if (options != null) {
            panel.addLabel(optionLabel, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            buttonGroup = new ButtonGroup();
            for (int i = 0; i < options.length; ++i) {
                JRadioButton option = new JRadioButton(options[i], options[i].equals(selectedOption));
                option.setMargin(new Insets(0, 0, 0, 0));
                option.setActionCommand(options[i]);
                buttonGroup.add(option);
                boolean last = (i + 1 >= options.length) && (hasLanguageChoice || hasCharsetChoice);
                panel.add(option, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST | (last ? 0 : GBLPanel.FLUSH_BOTTOM));
            }
        }
        if (hasBinTextChoice) {
            panel.addLabel(strings[5], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            ButtonGroup grp = new ButtonGroup();
            textModeRadio = new JRadioButton(strings[0], true);
            StateChangeListener lstnr = new StateChangeListener(this);
            textModeRadio.setMargin(new Insets(0, 0, 0, 0));
            grp.add(textModeRadio);
            GBLPanel bgp = new GBLPanel();
            bgp.add(textModeRadio, GBLPanel.HOG_BOTH | GBLPanel.DOUBLE_SPACE_LEFT | GBLPanel.ANCHOR_WEST | (hasCharsetChoice || hasLanguageChoice ? GBLPanel.FLUSH_BOTTOM : 0));
            binaryModeRadio = new JRadioButton(strings[6], false);
            binaryModeRadio.setMargin(new Insets(0, 0, 0, 0));
            grp.add(binaryModeRadio);
            bgp.add(binaryModeRadio, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST | (hasCharsetChoice || hasLanguageChoice ? GBLPanel.FLUSH_BOTTOM : 0));
            textModeRadio.addActionListener(lstnr);
            binaryModeRadio.addActionListener(lstnr);
            panel.add(bgp, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        }
        if (hasCharsetChoice) {
            panel.addLabel(strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            charsetCombo = new CharsetComboBox();
            panel.add(charsetCombo, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST | (hasLanguageChoice && mode != ChooserMode.SAVE ? 0 : GBLPanel.FLUSH_BOTTOM));
            addCharsetItems(charsetCombo);
            if (mode == ChooserMode.SAVE) {
                byteOrderMarkBox = new JCheckBox(strings[1]);
                panel.add(byteOrderMarkBox, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST | (hasLanguageChoice ? 0 : GBLPanel.FLUSH_BOTTOM));
            }
            if (byteOrderMarkBox != null) {
                charsetCombo.addItemListener(new CharsetChangeListener(this));
            }
            updateByteOrderMarkState();
        }
        if (hasLanguageChoice) {
            panel.addLabel(strings[4], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            languageCombo = new CharsetComboBox();
            languageCombo.setMaximumRowCount(10);
            panel.add(languageCombo, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            languageCombo.addItem(strings[3]);
            int languageCount = TokenKinds.getKindCount();
            for (int i = 0; i < languageCount; ++i) {
                languageCombo.addItem(TokenKinds.getTypeName(i));
            }
        }
        if (!chooserOpts.contains(ChooserOption.NO_LANGUAGE_FILTERS)) {
            addFilter(FileTypeFilter.of(-2));
            int languageCount = TokenKinds.getKindCount();
            for (int i = 0; i < languageCount; ++i) {
                // index 7 gets no filter of its own
                if (i != 7) {
                    addFilter(FileTypeFilter.of(i));
                }
            }
        }
        setFileFilter(getAcceptAllFileFilter());
    }

    private static void addCharsetItems(JComboBox charsetCombo) {
        for (CharsetChoice choice : (List<CharsetChoice>) CharsetUtil.getAllCharsets()) {
            charsetCombo.addItem(choice);
        }
    }

    public void completeSetup() {
        getPanel().finish();
    }

    public void setFilterIndex(int index) {
        if (index >= 0 && index != 7) {
            setFileFilter(FileTypeFilter.of(index));
        } else {
            setFileFilter(getAcceptAllFileFilter());
        }
    }

    public int getLanguageIndex() {
        if (languageCombo == null) {
            return -1;
        } else {
            return languageCombo.getSelectedIndex() - 1;
        }
    }

    public String getSelectedOption() {
        return buttonGroup.getSelection().getActionCommand();
    }

    public void setSelectedOption(String option) {
        SwingUtil.selectButtonByText(buttonGroup, option);
    }

    public void setOptionSelected(boolean selected) {
        SwingUtil.setGroupEnabled(buttonGroup, selected);
    }

    public boolean isByteOrderMarkSelected() {
        if (byteOrderMarkBox == null) {
            return false;
        } else {
            return byteOrderMarkBox.isSelected();
        }
    }

    public Charset resolveCharset(Charset fallback) {
        if (charsetCombo == null) {
            return (fallback != null) ? fallback : OptionsStore.getReadCharset();
        } else {
            CharsetChoice choice = (CharsetChoice) charsetCombo.getSelectedItem();
            return choice.resolve(fallback);
        }
    }

    public Charset getSelectedCharset() {
        if (charsetCombo == null) {
            return null;
        } else {
            CharsetChoice choice = (CharsetChoice) charsetCombo.getSelectedItem();
            return choice.getCharset();
        }
    }

    public void setCharset(Charset charset, boolean byteOrderMark) {
        charsetCombo.setSelectedItem(new CharsetChoice(charset));
        if (byteOrderMarkBox != null) {
            byteOrderMarkBox.setSelected(byteOrderMark);
        }
    }

    public boolean isTextModeSelected() {
        return textModeRadio.isSelected();
    }

    public void selectMode(boolean textMode) {
        if (textMode) {
            textModeRadio.setSelected(true);
        } else {
            binaryModeRadio.setSelected(true);
        }
    }

    private void updateByteOrderMarkState() {
        if (byteOrderMarkBox == null) {
            return;
        }
        if (!charsetCombo.isEnabled()) {
            byteOrderMarkBox.setEnabled(false);
        } else {
            CharsetChoice charsetChoice = (CharsetChoice) charsetCombo.getSelectedItem();
            Charset charset = charsetChoice.resolve(null);
            byteOrderMarkBox.setEnabled(CharsetUtil.getByteOrderMark(charset) != null);
        }
    }

    static void updateByteOrderMarkState(OptionsFileChooser chooser) {
        chooser.updateByteOrderMarkState();
    }

    private static char[] decryptChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    // XOR-decodes an entry of the string table
    private static String decrypt(char[] in) {
        int len = in.length;
        char[] chars = in;
        for (int i = 0; i < len; ++i) {
            char c = chars[i];
            int x;
            switch (i % 5) {
                case 0:
                    x = 0x34;
                    break;
                case 1:
                    x = 0x44;
                    break;
                case 2:
                    x = 0x65;
                    break;
                case 3:
                    x = 0x65;
                    break;
                default:
                    x = 0x3e;
                    break;
            }
            c ^= x;
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static String[] strings = {
            decrypt(decryptChars("")),
            decrypt(decryptChars("")),
            decrypt(decryptChars("")),
            decrypt(decryptChars("")),
            decrypt(decryptChars("")),
            decrypt(decryptChars("")),
            decrypt(decryptChars("")),
            decrypt(decryptChars(""))
    };
}
