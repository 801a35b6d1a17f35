/*
 * Builds the dialog panel where the user chooses how a linked view's data is structured, with one
 * tab for the structure type, its handler and that type's settings panel, and one tab for the
 * fields to display. populate fills the type combo and the field list, and show creates the dialog
 * on first use and displays it. actionPerformed turns the current choice into the view's pending
 * structure and triggers an update, or resets or closes the dialog. The updatingType and
 * updatingHandler flags are raised around combo changes made by code.
 */
package solsavo.viewer.presentation;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

import solsavo.tool.SolsaVoDialog;

import unnamed.MainFrame;

class StructureTypePanel extends GBLPanel implements ActionListener {
    public StructureTypePanel(GenericLinkedView view) {
      super();
      this.view = view;
      
      JTabbedPane tabbedPane = new JTabbedPane();
      JPanel typePanel = createTypePanel();
      // This local is the wrapper panel for the tab and shadows the field of the same name, which
      // holds the check list inside it.
      JPanel fieldsPanel = createFieldsPanel();
      tabbedPane.add(labels[1], typePanel);
      tabbedPane.add(labels[5], fieldsPanel);
      add(tabbedPane, LAST_IN_ROW | FILL_BOTH | REALLY_HOG_BOTH | SPACE_TOP);
      // This panel is the button listener, so every button press arrives in actionPerformed, which
      // tells the buttons apart by their command label.
      addButtonPanel(labels[4], null, LAST_IN_ROW | FILL_HORIZONTAL | SPACE_TOP, this);
      // The listener is added after both tabs, so the selection change caused by adding the first
      // tab is not reported to it.
      tabbedPane.addChangeListener(new TabChangeListener(this, tabbedPane, fieldsPanel, view));
    }
  
    public void populate(java.util.List /*<StructureTypeOption>*/ structureTypeOptions, GenericLinkedView.StructureType currentStructure, java.util.List fieldOptions) {
      // The options are kept on the view, and actionPerformed later treats the entry at index 0 as
      // the default.
      view.options = structureTypeOptions;
      // the options of an earlier showing are dropped
      updatingType = true;
      typeCombo.removeAllItems();
      updatingType = false;
      // This stays -1 when no option equals currentStructure; if several match, the last one wins
      // because the loop keeps overwriting it.
      int selectedIndex = -1;
      for (int i = 0; i < view.options.size(); i++) {
        GenericLinkedView.StructureTypeOption option = (GenericLinkedView.StructureTypeOption)view.options.get(i);
        if (option.structureType.equals(currentStructure)) 
          selectedIndex = i;
        typeCombo.addItem(option.structureType.getFullDescription());
      }
      // For example, with options [A, B] and current B, index 1 is selected. An absent but
      // non-null current is applied without a combo entry, and a null current falls back to a new
      // list structure type.
      if (selectedIndex >= 0) 
        typeCombo.setSelectedIndex(selectedIndex);
      else if (currentStructure != null) 
        selectStructureType(currentStructure, true);
      else 
        selectStructureType(new GenericLinkedView.ListStructureType(), true);
      fieldsPanel.setItems(fieldOptions);
    }
    
    public void show(Component requester) {
      // The dialog is built once and kept; later calls only retitle, resize and reposition it.
      if (dialog == null) {
        dialog = SolsaVoDialog.createDialog(requester, false);
        dialog.setContentPane(this);
        Window owner = dialog.getOwner();
        if (owner != null) owner.addWindowListener(new DisposeOnCloseListener(this));
      }
      
      dialog.setTitle(labels[2] + view.initData.getExpression());
      dialog.pack();
      dialog.setLocationRelativeTo(requester);
      dialog.setVisible(true);
    }
    
    void selectStructureType(GenericLinkedView.StructureType structureType, boolean configureCombo) {
      // hand the previous structure type back to its handler
      if (this.structureType != null) 
        view.getHandler(this.structureType).setStructureType(this.structureType);
      this.structureType = structureType;
    
      // set up the settings panel for this structure
      settingsContainer.removeAll();
      
      // updatingHandler is true only while the handler combo is changed here, which marks that
      // selection change as coming from code.
      if (configureCombo) {
        updatingHandler = true;
        handlerCombo.setSelectedItem(view.getHandler(this.structureType));
        updatingHandler = false;
      }
      // The container was emptied above, so the new settings panel is its only child; revalidate
      // and repaint refresh the changed content.
      settingsContainer.add(this.structureType.getSettingsPanel());
      settingsContainer.revalidate();
      settingsContainer.repaint();
    }
    
