/*
 * Builds the options dialog as a tabbed set of editor panels over an OptionsStore, and keeps a few
 * live previews in step with the editors. The constructor picks which tabs exist from the store's
 * editable, admin and test modes, so several fields (scrollTab, advancedTab, fontTab, extraTab,
 * simpleTab) and the editor slots behind them are only set in some modes. The per-channel tab
 * pairs a combo box with a CardLayout, one card per locale, keyed by the same type name. Value
 * loading goes through reloadValues, which mutes the font and colour previews while the base class
 * fills the editors and then refreshes each preview once. The UI texts come from a static array
 * decoded at class load by toXorChars and xorDecode.
 */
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

/**
 * Extends BaseDialog, which owns the buttons and gridButtons editor arrays; each create...Editor
 * call fills a slot, which is then placed by its index.
 */
class OptionsDialog extends BaseDialog {
    public JComboBox modeCombo;
    public JTabbedPane tabbedPane, subTabbedPane;
    public JComponent generalTab, audioTab, scrollTab, advancedTab, fontTab, simpleTab, extraTab;
    public FileListPanel modelSelector;
    public CardLayout cardLayout;
    public JPanel cardPanel;
    /**
     * One card panel per locale, filled by createCardPanel in index order.
     */
    public ChannelPanel[] channelPanels = new ChannelPanel[OptionsStore.localeCount];
    /**
     * Indexed by channel; refreshAll and dispose walk the whole array, and its entries may be
     * null.
     */
    public ChannelEditor[] channelEditors = new ChannelEditor[OptionsStore.localeCount];
    /**
     * Four font previews, one per plain, bold, italic and bold-italic style, created only by
     * createVideoPanel.
     */
    private PreviewLabel[] previewLabels = new PreviewLabel[4];
    // the sample texts are not in the source
    private static String[] previewSamples = {"", "", "", ""};
    /**
     * Set while reloadValues runs the base reload, so refreshFont returns early until every editor
     * holds its new value.
     */
    private boolean suppressRefresh;
    /**
     * Paired by index with colorButtons, which createMiscPanel fills one button per colour.
     */
    private Color[] palette = {
        Color.orange, Color.green, Color.yellow, Color.blue, Color.magenta, Color.white
    };
    private ColorButton[] colorButtons = new ColorButton[palette.length];
    /**
     * Mutes refreshColors during reloadValues in the same way suppressRefresh mutes refreshFont.
     */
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

