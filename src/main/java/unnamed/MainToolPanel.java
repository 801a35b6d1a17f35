/*
 * A tool panel built on BasePanel. createToolBar creates its buttons, toggle and menu items, and
 * sends all of them to one ToolbarActionListener, which routes them into handleAction.
 * handleAction picks an action from the command string: it stops the secondary session's process,
 * changes copy options or wrapping, opens a page, keeps the toggle and its menu twin in step, or
 * hands the event to the external listener or the main frame. setConnected enables or disables the
 * connection-dependent buttons, and on disconnect it appends a message to the editor. The menu
 * item fields are null until createToolBar has run, so the menu item getters depend on it being
 * called first.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class MainToolPanel extends BasePanel {
    private ActionListener actionListener;
    /**
     * Set only by setConnected. The stop command is ignored while it is false.
     */
    private boolean connected;
    /**
     * Chooses how the stop is issued. The constructor resets it to false.
     */
    private boolean interactive;
    private JButton connectButton;
    private JToggleButton syncToggle;
    private JButton actionButton;
    private MaskedMenuItem primaryItem;
    private FilterCheckBoxItem mirrorItem;
    private FilterCheckBoxItem enableItem;
    private boolean dirty;
    private static String[] strings = new String[]{
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };
   
    public MainToolPanel(String title, ActionListener actionListener) {
        super();
        this.actionListener = actionListener;
        init(title, true, true, true);
        setInteractive(false);
    }

    /**
     * Replaces the editor's copy option set with exactly the two strip flags. Any options set
     * before are discarded.
     */
    private void applyStripOptions() {
        getEditor().copyOptions = EnumSet.of(DisplayFlag.STRIP_FIXED, DisplayFlag.STRIP_CSD);
    }

    @Override
    public JPanel createToolBar() {
        GBLPanel panel = new GBLPanel();
        ToolbarActionListener listener = new ToolbarActionListener(this);
       
        primaryItem = new MaskedMenuItem(strings[8]);
        primaryItem.addActionListener(listener);
       
        mirrorItem = new FilterCheckBoxItem(strings[12], false);
        mirrorItem.addActionListener(listener);
       
        enableItem = new FilterCheckBoxItem(strings[9], false);
        enableItem.addActionListener(listener);
       
        connectButton = new JButton(strings[2]);
        // Starts disabled and is enabled only through setConnected.
        connectButton.setEnabled(false);
        connectButton.setDefaultCapable(false);
        connectButton.setRequestFocusEnabled(false);
        connectButton.addActionListener(listener);
        panel.add(connectButton, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP);
       
        JButton button = panel.addButton(strings[5], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL, listener);
        button.setDefaultCapable(false);
        button.setRequestFocusEnabled(false);
       
        JButton button2 = panel.addButton(strings[7], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL, listener);
        button2.setDefaultCapable(false);
        button2.setRequestFocusEnabled(false);
       
        // This toggle and mirrorItem are kept in step through their commands in handleAction.
        syncToggle = new TooltipToggleButton(this, ComponentFactory.loadIcon(strings[4]));
        syncToggle.setSelectedIcon(ComponentFactory.loadIcon(strings[11]));
        syncToggle.setRolloverEnabled(false);
        syncToggle.setActionCommand(strings[1]);
        syncToggle.setRequestFocusEnabled(false);
        syncToggle.setMargin(new Insets(0, 0, 0, 0));
        syncToggle.setBorder(AppToolBar.getButtonBorder());
        syncToggle.setToolTipText(" ");
        syncToggle.addActionListener(listener);
        panel.add(syncToggle, GBLPanel.ANCHOR_NORTHWEST);
       
        actionButton = new JButton(ComponentFactory.loadIcon(strings[6]));
        actionButton.setActionCommand(strings[10]);
        actionButton.setRequestFocusEnabled(false);
        actionButton.setDefaultCapable(false);
        actionButton.setMargin(new Insets(0, 0, 0, 0));
        actionButton.setBorder(AppToolBar.getButtonBorder());
        actionButton.setToolTipText(strings[3]);
        actionButton.addActionListener(listener);
        // Like connectButton, this stays disabled until setConnected(true).
        actionButton.setEnabled(false);
        panel.add(actionButton, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_NORTHWEST);
       
        // Called after every child is added, before the panel is returned.
        panel.finish();
        return panel;
    }

    @Override
    protected boolean handleAction(ActionEvent event) {
        // The base class gets the first chance at each event. Everything below runs only for
        // commands it does not consume.
        if (super.handleAction(event)) {
            return true;
        }
        String command = event.getActionCommand();
        // Uses a prefix match rather than equals, so any command beginning with strings[2] counts.
        // Without a connection the branch is skipped, and the command falls through to the main
        // frame.
        if (command.startsWith(strings[2]) && connected) {
            if (interactive) {
                // When interactive, the default stop is used. Otherwise the checked variant is
                // passed the interaction type and this panel.
                ConnectionManager.getSecondarySession().stopProcessDefault();
            } else {
                ConnectionManager.getSecondarySession().stopProcessChecked(InteractionType.INTERACTIONS, this);
            }
            requestFocus();
        } else if (command.equals(strings[8])) {
            applyStripOptions();
        } else if (command.equals(strings[7])) {
            MainFrame.getInstance();
            MainFrame.showPage(strings[13], this);
        } else if (command.equals(strings[1])) {
            // Each side copies the other's state, so toggling either control leaves both showing
            // the same selection.
            mirrorItem.setSelected(syncToggle.isSelected());
        } else if (command.equals(strings[12])) {
            syncToggle.setSelected(mirrorItem.isSelected());
        } else if (command.equals(strings[9])) {
            setWrapping(enableItem.isSelected());
        } else if (command.equals(strings[10])) {
            actionListener.actionPerformed(event);
        } else {
            // Commands not matched here go to the main frame. Whichever branch runs, the method
            // reports the event as handled.
            MainFrame.getInstance().handleAction(event);
        }
        return true;
    }

    public void setInteractive(boolean mode) {
        interactive = mode;
    }

    /**
     * Both connection-dependent buttons follow the flag.
     */
    public void setConnected(boolean state) {
        connected = state;
        connectButton.setEnabled(state);
        actionButton.setEnabled(state);
        // On disconnect, a line break and the strings[0] message are inserted with different
        // numeric arguments. The beginBatch and endBatch calls group them into one editor batch.
        if (!state) {
            getEditor().beginBatch();
            insertText("\n", 288);
            insertText(strings[0], 128);
            getEditor().endBatch();
        }
    }

    public boolean isToggleOff() {
        return !syncToggle.isSelected();
    }

    public void setDirty(boolean isDirty) {
        dirty = isDirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Returns a new list on each call. It holds null if createToolBar has not run yet.
     */
    @Override
    public List getExtraMenuItems() {
        ArrayList list = new ArrayList();
        list.add(primaryItem);
        return list;
    }

    @Override
    public List getTrailingMenuItems() {
        ArrayList list = new ArrayList();
        list.add(mirrorItem);
        list.add(enableItem);
        return list;
    }

    public void setOptionEnabled(boolean enabled) {
        setHighlighting(enabled);
    }

    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 12);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 5, and returns the
     * interned string.
     */
    private static String decodeString(char[] data) {
        int length;
        char[] array = data;
        for (int i = 0, limit = length = data.length; limit > i; ++i) {
            char c = array[i];
            int key = 12;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 87;
            }
            array[i] = (char)(c ^ key);
        }
        return new String(array).intern();
    }
}
