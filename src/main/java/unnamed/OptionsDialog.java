package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

class OptionsDialog extends BaseDialog {
    public JComboBox modeCombo;
    public JTabbedPane tabbedPane, subTabbedPane;
    public JComponent generalTab, audioTab, scrollTab, advancedTab, fontTab, simpleTab, extraTab;
    public FileListPanel modelSelector;
    public CardLayout cardLayout;
    public JPanel cardPanel;
    public ChannelPanel[] channelPanels = new ChannelPanel[OptionsStore.localeCount];
    public ChannelEditor[] channelEditors = new ChannelEditor[OptionsStore.localeCount];
    private PreviewLabel[] previewLabels = new PreviewLabel[4];
    // the sample texts are not in the source
    private static String[] previewSamples = {"", "", "", ""};
    private boolean suppressRefresh;
    private Color[] palette = {
        Color.orange, Color.green, Color.yellow, Color.blue, Color.magenta, Color.white
    };
    private ColorButton[] colorButtons = new ColorButton[palette.length];
    private boolean suppressColorRefresh;
    final OptionsStore store;
    // UI texts, stored encoded and decoded once at class load
    private static String[] labels = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    public OptionsDialog(OptionsStore store, JFrame owner) {
        super(store, owner);
        this.store = store;
        setDoublePack(true);
        GBLPanel panel = new GBLPanel();
        panel.add(new ComponentWrapper(true), 33536);
        panel.addLabel(labels[12], 33280);
        panel.add(new ComponentWrapper(false), 33536);
        panel.addLabel(labels[13], 32779);
        tabbedPane = new JTabbedPane();
        generalTab = createGeneralPanel();
        tabbedPane.addTab(labels[5], generalTab);
        audioTab = createBasicPanel();
        tabbedPane.addTab(labels[4], audioTab);
        if (store.isEditable()) {
            advancedTab = createMiscPanel();
            tabbedPane.addTab(labels[8], advancedTab);
        }
        if (store.isAdminMode()) {
            JPanel videoPanel = createVideoPanel();
            scrollTab = new JScrollPane(videoPanel);
            scrollTab.setBorder(null);
            tabbedPane.addTab(labels[3], scrollTab);
        } else {
            simpleTab = createSimplePanel();
            tabbedPane.addTab(labels[6], simpleTab);
        }
        if (store.isEditable() || store.isTestMode()) {
            tabbedPane.addTab(labels[7], createLabelPanel());
            fontTab = createAdvancedTabs(store.isTestMode());
            tabbedPane.addTab(labels[0], fontTab);
        }
        if (store.isEditable()) {
            tabbedPane.addTab(labels[9], createFlagsPanel());
        }
        if (store.isTestMode()) {
            tabbedPane.addTab(labels[11], createRowsPanel());
        }
        panel.add(tabbedPane, 33895);
        getContentPane().add(panel, labels[1]);
        panel.addButtonPanel(labels[2], labels[10],
                             515, this);
        panel.finish();
    }

    public void showGeneral() {
        tabbedPane.setSelectedComponent(generalTab);
    }

    public void showAudio() {
        tabbedPane.setSelectedComponent(audioTab);
    }

    public void showScroll() {
        tabbedPane.setSelectedComponent(scrollTab);
    }

    public void showAdvanced() {
        tabbedPane.setSelectedComponent(advancedTab);
    }

    public void showFont() {
        tabbedPane.setSelectedComponent(fontTab);
    }

    public void showExtra() {
        tabbedPane.setSelectedComponent(fontTab);
        subTabbedPane.setSelectedComponent(extraTab);
    }

    @Override
    public void createSizedGridEditor(int i, int i1, int i2) {
        if (OptionsStore.channelDefs[i].type == 3) {
            IndexedValueField indexedValueField = new IndexedValueField(this, i2, false, i1);
            gridButtons[i1][i] = new ComponentWrapper(indexedValueField);
        } else {
            super.createSizedGridEditor(i, i1, i2);
        }
    }

    @Override
    public void resetValues() {
        super.resetValues();
        refreshFont();
        return;
    }

