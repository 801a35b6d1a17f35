/*
 * Toggle item built from two models and a component; it keeps a frame reference and returns one of
 * two decoded constant strings as its tool tip.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * Toggle item whose tool tip depends on its selection state.
 *
 */
class ToolTipItem extends ToggleItem {

    final MainFrame frame;

    	
    	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};
	

    ToolTipItem(
                MainFrame _frame,
                ToggleModel model1,
                ToggleModel model2,
                Component component) {
        super(model1, model2, component);

        this.frame = _frame;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // The tip is worked out on each request, so it always follows the current selection
        // without needing a listener.
        if(isSelected())
        {
            return strings[0];
        }
        return strings[1];
    }

    private static char[] decodeChars(final String n) {
		final char[] l=n.toCharArray();
		if (l.length== 1)
			l[0]^=0x18;
		return l;
	}

	/**
	 * XORs each character with one of five keys chosen by its index modulo five and interns the
	 * result; decodeChars adds an extra XOR only for single-character input.
	 */
	private static String decodeString(final char[] l) {
		for(int b=0;b<l.length;++b){
			int a1;
			switch(b%5){case 0:a1=5;break;case 1:a1=88;break;case 2:a1=54;break;case 3:a1=34;break;default:a1=24;break;}
			l[b]=(char)(l[b]^a1);
		}
		return new String(l).intern();
	}
}
