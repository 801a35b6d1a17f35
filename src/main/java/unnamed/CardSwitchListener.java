/*
 * Switches a card panel to the card named by the newly selected combo-box item, then refreshes
 * whether the dialog's model selector shows details, based on OptionsDialog.filterMatches.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CardSwitchListener implements ItemListener {
    private CardLayout cardLayout;
    private JPanel cardPanel;
    final OptionsDialog dialog;

    public CardSwitchListener(OptionsDialog dialog, JPanel cardPanel, CardLayout cardLayout) {
        this.dialog = dialog;
        this.cardPanel = cardPanel;
        this.cardLayout = cardLayout;
    }

    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored, so each change of item acts only once, for the item just
        // chosen.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        JComboBox comboBox = (JComboBox) e.getSource();
        // The selected item must be a String naming a card added to cardPanel; CardLayout.show
        // does nothing for an unknown name.
        String selected = (String) comboBox.getSelectedItem();
        cardLayout.show(cardPanel, selected);
        onSelectionChanged();
    }

    public void onSelectionChanged() {
        // Does nothing while the dialog has no model selector; being public, it can re-sync the
        // detail flag without switching cards.
        if (dialog.modelSelector != null)
            dialog.modelSelector.setShowDetails(OptionsDialog.filterMatches(dialog));
    }
}
