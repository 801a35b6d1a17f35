package unnamed;

import java.awt.CardLayout;

import javax.swing.JPanel;

class CardSwitchListener extends CardTab { // listen for card switch

	final OptionsDialog e;

	CardSwitchListener(OptionsDialog e, JPanel wClient, CardLayout layout) {
		super(e, wClient, layout);
		
		this.e = e;
	}

	public void onSelectionChanged() {
		if (e.modelSelector != null)
		    e.modelSelector.select(OptionsDialog._access$2500(e));
	}

} // class CardSwitchListener