    /**
     * Wraps the tab pane in a GBLPanel with two wrappers and two labels above it, then adds the
     * button panel and finishes the layout. The general and basic tabs are always present; the
     * misc tab needs editable mode, the video tab (in a scroll pane) replaces the simple tab in
     * admin mode, the label and advanced tabs need editable or test mode, the flags tab needs
     * editable mode and the rows tab needs test mode. Example: a store that is editable but
     * neither admin nor test gets general, basic, misc, simple, label, advanced and flags, in that
     * order.
     */
    public OptionsDialog(OptionsStore store, JFrame owner) {
        super(store, owner);
        this.store = store;
        setDoublePack(true);
        GBLPanel panel = new GBLPanel();
        panel.add(new ComponentWrapper(true), GBLPanel.FLUSH_RIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        panel.addLabel(labels[12], GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        panel.add(new ComponentWrapper(false), GBLPanel.FLUSH_RIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        panel.addLabel(labels[13], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.ANCHOR_WEST);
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
        // createAdvancedTabs gets the test-mode flag, so in test mode it leaves out its third
        // sub-tab and extraTab stays null.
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
        panel.add(tabbedPane, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        getContentPane().add(panel, labels[1]);
        panel.addButtonPanel(labels[2], labels[10],
                             GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
        // finish is called only after the button panel is added, so the buttons take part in the
        // final layout.
        panel.finish();
    }

    /**
     * Each show method selects a tab by the component stored when the constructor added it; the
     * fields for the conditional tabs are only set in the matching modes.
     */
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

    /**
     * Selects the advanced tab first, then the inner sub-tab, because the sub-tab pane lives
     * inside fontTab.
     */
    public void showExtra() {
        tabbedPane.setSelectedComponent(fontTab);
        subTabbedPane.setSelectedComponent(extraTab);
    }

    /**
     * Channel definitions of type 3 get an IndexedValueField for the given channel, wrapped in a
     * ComponentWrapper and stored in gridButtons[channel][i]; every other type falls through to
     * the base editor.
     */
    @Override
    public void createSizedGridEditor(int i, int channel, int columns) {
        if (OptionsStore.channelDefs[i].type == 3) {
            IndexedValueField indexedValueField = new IndexedValueField(this, columns, false, channel);
            gridButtons[channel][i] = new ComponentWrapper(indexedValueField);
        } else {
            super.createSizedGridEditor(i, channel, columns);
        }
    }

    @Override
    public void resetValues() {
        super.resetValues();
        refreshFont();
        return;
    }

    /**
     * The combo lists one item per locale using TokenKinds.getTypeName, and the card panel below
     * uses the same names as card keys, so combo index i and card i always match.
     */
    public JPanel createGeneralPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[36],
                          GBLPanel.HOG_HEIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        modeCombo = new CharsetComboBox();
        for (int i = 0; i < OptionsStore.localeCount; i++) {
            modeCombo.addItem(TokenKinds.getTypeName(i));
        }
        gBLPanel.add(modeCombo, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(createCardPanel(modeCombo), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_BOTH | GBLPanel.FLUSH_ALL | GBLPanel.ANCHOR_WEST);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Passes the text to the store to parse into channel i's row of grid editors.
     */
    public void applySetting(String string, int i) {
        store.parseControls(string, gridButtons[i]);
        return;
    }

    /**
     * The CardSwitchListener gets this dialog, the panel and its layout so it can change cards on
     * combo selection. Each card is a ChannelPanel for locale i, added under
     * TokenKinds.getTypeName(i), the same key reloadValues uses to show a card.
     */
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

    /**
     * Places channel definition 49 for channel i: its editor component stretches across the row
     * with its wrapper button after it, and an empty hogging panel below takes up spare height.
     */
    public JPanel createPrimaryPanel(int i) {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[18], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        createGridEditor(49, i);
        gBLPanel.add(gridButtons[i][49].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(gridButtons[i][49], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Places channel definition 48 for channel i with its label and button on one row and its
     * editor component inside a scroll pane below, filling the rest of the panel.
     */
    public JPanel createSecondaryPanel(int i) {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[30], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        gBLPanel.addLabel(OptionsStore.channelDefs[48].label, GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        createGridEditor(48, i);
        gBLPanel.add(gridButtons[i][48], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(new JScrollPane(gridButtons[i][48].getEditorComponent()), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Two HTML texts head the tab, followed by setting 88's label and button on one row and its
     * editor component in a ScrollHolder that fills the rest.
     */
    public JPanel createLabelPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.add(new HtmlLabel(labels[31]), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        gBLPanel.add(new HtmlLabel(labels[32]), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
        gBLPanel.addLabel(OptionsStore.settingDefs[88].label, GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        createChoiceEditor(88);
        gBLPanel.add(buttons[88], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(new ScrollHolder(buttons[88].getEditorComponent()), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * The flag is the store's test mode. It chooses the intro texts of the first two sub-tabs,
     * each holding one editor (89 and 90), and when it is false a third sub-tab with editor 91 is
     * added and kept as extraTab. Editor 90's component is cast to FileListPanel and kept in
     * modelSelector, so that editor must build a FileListPanel.
     */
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
        gBLPanel.add(new HtmlLabel(string), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        createChoiceEditor(89);
        gBLPanel.add(buttons[89].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
        gBLPanel.finish();
        subTabbedPane.addTab(labels[22], gBLPanel);
        GBLPanel gBLPanel2 = new GBLPanel();
        String string2 = "";
        if (bl) {
            string2 = labels[29];
        } else {
            string2 = labels[25];
        }
        gBLPanel2.add(new HtmlLabel(string2), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        createChoiceEditor(90);
        modelSelector = (FileListPanel) buttons[90].getEditorComponent();
        gBLPanel2.add(buttons[90].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
        gBLPanel2.finish();
        subTabbedPane.addTab(labels[28], gBLPanel2);
        if (!bl) {
            GBLPanel gBLPanel3 = new GBLPanel();
            String string3 = labels[24];
            gBLPanel3.add(new HtmlLabel(string3), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
            createChoiceEditor(91);
            gBLPanel3.add(buttons[91].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
            gBLPanel3.finish();
            subTabbedPane.addTab(labels[26], gBLPanel3);
            extraTab = gBLPanel3;
        }
        return jPanel;
    }

    public JComponent createRowsPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        // Covers settings 92 to 100 inclusive, nine rows of label, editor and button; only the
        // first row, where i is 92, gets SPACE_TOP.
        for (int i = 92; i <= 100; i++) {
            createChoiceEditor(i);
            gBLPanel.addLabel(OptionsStore.settingDefs[i].label,
                              GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | ((i == 92) ?
                                 GBLPanel.SPACE_TOP :
                    0));
            gBLPanel.add(buttons[i].getEditorComponent(),
                         GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | ((i == 92) ?
                            GBLPanel.SPACE_TOP :
                    0));
            gBLPanel.add(buttons[i],
                         GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | ((i == 92) ?
                            GBLPanel.SPACE_TOP :
                    0));
        }
        gBLPanel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Settings 101 and 102 always get a label row followed by an editor-and-button row; 103 is
     * added only on the Windows platform. The trailing spacer pushes the rows to the top.
     */
    public JComponent createFlagsPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        createChoiceEditor(101);
        gBLPanel.addLabel(OptionsStore.settingDefs[101].label,
                          GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(buttons[101].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
        gBLPanel.add(buttons[101], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT);
        createChoiceEditor(102);
        gBLPanel.addLabel(OptionsStore.settingDefs[102].label,
                          GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(buttons[102].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
        gBLPanel.add(buttons[102], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT);
        if (PlatformInfo.isWindowsPlatform()) {
            createChoiceEditor(103);
            gBLPanel.addLabel(OptionsStore.settingDefs[103].label,
                              GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            gBLPanel.add(buttons[103].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
            gBLPanel.add(buttons[103], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT);
        }
        gBLPanel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Asks each existing channel editor to accept its own channel index; slots still null are
     * skipped.
     */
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

    /**
     * Builds the key grid for channel i with every editor ten columns wide. In test mode
     * definition 55 gets its own first row with SPACE_TOP, and spaceTop is cleared so the heading
     * row below does not add a second gap.
     */
    public JComponent createKeyboardPanel(int i) {
        GBLPanel gBLPanel = new GBLPanel();
        createSizedGridEditor(55, i, 10);
        int spaceTop = GBLPanel.SPACE_TOP;
        if (store.isTestMode()) {
            gBLPanel.addLabel(OptionsStore.channelDefs[55].label,
                              GBLPanel.FLUSH_RIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
            gBLPanel.add(gridButtons[i][55].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST, 3);
            gBLPanel.add(gridButtons[i][55], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
            spaceTop = 0;
        }
        // Heading row: an empty cell over the key-name column, then labels 35 and 34 over the
        // editor columns, the first spanning two cells.
        gBLPanel.addLabel("", GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_EAST | spaceTop);
        gBLPanel.addLabel(labels[35], GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | spaceTop, 2);
        gBLPanel.addLabel(labels[34], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | spaceTop);
        // each key option occupies two consecutive cells at index + 3 and index + 4
        for (int k = 0; k < OptionsStore.keyIndexes.length; k++) {
            // Key indexes 28 and 38 are skipped unless TokenKinds.isWhitespaceLike holds for this
            // channel.
            if (TokenKinds.isWhitespaceLike(i) || (OptionsStore.keyIndexes[k] !=
                                      28 &&
                                      OptionsStore.keyIndexes[k] !=
                                      38)) {
                // Every row except the one for the last key index gets FLUSH_BOTTOM. Example: with
                // five key indexes, k from 0 to 3 gets it and k = 4 does not.
                int flushBottom = (k < (OptionsStore.keyIndexes.length - 1)) ?
                             GBLPanel.FLUSH_BOTTOM :
                             0;
                gBLPanel.addLabel(OptionsStore.getName(OptionsStore.keyIndexes[k]), GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | flushBottom);
                int keyIndex = OptionsStore.keyIndexes[k];
                createSizedGridEditor(keyIndex + 3, i, 10);
                gBLPanel.add(gridButtons[i][keyIndex + 3].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_WEST | flushBottom);
                gBLPanel.add(gridButtons[i][keyIndex + 3], GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_EAST | flushBottom);
                createSizedGridEditor(keyIndex + 4, i, 10);
                gBLPanel.add(gridButtons[i][keyIndex + 4].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_WEST | flushBottom);
                gBLPanel.add(gridButtons[i][keyIndex + 4], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_EAST | flushBottom);
            }
        }
        // The empty hogging panel absorbs spare space so the rows stay packed at the top.
        gBLPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Adds rows 0 to 10 through addRows, then setting 38 as a slider with a value label. The label
     * starts at the SliderOption default, and SliderLabelUpdater rewrites it when the slider
     * moves. The slider panel spans six cells and the button ends that row.
     */
    public JPanel createBasicPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        addRows(gBLPanel, 0, 10, true, null);
        GBLPanel gBLPanel2 = new GBLPanel();
        gBLPanel2.addLabel(OptionsStore.settingDefs[38].label,
                           GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        createSettingEditor(38);
        gBLPanel2.add(buttons[38].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        JLabel jLabel = new JLabel(String.valueOf(((SliderOption) OptionsStore.settingDefs[38]).defaultValue));
        gBLPanel2.add(jLabel, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        ((JSlider) buttons[38].getEditorComponent()).addChangeListener(new SliderLabelUpdater(jLabel));
        gBLPanel2.finish();
        gBLPanel.add(gBLPanel2, GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_EAST,
                     6);
        gBLPanel.add(buttons[38], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Reads the font family from editor 87 and the boolean from checkbox 19, then gives each
     * preview label that family at its current size with a style built from the index bits. Bit 0
     * adds style 1 (bold) and bit 1 adds style 2 (italic), so index 0 is plain, 1 bold, 2 italic
     * and 3 bold-italic. Editor 87 and the previews are made only by createVideoPanel, so the null
     * check covers dialogs built without it.
     */
    public void refreshFont() {
        if (suppressRefresh || (buttons[87]) == null) {
            return;
        }
        String string = (String) ((EditableHolder) buttons[87].getEditorComponent()).getEditorValue();
        boolean bl = ((BooleanOption) ((CheckBoxEditor) buttons[19].getEditorComponent()).getEditorValue()).value;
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
        // Three parents up from a preview label is the whole video panel (preview row, font group,
        // video panel); validating it relays the panel after the font sizes change.
        previewLabels[0].getParent().getParent().getParent().validate();
    }

    /**
     * Reads the integer value of slider 63 and applies it as the fill style of every colour
     * button. Slider 63 and the colour buttons are made only by createMiscPanel, so the null check
     * covers dialogs without that tab.
     */
    public void refreshColors() {
        if (suppressColorRefresh || buttons[63] == null) {
            return;
        }
        Integer integer = (Integer) ((EditableHolder) buttons[63].getEditorComponent()).getEditorValue();
        for (int i = 0; i < colorButtons.length; i++) {
            colorButtons[i].setFillStyle(integer);
            colorButtons[i].repaint();
        }
    }

    public JPanel createMiscPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.addLabel(labels[20],
                          GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        // Rows 40 to 54 and 61 to 63 come under the first heading; rows 54 to 61 are placed after
        // the second heading, out of index order.
        addRows(gBLPanel, 40, 54, false, null);
        addRows(gBLPanel, 61, 63, false, null);
        gBLPanel.addLabel(labels[19],
                          GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        addRows(gBLPanel, 54, 61, false, null);
        GBLPanel gBLPanel2 = new GBLPanel();
        gBLPanel2.addLabel(OptionsStore.settingDefs[63].label,
                           GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        createSettingEditor(63);
        gBLPanel2.add(buttons[63].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        JLabel jLabel = new JLabel(String.valueOf(((SliderOption) OptionsStore.settingDefs[63]).defaultValue));
        gBLPanel2.add(jLabel, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        ((JSlider) buttons[63].getEditorComponent()).addChangeListener(new SliderLabelUpdater(jLabel,
                  false));
        ((JSlider) buttons[63].getEditorComponent()).addChangeListener(new OptionChangeListener(this));
        // The slider panel spans five cells with no vertical span argument set, and its button
        // ends the row.
        gBLPanel.add(gBLPanel2, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_ALL | GBLPanel.SPACE_TOP,
                     5, 0);
        gBLPanel.add(buttons[63], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        gBLPanel2.finish();
        GBLPanel gBLPanel3 = new GBLPanel();
        gBLPanel3.addLabel(labels[21], GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        // All colour buttons share one row; only the last, at palette.length - 1, ends it. Each is
        // stored at the same index as its colour.
        for (int i = 0; i < this.palette.length; i++) {
            this.colorButtons[i] = (ColorButton) (gBLPanel3.add(new ColorButton(this.palette[i]), (this.palette.length - 1 == i ? GBLPanel.LAST_IN_ROW : 0) | GBLPanel.ANCHOR_EAST | GBLPanel.HOG_WIDTH | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.SPACE_TOP));
        }
        gBLPanel3.finish();
        gBLPanel.add(gBLPanel3, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_ALL | GBLPanel.ANCHOR_WEST);
        gBLPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Stacks a slider for 82 shown in tenths, two headed groups of rows (64 to 75 and 75 to 82),
     * the font group with chooser 87, checkbox 19 and the four previews, and sliders 36 and 37.
     */
    public JPanel createVideoPanel() {
        GBLPanel gBLPanel = new GBLPanel();
        GBLPanel gBLPanel2 = new GBLPanel();
        addSliderRow(82, gBLPanel2, true, true);
        gBLPanel2.finish();
        gBLPanel.add(gBLPanel2, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_EAST);
        gBLPanel.addLabel(labels[16], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        addRows(gBLPanel, 64, 75, false, null);
        gBLPanel.addLabel(labels[14], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        addRows(gBLPanel, 75, 82, false, null);
        GBLPanel gBLPanel3 = new GBLPanel();
        gBLPanel3.addLabel(OptionsStore.settingDefs[87].label,
                           GBLPanel.HOG_HEIGHT | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_EAST);
        createChoiceEditor(87);
        gBLPanel3.add(buttons[87].getEditorComponent(),
                      GBLPanel.FILL_HORIZONTAL | GBLPanel.REALLY_HOG_BOTH | GBLPanel.FLUSH_ALL | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
        gBLPanel3.add(buttons[87], GBLPanel.HOG_HEIGHT | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_EAST);
        createLabelButton(19);
        gBLPanel3.add(buttons[19].getEditorComponent(),
                      GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL | GBLPanel.ANCHOR_EAST);
        gBLPanel3.add(buttons[19], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_HEIGHT | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_EAST);
        GBLPanel gBLPanel4 = new GBLPanel();
        gBLPanel4.addLabel(labels[15], GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        // The four previews fill one row, with i == 3 ending it; previewSamples supplies one text
        // per index.
        for (int i = 0; i < 4; i++) {
            previewLabels[i] = (PreviewLabel) (gBLPanel4.add(new PreviewLabel(this, previewSamples[i]), (i == 3 ? GBLPanel.LAST_IN_ROW : 0) | GBLPanel.ANCHOR_EAST | GBLPanel.HOG_WIDTH | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.SPACE_TOP));
        }
        gBLPanel4.finish();
        gBLPanel3.add(gBLPanel4, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_HORIZONTAL);
        // One shared listener watches both the font chooser and the checkbox, because either
        // change must redraw all four previews.
        OptionItemListener optionItemListener = new OptionItemListener(this);
        ((SelectOption) buttons[87].getEditorComponent()).addItemListener(optionItemListener);
        ((CheckBoxEditor) buttons[19].getEditorComponent()).addItemListener(optionItemListener);
        gBLPanel3.finish();
        gBLPanel.add(gBLPanel3, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_EAST);
        GBLPanel gBLPanel5 = new GBLPanel();
        addSliderRow(36, gBLPanel5, false, true);
        addSliderRow(37, gBLPanel5, false, true);
        gBLPanel5.finish();
        gBLPanel.add(gBLPanel5, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_EAST);
        gBLPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Shown in place of the video tab when not in admin mode; it holds only an HTML text and
     * slider 36.
     */
    public JPanel createSimplePanel() {
        GBLPanel gBLPanel = new GBLPanel();
        gBLPanel.add(new HtmlLabel(labels[33]), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        addSliderRow(36, gBLPanel, false, true);
        gBLPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);
        gBLPanel.finish();
        return gBLPanel;
    }

    /**
     * Places setting i as a nested panel of label, slider and value label, followed by the
     * setting's button in the outer panel. The value label starts at the SliderOption default;
     * tenths is passed to SliderLabelUpdater for how it shows later values, and lastInRow decides
     * whether the button ends the outer row.
     */
    public void addSliderRow(int i, GBLPanel gBLPanel, boolean tenths, boolean lastInRow) {
        GBLPanel sliderPanel = new GBLPanel();
        sliderPanel.addLabel(OptionsStore.settingDefs[i].label,
                           GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        createSettingEditor(i);
        sliderPanel.add(buttons[i].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        JLabel jLabel = new JLabel(String.valueOf(((SliderOption) OptionsStore.settingDefs[i]).defaultValue));
        sliderPanel.add(jLabel, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        ((JSlider) buttons[i].getEditorComponent()).addChangeListener(new SliderLabelUpdater(jLabel,
                  tenths));
        gBLPanel.add(sliderPanel, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_ALL | GBLPanel.SPACE_TOP);
        gBLPanel.add(buttons[i],
                     (lastInRow ? GBLPanel.LAST_IN_ROW : 0) | GBLPanel.ANCHOR_WEST | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.SPACE_TOP);
        // finish runs after the nested panel is added to its parent; all of its cells are already
        // in place by then.
        sliderPanel.finish();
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

    /**
     * Only in test mode: reads the text of grid editor 52 for the channel selected in the combo
     * and reports whether it contains label 17. A null value or any other mode gives false.
     */
    private boolean isFilterMatch() {
        if (!store.isTestMode()) {
            return false;
        }
        int i = modeCombo.getSelectedIndex();
        String string = (String) ((EditableHolder) gridButtons[i][52].getEditorComponent()).getEditorValue();
        return (string != null && string.indexOf(labels[17]) >= 0);
    }

    /**
     * Static entry point to the private check, taking the dialog as its argument.
     */
    static boolean filterMatches(OptionsDialog dialog) {
        return dialog.isFilterMatch();
    }

    /**
     * Flips the only character of a one-character string with 27 before xorDecode runs, so such a
     * string is XORed twice at index 0; longer or empty strings pass through unchanged.
     */
    private static char[] toXorChars(String string) {
        char[] arr = string.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 27;
        }
        return arr;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, so the five keys
     * repeat along the array. The result is interned, so equal decoded labels share one String. An
     * empty array gives an empty string.
     */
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
