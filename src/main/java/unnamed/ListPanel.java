/*
 * Shows a TreeSource's items in a selectable list, or swaps through a CardLayout to a disabled
 * one-line message list when an update carries a message. setController moves a ValueListener
 * between controllers. applyState copies items, enabled state, selection and message from a
 * UiEvent into the components, and fireSelectionChanged sends the user's selection back to the
 * controller. The updating flag links the two directions, so selection changes made inside
 * applyState are not sent back.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel showing a list of items from a TreeSource, or a message in place of the list.
 */

public class ListPanel {

    // models/ controllers
    private TreeSource controller;
    /**
     * Starts with no items.
     */
    private ListItemModel model=new ListItemModel(null); // list model
    private boolean updating; // true if within update operation

    // components
    private JPanel panel; // holds the list card and the message card
    private CardLayout cardLayout;
    private TruncatedTooltipList fileList;
    private TruncatedTooltipList messageList;
    /**
     * Backs messageList and holds at most the one current message.
     */
    private DefaultListModel listModel;

    // listeners
    private transient ValueListener listener=new EventDispatchAdapter(this);

    /** card names */
    private static String cardNames[]={decrypt(toChars("")),decrypt(toChars(""))};

    /**
     * Initialize GUI.
     */
    public ListPanel() {

        // create list
        fileList=new TruncatedTooltipList();
        fileList.setModel(model);
        fileList.addListSelectionListener(new SelectionHandler(this));
        listModel=new DefaultListModel();
        messageList=new TruncatedTooltipList();
        messageList.setModel(listModel);
        // Disabled so the message line cannot be selected.
        messageList.setEnabled(false);

        // add to panel
        panel=new JPanel();
        cardLayout=new CardLayout();
        panel.setLayout(cardLayout);
        JScrollPane fileScroller=new JScrollPane(fileList);
        // Card 0 holds the scrolling item list and card 1 the message; the list card is shown
        // first.
        panel.add(fileScroller, cardNames[0]);
        panel.add(messageList, cardNames[1]);
        cardLayout.show(panel, cardNames[0]);
        // Zero preferred and minimum sizes let a layout shrink the panel completely.
        panel.setPreferredSize(new Dimension(0, 0));
        panel.setMinimumSize(new Dimension(0, 0));
    }

    /**
     * Component for panel.
     */
    public JComponent getComponent() {return panel;}

    /**
     * change the UI
     */
    void applyState(UiEvent evt) {
        // With no controller, nothing is applied.
        if (controller==null) {return;}

        updating=true;

        // update list
        if (evt.isItemsChanged()) {
            // get new nodes
            model.setItems(evt.getItems());
        }

        // enable/ disable
        fileList.setEnabled(evt.isEnabled());

        // select node
        int useSelected=evt.getSelectedIndex();
        // Selection is touched only when it differs, and an index below 0 clears it: -1 against a
        // current 3 clears the list, while 3 against 3 does nothing.
        if (fileList.getSelectedIndex()!=useSelected) {
            if (useSelected < 0) {
                fileList.clearSelection();
            }
            else {
                fileList.setSelectedIndex(useSelected);
            }
        }

        // message
        String message=evt.getMessage();
        // A message replaces the message list's content; with null, the old message stays in its
        // model but the list card is shown instead.
        if (message!=null) {
            listModel.clear();
            listModel.addElement(message);
        }
        cardLayout.show(panel, message!=null ? cardNames[1] : cardNames[0]);

        // complete
        updating=false;
    }

    /**
     * Sets controller.
     */
    public void setController(TreeSource controller) {

        // shift listening point
        if (this.controller!=null) {
            // The listener comes off the old controller before the new one gets it, so at most one
            // controller feeds this panel.
            this.controller.removeFilter(listener);
        }
        this.controller=controller;
        if (this.controller!=null) {
            this.controller.addFilter(listener);
        }
        else {
            // Without a controller, the list is emptied and any message card is hidden.
            model.setItems(null);
            cardLayout.show(panel, cardNames[0]);
        }
    }

    /**
     * Notifies controller that selection changed.
     */
    final void fireSelectionChanged() {
        // Skipped while applyState is running, because that change came from the controller
        // itself.
        if (updating || controller==null) {return;} // (synching to display or no controller)
        controller.setItems(model.getItems(), fileList.getSelectedIndex());
    }
    
    private static char[] toChars(String s) {char[] chars=s.toCharArray();if (chars.length== 1) {chars[0]=(char)((int)chars[0]^59);}return chars;}
    
    private static String decrypt(char[] chars) {
        for (int a=0,b=chars.length;a<b;a++) {
            switch (a%5) {
                case 0: chars[a]=(char)((int)chars[a]^46); break;
                case 1: chars[a]=(char)((int)chars[a]^75); break;
                case 2: chars[a]=(char)((int)chars[a]^36); break;
                case 3: chars[a]=(char)((int)chars[a]^63); break;
                default: chars[a]=(char)((int)chars[a]^59); break;
            }
        }
        return new String(chars).intern();
    }
}
