/*
 * Renders one row of a StringListView.LM list as three parts laid left to right: a right-aligned
 * panel of extra-item labels, a mark display, and the row's text. Label arrays are sized to the
 * model's index-item count and rebuilt only when that count changes. valueLabels hold every
 * index-item expression and are never shown; LabelRowPanel measures them, so every row reserves
 * the same width for the item column.
 */
package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import solsavo.viewer.IndexItem;

class ElementRenderer extends JComponent implements ListCellRenderer {

    JLabel[] valueLabels = new JLabel[0];
    JLabel[] valueSeparators = new JLabel[0];
    private JLabel[] itemLabels = new JLabel[0];
    private JLabel[] itemSeparators = new JLabel[0];
    private JLabel defaultLabel = new JLabel();
    private JLabel textLabel;
    private JComponent itemsPanel = new LabelRowPanel(this);
    private StringListView.MarkDisplay markDisplay;
    
    private static Color highlightColor = new Color(220, 220, 255);
    
    
    public ElementRenderer() {
        itemsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        textLabel = new JLabel();
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        markDisplay = new StringListView.MarkDisplay();
        add(itemsPanel);
        add(markDisplay);
        add(textLabel);
    }
    
    
    public @Override Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Values or models of any other type get the renderer back unchanged, still showing
        // whatever the previous cell set.
        if (!(value instanceof StringListView.LMElement)) return this;
        ListModel model = list.getModel();
        if (!(model instanceof StringListView.LM)) return this;
        StringListView.LM listModel = (StringListView.LM) model;
        
        int itemCount = listModel.indexItems == null ? 0 : listModel.indexItems.size();
        int separatorCount = Math.max(0, itemCount - 1);
        // Rebuilding only on a count change lets the same labels be reused across cells; with
        // three index items there are three labels and two "," separators.
        if (itemCount != valueLabels.length) {
            // Reinitialize.
            valueLabels = new JLabel[itemCount];
            for (int i = 0; i < itemCount; i++) valueLabels[i] = new JLabel();
            valueSeparators = new JLabel[separatorCount];
            for (int i = 0; i < separatorCount; i++) {
                valueSeparators[i] = new JLabel();
                valueSeparators[i].setText(",");
            }
            
            itemsPanel.removeAll();
            itemLabels = new JLabel[itemCount];
            for (int i = 0; i < itemCount; i++) itemLabels[i] = new JLabel();
            itemSeparators = new JLabel[separatorCount];
            for (int i = 0; i < separatorCount; i++) {
                itemSeparators[i] = new JLabel();
                itemSeparators[i].setText(",");
            }
            for (int i = 0; i < itemCount; i++) {
                itemsPanel.add(itemLabels[i]);
                if (i < itemCount - 1) itemsPanel.add(itemSeparators[i]);
            }
        }
        for (int i = 0; i < itemCount; i++) {
            valueLabels[i].setText(((IndexItem) listModel.indexItems.get(i)).getExpression());
        }
        
        StringListView.LMElement element = (StringListView.LMElement) value;
        int extraCount = element.extras == null ? 0 : element.extras.size();
        // Collapsing the mark display when the model has no index items hides that column
        // entirely.
        markDisplay.collapsed = itemCount == 0;
        markDisplay.showMark = extraCount > 0;
        
        // Assumes an element has no more extras than the model has index items; otherwise
        // itemLabels[i] runs past its end. For three items and one extra, label 0 is shown while
        // labels 1 and 2 and both separators are hidden.
        for (int i = 0; i < extraCount; i++) {
            IndexItem item = (IndexItem) element.extras.get(i);
            itemLabels[i].setText(item.getExpression());
            itemLabels[i].setVisible(true);
            itemLabels[i].setForeground(item.isPrevious() ? Color.gray : Color.black);
            if (i > 0) itemSeparators[i - 1].setVisible(true);
        }
        for (int i = extraCount; i < itemCount; i++) {
            itemLabels[i].setVisible(false);
            if (i > 0) itemSeparators[i - 1].setVisible(false);
        }
                
        // The text label is opaque only when selected, so the highlight colour appears only then.
        textLabel.setOpaque(isSelected);
        textLabel.setBackground(isSelected ? highlightColor : Color.white);
        // defaultLabel supplies the look-and-feel's default foreground for unmarked elements.
        textLabel.setForeground(element.selected ? Color.red : defaultLabel.getForeground());
        textLabel.setText(element.text);
        
        return this;
    }
    
    public @Override void updateUI() {
        if (defaultLabel != null) defaultLabel.updateUI();
        // valueLabels, valueSeparators and defaultLabel are never added to a container, so they
        // only receive look-and-feel changes through this method.
        for (JLabel label : valueLabels) label.updateUI();
        for (JLabel label : valueSeparators) label.updateUI();
        super.updateUI();
    }
    
}
