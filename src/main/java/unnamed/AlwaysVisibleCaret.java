/*
 * Swing caret that ignores requests to hide the selection, always passing true to the base caret
 * so highlighted text stays shown.
 */
package unnamed;

import javax.swing.plaf.basic.BasicTextUI;

class AlwaysVisibleCaret extends BasicTextUI.BasicCaret {

	final BrowserFrame browser;

	AlwaysVisibleCaret(BrowserFrame browser) {
		this.browser = browser;
	}

	@Override
	public void setSelectionVisible(boolean b)
	{
		super.setSelectionVisible(true);
	}

}