    public JPanel createGeneralPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[36],
                          33296);
        modeCombo = new CharsetComboBox();
        for (int i = 0; i < OptionsStore.localeCount; i++) {
            modeCombo.addItem(TokenKinds.getTypeName(i));
        }
        gBLPanel.add(modeCombo, 33433);
        gBLPanel.add(createCardPanel(modeCombo), 34279);
        gBLPanel.finish();
        return gBLPanel;
    }

    public void applySetting(String string, int i) {
        store.parseControls(string, gridButtons[i]);
        return;
    }

    public JPanel createCardPanel(JComboBox modeCombo) {
        cardPanel = new JPanel(false);
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        modeCombo.addItemListener(new CardSwitchListener(this, cardPanel, cardLayout));
        for (int i = 0; i < OptionsStore.localeCount; i++) {
            channelPanels[i] = new ChannelPanel(this, i);
            cardPanel.add(channelPanels[i], TokenKinds.getTypeName(i));
        }
        return cardPanel;
    }

    public JPanel createPrimaryPanel(int i) {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[18], 523);
        createGridEditor(49, i);
        gBLPanel.add(gridButtons[i][49].getEditorComponent(), 33034);
        gBLPanel.add(gridButtons[i][49], 32897);
        gBLPanel.add(new JPanel(false), 1433);
        gBLPanel.finish();
        return gBLPanel;
    }

    public JPanel createSecondaryPanel(int i) {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[30], 523);
        gBLPanel.addLabel(OptionsStore.channelDefs[48].label, 34048);
        createGridEditor(48, i);
        gBLPanel.add(gridButtons[i][48], 33929);
        gBLPanel.add(new JScrollPane(gridButtons[i][48].getEditorComponent()), 32799);
        gBLPanel.finish();
        return gBLPanel;
    }

    public JPanel createLabelPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.add(new HtmlLabel(labels[31]), 523);
        gBLPanel.add(new HtmlLabel(labels[32]), 11);
        gBLPanel.addLabel(OptionsStore.settingDefs[88].label, 34048);
        createChoiceEditor(88);
        gBLPanel.add(buttons[88], 33929);
        gBLPanel.add(new ScrollHolder(buttons[88].getEditorComponent()), 32799);
        gBLPanel.finish();
        return gBLPanel;
    }

    public JComponent createAdvancedTabs(boolean bl) {
        JPanel jPanel = new JPanel(new BorderLayout());
        subTabbedPane = new JTabbedPane();
        jPanel.add(subTabbedPane);
        GBLPanel gBLPanel = new GBLPanel();
        String string = "";
        if (bl) {
            string = labels[23];
        } else {
            string = labels[27];
        }
        gBLPanel.add(new HtmlLabel(string), 523);
        createChoiceEditor(89);
        gBLPanel.add(buttons[89].getEditorComponent(), 32799);
        gBLPanel.finish();
        subTabbedPane.addTab(labels[22], gBLPanel);
        GBLPanel gBLPanel2 = new GBLPanel();
        String string2 = "";
        if (bl) {
            string2 = labels[29];
        } else {
            string2 = labels[25];
        }
        gBLPanel2.add(new HtmlLabel(string2), 523);
        createChoiceEditor(90);
        modelSelector = (FileListPanel) buttons[90].getEditorComponent();
        gBLPanel2.add(buttons[90].getEditorComponent(), 32799);
        gBLPanel2.finish();
        subTabbedPane.addTab(labels[28], gBLPanel2);
        if (!bl) {
            GBLPanel gBLPanel3 = new GBLPanel();
            String string3 = labels[24];
            gBLPanel3.add(new HtmlLabel(string3), 523);
            createChoiceEditor(91);
            gBLPanel3.add(buttons[91].getEditorComponent(), 32799);
            gBLPanel3.finish();
            subTabbedPane.addTab(labels[26], gBLPanel3);
            extraTab = gBLPanel3;
        }
        return jPanel;
    }

    public JComponent createRowsPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        for (int i = 92; i <= 100; i++) {
            createChoiceEditor(i);
            gBLPanel.addLabel(OptionsStore.settingDefs[i].label,
                              0x4100 | ((i == 92) ?
                                 512 :
                    0));
            gBLPanel.add(buttons[i].getEditorComponent(),
                         0x8a | ((i == 92) ?
                            512 :
                    0));
            gBLPanel.add(buttons[i],
                         0x81 | ((i == 92) ?
                            512 :
                    0));
        }
        gBLPanel.addSpacer(25);
        gBLPanel.finish();
        return gBLPanel;
    }

    public JComponent createFlagsPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        createChoiceEditor(101);
        gBLPanel.addLabel(OptionsStore.settingDefs[101].label,
                          34305);
        gBLPanel.add(buttons[101].getEditorComponent(), 10);
        gBLPanel.add(buttons[101], 1 | 128);
        createChoiceEditor(102);
        gBLPanel.addLabel(OptionsStore.settingDefs[102].label,
                          34305);
        gBLPanel.add(buttons[102].getEditorComponent(), 10);
        gBLPanel.add(buttons[102], 1 | 128);
        if (PlatformInfo.isWindowsPlatform()) {
            createChoiceEditor(103);
            gBLPanel.addLabel(OptionsStore.settingDefs[103].label,
                              34305);
            gBLPanel.add(buttons[103].getEditorComponent(), 10);
            gBLPanel.add(buttons[103], 1 | 128);
        }
        gBLPanel.addSpacer(25);
        gBLPanel.finish();
        return gBLPanel;
    }

    public void refreshAll() {
        if (channelEditors == null) {
            return;
        }
        for (int i = 0; i < channelEditors.length; i++) {
            if (channelEditors[i] != null) {
                channelEditors[i].accept(i);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        for (int i = 0; i < OptionsStore.localeCount; i++) {
            OptionsStore.removeGlobalListener(channelEditors[i]);
        }
    }

    public JComponent createKeyboardPanel(int i) {
        GBLPanel gBLPanel = new GBLPanel();
        createSizedGridEditor(55, i, 10);
        int i2 = 512;
        if (store.isTestMode()) {
            gBLPanel.addLabel(OptionsStore.channelDefs[55].label,
                              17152);
            gBLPanel.add(gridButtons[i][55].getEditorComponent(), 33674, 3);
            gBLPanel.add(gridButtons[i][55], 17025);
            i2 = 0;
        }
        gBLPanel.addLabel("", 17664 | i2);
        gBLPanel.addLabel(labels[35], 0x480 | i2, 2);
        gBLPanel.addLabel(labels[34], 0x481 | i2);
        // each key option occupies two consecutive cells at index + 3 and index + 4
        for (int i3 = 0; i3 < OptionsStore.keyIndexes.length; i3++) {
            if (TokenKinds.isWhitespaceLike(i) || (OptionsStore.keyIndexes[i3] !=
                                      28 &&
                                      OptionsStore.keyIndexes[i3] !=
                                      38)) {
                int i4 = (i3 < (OptionsStore.keyIndexes.length - 1)) ?
                             1024 :
                             0;
                gBLPanel.addLabel(OptionsStore.getName(OptionsStore.keyIndexes[i3]), 16640 | i4);
                int i5 = OptionsStore.keyIndexes[i3];
                createSizedGridEditor(i5 + 3, i, 10);
                gBLPanel.add(gridButtons[i][i5 + 3].getEditorComponent(), 0x818a | i4);
                gBLPanel.add(gridButtons[i][i5 + 3], 16512 | i4);
                createSizedGridEditor(i5 + 4, i, 10);
                gBLPanel.add(gridButtons[i][i5 + 4].getEditorComponent(), 0x818a | i4);
                gBLPanel.add(gridButtons[i][i5 + 4], 16513 | i4);
            }
        }
        gBLPanel.add(new JPanel(false), 1439);
        gBLPanel.finish();
        return gBLPanel;
    }

    public JPanel createBasicPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        addRows(gBLPanel, 0, 10, true, null);
        GBLPanel gBLPanel2 = new GBLPanel();
        gBLPanel2.addLabel(OptionsStore.settingDefs[38].label,
                           34048);
        createSettingEditor(38);
        gBLPanel2.add(buttons[38].getEditorComponent(), 34058);
        JLabel jLabel = new JLabel(String.valueOf(((SliderOption) OptionsStore.settingDefs[38]).defaultValue));
        gBLPanel2.add(jLabel, 33921);
        ((JSlider) buttons[38].getEditorComponent()).addChangeListener(new SliderLabelUpdater(jLabel));
        gBLPanel2.finish();
        gBLPanel.add(gBLPanel2, 16770,
                     6);
        gBLPanel.add(buttons[38], 32897);
        gBLPanel.add(new JPanel(false), 1439);
        gBLPanel.finish();
        return gBLPanel;
    }

    public void refreshFont() {
        if (suppressRefresh || (buttons[87]) == null) {
            return;
        }
        String string = (String) ((EditableHolder) buttons[87].getEditorComponent()).getValue3();
        boolean bl = ((BooleanOption) ((CheckBoxEditor) buttons[19].getEditorComponent()).getValue3()).value;
        for (int i = 0; i < 4; i++) {
            previewLabels[i].optionFlag = bl;
            previewLabels[i].setFont(new Font
                                               (string, ((i & 1) != 0 ?
                                                     1 :
                                                    0) |
                                                          ((i & 2) != 0 ?
                                                     2 :
                                                    0),
                                                 previewLabels[i].getFont().getSize()));
            previewLabels[i].repaint();
        }
        previewLabels[0].getParent().getParent().getParent().validate();
    }

    public void refreshColors() {
        if (suppressColorRefresh || buttons[63] == null) {
            return;
        }
        Integer integer = (Integer) ((EditableHolder) buttons[63].getEditorComponent()).getValue3();
        for (int i = 0; i < colorButtons.length; i++) {
            colorButtons[i].setFillStyle(integer);
            colorButtons[i].repaint();
        }
    }

    public JPanel createMiscPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[20],
                          34313);
        addRows(gBLPanel, 40, 54, false, null);
        addRows(gBLPanel, 61, 63, false, null);
        gBLPanel.addLabel(labels[19],
                          34313);
        addRows(gBLPanel, 54, 61, false, null);
        GBLPanel gBLPanel2 = new GBLPanel();
        gBLPanel2.addLabel(OptionsStore.settingDefs[63].label,
                           34048);
        createSettingEditor(63);
        gBLPanel2.add(buttons[63].getEditorComponent(), 34058);
        JLabel jLabel = new JLabel(String.valueOf(((SliderOption) OptionsStore.settingDefs[63]).defaultValue));
        gBLPanel2.add(jLabel, 33921);
        ((JSlider) buttons[63].getEditorComponent()).addChangeListener(new SliderLabelUpdater(jLabel,
                  false));
        ((JSlider) buttons[63].getEditorComponent()).addChangeListener(new OptionChangeListener(this));
        gBLPanel.add(gBLPanel2, 1930,
                     5, 0);
        gBLPanel.add(buttons[63], 34433);
        gBLPanel2.finish();
        GBLPanel gBLPanel3 = new GBLPanel();
        gBLPanel3.addLabel(labels[21], 1536);
        for (int i = 0; i < this.palette.length; i++) {
            this.colorButtons[i] = (ColorButton) (gBLPanel3.add(new ColorButton(this.palette[i]), (this.palette.length - 1 == i ? 1 : 0) | 0x4000 | 8 | 2 | 0x80 | 0x400 | 0x200));
        }
        gBLPanel3.finish();
        gBLPanel.add(gBLPanel3, 34185);
        gBLPanel.add(new JPanel(false), 1433);
        gBLPanel.finish();
        return gBLPanel;
    }

    public JPanel createVideoPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        GBLPanel gBLPanel2 = new GBLPanel();
        addSliderRow(82, gBLPanel2, true, true);
        gBLPanel2.finish();
        gBLPanel.add(gBLPanel2, 16771);
        gBLPanel.addLabel(labels[16], 34313);
        addRows(gBLPanel, 64, 75, false, null);
        gBLPanel.addLabel(labels[14], 33801);
        addRows(gBLPanel, 75, 82, false, null);
        GBLPanel gBLPanel3 = new GBLPanel();
        gBLPanel3.addLabel(OptionsStore.settingDefs[87].label,
                           17936);
        createChoiceEditor(87);
        gBLPanel3.add(buttons[87].getEditorComponent(),
                      18402);
        gBLPanel3.add(buttons[87], 18064);
        createLabelButton(19);
        gBLPanel3.add(buttons[19].getEditorComponent(),
                      17816);
        gBLPanel3.add(buttons[19], 17553);
        GBLPanel gBLPanel4 = new GBLPanel();
        gBLPanel4.addLabel(labels[15], 1536);
        for (int i = 0; i < 4; i++) {
            previewLabels[i] = (PreviewLabel) (gBLPanel4.add(new PreviewLabel(this, previewSamples[i]), (i == 3 ? 1 : 0) | 0x4000 | 8 | 2 | 0x80 | 0x400 | 0x200));
        }
        gBLPanel4.finish();
        gBLPanel3.add(gBLPanel4, 395);
        OptionItemListener optionItemListener = new OptionItemListener(this);
        ((SelectOption) buttons[87].getEditorComponent()).addItemListener(optionItemListener);
        ((CheckBoxEditor) buttons[19].getEditorComponent()).addItemListener(optionItemListener);
        gBLPanel3.finish();
        gBLPanel.add(gBLPanel3, 16771);
        GBLPanel gBLPanel5 = new GBLPanel();
        addSliderRow(36, gBLPanel5, false, true);
        addSliderRow(37, gBLPanel5, false, true);
        gBLPanel5.finish();
        gBLPanel.add(gBLPanel5, 16771);
        gBLPanel.add(new JPanel(false), 1433);
        gBLPanel.finish();
        return gBLPanel;
    }

    public JPanel createSimplePanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.add(new HtmlLabel(labels[33]), 523);
        addSliderRow(36, gBLPanel, false, true);
        gBLPanel.add(new JPanel(false), 31);
        gBLPanel.finish();
        return gBLPanel;
    }

    public void addSliderRow(int i, GBLPanel gBLPanel, boolean bl, boolean bl2) {
        GBLPanel gBLPanel2 = new GBLPanel();
        gBLPanel2.addLabel(OptionsStore.settingDefs[i].label,
                           34048);
        createSettingEditor(i);
        gBLPanel2.add(buttons[i].getEditorComponent(), 34058);
        JLabel jLabel = new JLabel(String.valueOf(((SliderOption) OptionsStore.settingDefs[i]).defaultValue));
        gBLPanel2.add(jLabel, 33921);
        ((JSlider) buttons[i].getEditorComponent()).addChangeListener(new SliderLabelUpdater(jLabel,
                  bl));
        gBLPanel.add(gBLPanel2, 1930);
        gBLPanel.add(buttons[i],
                     (bl2 ? 1 : 0) | 0x8000 | 0x80 | 0x400 | 0x200);
        gBLPanel2.finish();
        return;
    }

    @Override
    public void saveValues() {
        store.selectedIndex = modeCombo.getSelectedIndex();
        super.saveValues();
    }

    @Override
    public boolean isDirty() {
        if (super.isDirty()) {
            return true;
        }
        if (store.isEditable() || store.isTestMode()) {
            return false;
        }
        return (modeCombo.getSelectedIndex() != store.selectedIndex);
    }

    @Override
    public void reloadValues(boolean bl) {
        if (bl && modeCombo != null) {
            modeCombo.setSelectedIndex(store.selectedIndex);
            cardLayout.show(cardPanel,
                            TokenKinds.getTypeName(store.selectedIndex));
        }
        suppressRefresh = true;
        suppressColorRefresh = true;
        super.reloadValues(bl);
        suppressRefresh = false;
        suppressColorRefresh = false;
        refreshFont();
        refreshColors();
    }

    @Override
    public void onConfirm() {
        store.reloadValues(1);
        return;
    }

    @Override
    public void onShown() {
        MainFrame.initHelp();
        MainFrame.registerDialog(labels[37], this);
    }

    private boolean isFilterMatch() {
        if (!store.isTestMode()) {
            return false;
        }
        int i = modeCombo.getSelectedIndex();
        String string = (String) ((EditableHolder) gridButtons[i][52].getEditorComponent()).getValue3();
        return (string != null && string.indexOf(labels[17]) >= 0);
    }

    static boolean filterMatches(OptionsDialog dialog) {
        return dialog.isFilterMatch();
    }

    private static char[] toXorChars(String string) {
        char[] arr = string.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 27;
        }
        return arr;
    }

    private static String xorDecode(char[] arr) {
        for (int i = 0, n = arr.length; i < n; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 127; break;
                case 1: key = 3; break;
                case 2: key = 117; break;
                case 3: key = 113; break;
                default: key = 27; break;
            }
            arr[i] ^= key;
        }
        return new String(arr).intern();
    }
}
