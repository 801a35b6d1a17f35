/*
 * Drives card navigation in the new-project wizard. One command moves forward with per-page
 * validation, another moves back, a third hides the dialog, and the last card's button text
 * creates the project. Every change to currentCard is followed by updateCard. When the project
 * type is enabled, card 1 is skipped in both directions.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardNavigationListener implements ActionListener {

	final NewProjectDialog dialog;

	    	private static String[] strings = {
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars(""))// NOI18N
	};
	
	WizardNavigationListener(NewProjectDialog dialog) {
        super();
        this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
        final String command = event.
            getActionCommand();

        if(command.equals(strings[2])) {
            // Forward movement stops at the last index, which is length minus one.
            if(dialog.currentCard >= (dialog.cardPanels.length - 1)) {
                return;
            }

            //validate user input on first page
            if(dialog.currentCard == 0) {
                if(!dialog.validateFirstPage()) {
                    return;
                }
            }

            //validate user input on second page
            if(dialog.currentCard == 1) {
                if(!dialog.validateKeys()) {
                    return;
                }
            }

            // Example: on card 0 with projectType enabled, the two increments take the index from
            // 0 to 2.
            if(dialog.currentCard == 0 &&
               dialog.projectType.enabled) {
			    dialog.currentCard++;
            }

            dialog.currentCard++;
            dialog.updateCard();
        }
        else if(command.equals(strings[1])) {
            if(dialog.currentCard < 1) {
                return;
            }

            // Mirrors the forward skip: from card 2 with projectType enabled, the index goes back
            // to 0.
            if(dialog.currentCard == 2 &&
               dialog.projectType.enabled) {
			    dialog.currentCard--;
            }

            dialog.currentCard--;
            dialog.updateCard();
            // After moving back, focus returns to the next button.
            dialog.nextButton.requestFocusInWindow();
        }
        else if(command.equals(strings[0])) {
            dialog.setVisible(false);
        }
        else if(command.equals(dialog.lastCardButtonText)) {
            dialog.createProject();
        }
	}

	private static char[] decodeChars(final String n) {
		final char[] l=n.toCharArray();
		if (l.length== 1)
			l[0]^=8;
		return l;
	}

	private static String decodeString(final char[] l)
	{
		for(int b=0;b<l.length;++b){
			int a1;
			switch(b%5){case 0:a1=71;break;case 1:a1=86;break;case 2:a1=104;break;case 3:a1=26;break;default:a1=8;break;}
			l[b]=(char)(l[b]^a1);
		}
		return new String(l).intern();
	}
}
