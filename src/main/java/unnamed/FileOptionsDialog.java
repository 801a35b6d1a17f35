/*
 * Builds a dialog with a label and a pre-checked box for each requested flag, shows it, and turns
 * the box states into a DeleteFileOptions result. The flags OPEN, IN_PROJECTS, IS_PROJECT and
 * HAS_CLASSES each add their own pair. MULTIPLE only chooses between two texts for each pair. All
 * texts come from a static table built at class load by passing each entry through toCharArrayXor
 * and then decode. After setVisible returns, a flag written by the button listener decides between
 * null and the options.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

import solsavo.tool.SolsaVoDialog;

/**
 * Shows a simple dialog for setting file options.
 */

public class FileOptionsDialog {
    /**
     * showOptionsDialog reads these entries by fixed index, so reordering them changes which text
     * appears on each label, box, button and title.
     */
    private static String[] strings = { 
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) ),
		decode( toCharArrayXor( "" ) )
	};

    /**
     * Gets the user's choice of file open options.
     * @param name the text to show at the top of the dialog.
     * @param flags the flags to show in the dialog.
     * @param parent the dialog or frame to use as the owner window.
     * @return the file options chosen by the user, or null if the dialog was not confirmed.
     */

    public static DeleteFileOptions showOptionsDialog(String name, EnumSet flags, Component parent) {
        final boolean multiple = flags.contains(OpenFlag.MULTIPLE);
        GBLPanel panel = new LayoutPanel();
        TextSelections selections = new TextSelections(name);
        panel.add(selections, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        // Each box stays null when its flag is absent, and the result below turns a null box into
        // false.
        JCheckBox openBox = null;
        if(flags.contains(OpenFlag.OPEN)) {
            panel.addLabel(multiple ? strings[9] : strings[11], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            openBox = new JCheckBox(multiple ? strings[7] : strings[8], true);
            panel.add(openBox, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
        }
        JCheckBox buildBox = null;
        if(flags.contains(OpenFlag.IN_PROJECTS)) {
            panel.addLabel(multiple ? strings[12] : strings[4], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            buildBox = new JCheckBox(multiple ? strings[1] : strings[16], true);
            panel.add(buildBox, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
        }
        JCheckBox projectBox = null;
        if(flags.contains(OpenFlag.IS_PROJECT)) {
            panel.addLabel(multiple ? strings[5] : strings[14], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            projectBox = new JCheckBox(multiple ? strings[13] : strings[6], true);
            panel.add(projectBox, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
        }
        JCheckBox classViewBox = null;
        if(flags.contains(OpenFlag.HAS_CLASSES)) {
            panel.addLabel(multiple ? strings[0] : strings[3], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            // This box uses the same text whether or not MULTIPLE is set.
            classViewBox = new JCheckBox(strings[10], true);
            panel.add(classViewBox, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
        }
        panel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);
        final JDialog dialog = SolsaVoDialog.createDialog(parent, true);
        dialog.getContentPane().add(panel);
        // The one-element array is handed to the listener at construction so that it can record a
        // choice, which this method reads after setVisible returns.
        final boolean[] cancel = new boolean[1];
        panel.addButtonPanel(strings[17], strings[15], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new OptionsButtonListener(cancel, dialog));
        panel.finish();
        dialog.setTitle(strings[2]);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        // Options are returned only when the listener has set the element to true; while it keeps
        // its initial false, the method returns null.
        if(!cancel[0]) return null;
        return new DeleteFileOptions(openBox != null && openBox.isSelected(),
                buildBox != null && buildBox.isSelected(),
                projectBox != null && projectBox.isSelected(),
                classViewBox != null && classViewBox.isSelected());
    }

	/**
	 * A one-character input has that character XORed with a fixed constant before decode runs;
	 * empty and longer inputs pass through unchanged.
	 */
	private static char[] toCharArrayXor( String s ) {
		char[] res = s.toCharArray();
		if( res.length == 1 ) res[0] ^= 0x76;
		return res;
	}

	/**
	 * XORs each character in place with one of five constants chosen by its index modulo 5, then
	 * interns the result so that equal texts share one instance.
	 */
	private static String decode( char[] c ) {
		int i = 0, l = c.length;
		for( ; i < l ; i++ ) {
			c[i] ^= ( ( i % 5 ) == 0 ? 0x4a : ( ( i % 5 ) == 1 ? 0x53 : 
				( ( i % 5 ) == 2 ? 0x54 : ( ( i % 5 ) == 3 ? 0x13 : 0x76 ) ) ) );
		}
		return new String( c ).intern();
	}
}