    private JPanel createTypePanel() {
      
      GBLPanel northPane = new GBLPanel(); // north pane will contain structure selection and 
                                       //   info panel.
      typeCombo = new JComboBox();
    
      // set up structure type combo box
      northPane.addLabel(labels[1], LAST_IN_ROW | SPACE_TOP | FLUSH_BOTTOM | ANCHOR_WEST);
      northPane.add(typeCombo, LAST_IN_ROW | FILL_HORIZONTAL);
      
      // The combo holds the handler objects themselves in a fixed order, which lets
      // selectStructureType select an entry by its handler.
      handlerCombo = new JComboBox();
      handlerCombo.addItem(view.listHandler);
      handlerCombo.addItem(view.binaryTreeHandler);
      handlerCombo.addItem(view.hashTableHandler);
      handlerCombo.addItem(view.arrayHandler);
      JComboBox comboStructureHandlers = handlerCombo;
      
      // add an info panel with structure-specific info
      GBLPanel structureInfoPanel = new GBLPanel();
      
      JScrollPane scrollFields = new JScrollPane(structureInfoPanel);
      scrollFields.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      
      structureInfoPanel.addLabel(labels[0], FLUSH_RIGHT | SPACE_TOP | ANCHOR_WEST);
      structureInfoPanel.add(comboStructureHandlers, LAST_IN_ROW | HOG_WIDTH | SPACE_TOP | ANCHOR_WEST);
      
      settingsContainer = new JPanel(false);
      settingsContainer.setLayout(new BorderLayout());
      structureInfoPanel.add(settingsContainer, LAST_IN_ROW | FILL_BOTH | HOG_BOTH | ANCHOR_NORTH);
      
      northPane.add(scrollFields, LAST_IN_ROW | FILL_BOTH | HOG_BOTH);
      
      // add listeners to the handler and type combo boxes
      comboStructureHandlers.addItemListener(new StructureTypeSelectionListener(this));
      typeCombo.addActionListener(new StructureTypeOptionListener(this));
        
      return northPane;
    }
    
    private JPanel createFieldsPanel() {
      GBLPanel mainPanel = new GBLPanel();
      mainPanel.addLabel(labels[3], LAST_IN_ROW | SPACE_TOP | FLUSH_BOTTOM | ANCHOR_WEST);
      // Sets the field that populate fills and actionPerformed reads, while the method returns the
      // wrapper panel for the tab.
      fieldsPanel = new FilterCheckListPane();
      mainPanel.add(fieldsPanel, LAST_IN_ROW | FILL_BOTH | HOG_BOTH);
      return mainPanel;
    }
  
    // set while the handler combo is changed programmatically
    boolean updatingHandler;
    
    // set while the type combo is changed programmatically
    boolean updatingType;
  
    public void actionPerformed(ActionEvent ae) {
      String actionCommand = ae.getActionCommand();
      // Both commands apply the current choice to the view, and only labels[7] also hides the
      // dialog.
      if (actionCommand.equals(labels[7]) || actionCommand.equals(labels[8])) {
        view.pendingStructure = structureType.createFromSettings();
        
        // the current wrapper field is left out of the displayed fields
        view.pendingStructure.displayFields = fieldsPanel.getSelectedValuesExcept(structureType.getCurrentWrapperField());
        
        // The first option acts as the default. With no options, or with a pending structure not
        // equal to it, the structure counts as user created, and the |= keeps a flag that is
        // already set.
        boolean userCreated = false;
        if (view.options.size() == 0 || !((GenericLinkedView.StructureTypeOption)view.options.get(0)).structureType.equals(view.pendingStructure)) 
          userCreated = true;
        view.pendingStructure.userCreated |= userCreated;
        
        boolean fieldsMod = false;
        if (view.options.size() == 0 || GenericLinkedView.differsFrom(((GenericLinkedView.StructureTypeOption)view.options.get(0)).structureType.displayFields, view.pendingStructure.displayFields)) 
          fieldsMod = true;
        view.pendingStructure.fieldsMod |= fieldsMod;
        
        if (actionCommand.equals(labels[7])) 
          dialog.setVisible(false);

        view.initData.update();
        view.initData.stateChanged();
      } 
      else if (actionCommand.equals(labels[11])) {
        // restore the default structure type
        if (view.options.size() > 0) {
          // The type combo moves to its first entry under updatingType, and the default type is
          // then applied explicitly with the handler combo synced.
          updatingType = true;
          typeCombo.setSelectedIndex(0);
          updatingType = false;
          selectStructureType(((GenericLinkedView.StructureTypeOption)view.options.get(0)).structureType, true);
        } 
        else 
          selectStructureType(new GenericLinkedView.ListStructureType(), true);
      } 
      else if (actionCommand.equals(labels[10])) 
        dialog.setVisible(false);
        
      else if (actionCommand.equals(labels[6])) {
        MainFrame.showTopic(labels[9], this);
      }
    }
    
    private static char [] stringToChars(String in) {
      char [] out = in.toCharArray();
      if (out.length == 1) out[0] ^= 47;
      return out; 
    }
    /**
     * stringToChars alters only single-character input; this XORs each character by a five-entry
     * key cycled by position and interns the result.
     */
    private static String xorToString( char [] in ) {
      for ( int i = 0, end = in.length ; i < end; ++i ) in[ i ] ^= 
          new int[]{ 35,55,92,66,47 }[ i % 5 ];
      return new String( in ).intern(); 
    }
    
    /**
     * This is the type whose settings panel is shown. It is null until the first
     * selectStructureType call, so the hand-back step there is skipped that first time.
     */
    GenericLinkedView.StructureType structureType;
    private static String [] labels = {
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) ),
      xorToString( stringToChars( "" ) )
    };
      
    JDialog dialog;
    JPanel settingsContainer;
    JComboBox typeCombo;
    JComboBox handlerCombo;
    FilterCheckListPane fieldsPanel;
    
    /*package*/ final GenericLinkedView view;
}
