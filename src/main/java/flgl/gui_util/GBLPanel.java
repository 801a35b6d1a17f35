/*
 * Builds forms on a GridBagLayout by keeping one shared GridBagConstraints that each add rewrites
 * from a bit-flag word before registering the component. setFlags turns the flag bits into insets
 * taken from spacing, weights, fill, anchor and gridwidth, and every helper (labels, buttons,
 * check boxes, spacers, button boxes and panels) goes through it. The button helpers split a
 * '~'-separated label string into one JButton per piece. Because the constraints object persists
 * between calls, a value such as gridheight from setGridHeight carries over to later adds until
 * changed. finish drops the layout and the constraints, so it must come after the last add.
 */
package flgl.gui_util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
   <p>This subclass of <code>JPanel</code> uses a
   <code>GridBagLayout</code> and has a
   simple interface to an underlying <code>GridBagConstraints</code>
   which allows you to add components easily without managing the
   constraints of each component as you go along.</p>

   <P>The <code>add(...)</code> methods take care of setting up the
   layout, adding the component,
   and setting the internal constraints up in one swoop. */
public class GBLPanel extends JPanel {

    /**
     * Makes the component end its row (gridwidth REMAINDER), overriding any gridwidth argument.
     */
    public static final int LAST_IN_ROW = 1;

    /**
     * FILL_HORIZONTAL and FILL_VERTICAL together give GridBagConstraints.BOTH; either one alone
     * gives that single direction.
     */
    public static final int FILL_HORIZONTAL = 2;
    public static final int FILL_VERTICAL = 4;
    public static final int FILL_BOTH = FILL_HORIZONTAL | FILL_VERTICAL;
    private static final int fillMask = FILL_BOTH;

    /**
     * HOG weights are 1e-4 against the default 1e-8, so a hogging cell takes nearly all the spare
     * space from unflagged cells while still sharing evenly with other hogging cells.
     */
    public static final int HOG_WIDTH = 8;
    public static final int HOG_HEIGHT = 0x10;
    public static final int HOG_BOTH = HOG_WIDTH | HOG_HEIGHT;
    /**
     * REALLY_HOG weights are 1.0 and override the plain HOG bit on the same axis, since setFlags
     * checks them afterwards.
     */
    public static final int REALLY_HOG_WIDTH = 0x20;
    public static final int REALLY_HOG_HEIGHT = 0x40;
    public static final int REALLY_HOG_BOTH = REALLY_HOG_WIDTH | REALLY_HOG_HEIGHT;
    private static final int hogMask = HOG_BOTH | REALLY_HOG_BOTH;

    /**
     * Each FLUSH bit zeroes the inset on its side; without it that side gets spacing pixels.
     */
    public static final int FLUSH_LEFT = 0x80;
    public static final int FLUSH_RIGHT = 0x100;
    public static final int FLUSH_HORIZONTAL = FLUSH_LEFT | FLUSH_RIGHT;
    /**
     * The top inset is 0 unless SPACE_TOP is given, so vertical gaps normally come from the bottom
     * insets alone.
     */
    public static final int SPACE_TOP = 0x200;
    public static final int FLUSH_BOTTOM = 0x400;
    public static final int FLUSH_ALL = FLUSH_HORIZONTAL | FLUSH_BOTTOM;
    /**
     * Gives a left inset of twice spacing, and wins over FLUSH_LEFT because setFlags applies it
     * later.
     */
    public static final int DOUBLE_SPACE_LEFT = 0x800;
    private static final int flushMask = FLUSH_ALL | SPACE_TOP | DOUBLE_SPACE_LEFT;
    
    /**
     * The four directions are separate bits, and combining two adjacent ones, such as NORTH |
     * EAST, selects the diagonal anchor.
     */
    public static final int ANCHOR_NORTH = 0x1000;
    public static final int ANCHOR_SOUTH = ANCHOR_NORTH << 1;
    public static final int ANCHOR_EAST = ANCHOR_NORTH << 2;
    public static final int ANCHOR_WEST = ANCHOR_NORTH << 3;
    public static final int ANCHOR_NORTHEAST = ANCHOR_NORTH | ANCHOR_EAST;
    public static final int ANCHOR_NORTHWEST = ANCHOR_NORTH | ANCHOR_WEST;
    public static final int ANCHOR_SOUTHEAST = ANCHOR_SOUTH | ANCHOR_EAST;
    public static final int ANCHOR_SOUTHWEST = ANCHOR_SOUTH | ANCHOR_WEST;
    private static final int anchorMask = ANCHOR_NORTHEAST | ANCHOR_NORTHWEST | ANCHOR_SOUTHEAST | ANCHOR_SOUTHWEST;

    /**
     * Inset size in pixels for components added after it is set; button panels copy it when
     * created.
     */
    private int spacing = 8;
    private GridBagLayout layout = new GridBagLayout();
    private GridBagConstraints constraints = new GridBagConstraints();

    public GBLPanel() {
	// Passing false makes this panel not double-buffered.
	super(false);
	setLayout(layout);
    }

    /**
     * Frees the layout and constraints once building is over; any later add or setFlags call would
     * dereference null.
     */
    public void finish() {
	constraints = null;
	layout = null;
    }

    /**
     * The simplest form: one line of buttons, default-capable, using flags for placement.
     */
    public ButtonPanel addButtonPanel(String buttonText, String defaultText, int flags, ActionListener al) {
	return addButtonPanel(buttonText, defaultText, flags, LAST_IN_ROW, al, 1);
    }

    /** As per the <code>addButtonPanel(String, String, int,
	ActionListener)</code> but also supplies the rather rare
	functionality of saying that the
	buttons are <i>not</i> default capable. */
    public ButtonPanel addButtonPanel(String buttonText, String defaultText, int flags, ActionListener al, boolean notDef) {
	return addButtonPanel(buttonText, defaultText, flags, LAST_IN_ROW, al, 1, notDef);
    }

    /**
     * Same as the first overload, but lets the caller choose gridwidth.
     */
    public ButtonPanel addButtonPanel(String buttonText, String defaultText, int flags, int gridwidth, ActionListener al) {
	return addButtonPanel(buttonText, defaultText, flags, gridwidth, al, 1);
    }

    /** Again, see notes on the other one.  This is variant which
	allows the default capability determination. */
    public ButtonPanel addButtonPanel(String buttonText, String defaultText, int flags, int gridwidth, ActionListener al, boolean notDef){
	return addButtonPanel(buttonText, defaultText, flags, gridwidth, al, 1, notDef);
    }

    /**
     * Adds the number of lines the buttons are shared across, which ButtonPanelLayout divides by,
     * so it must be at least 1.
     */
    public ButtonPanel addButtonPanel(String buttonText, String defaultText, int flags, int gridwidth, ActionListener al, int columns) {
	return addButtonPanel(buttonText, defaultText, flags, gridwidth, al, columns, false);
    }

    /**
     * Builds one JButton per '~'-separated piece; e.g. "OK~Cancel" gives two buttons, while
     * "OK~~Cancel" also yields one with an empty label between them. The button whose text equals
     * defaultText becomes the root pane's default button, and if several match, the last one wins.
     */
    public ButtonPanel addButtonPanel(String buttonText, String defaultText, int flags, int gridwidth, ActionListener al, int columns, boolean notDef) {
	ButtonPanel panel = new ButtonPanel(spacing, columns);
        JButton def = null;
	int i = 0;

	// Button labels are separated by '~'
	while (i < buttonText.length()) {
	    int j = buttonText.indexOf('~', i);
	    if (j == -1)
		j = buttonText.length();
	    String b = buttonText.substring(i, j);
	    JButton button = new JButton(b);
	    if (notDef) button.setDefaultCapable(false);
            if (defaultText != null && b.equals(defaultText))
                def = button;
	    panel.add(button);
	    if (al != null)
		button.addActionListener(al);
	    i = j + 1;
	}

	// The shared constraints must be set for the panel before it is added, since setConstraints is
	// keyed on the component.
	setFlags(flags, gridwidth, true);
	layout.setConstraints(panel, constraints);
	this.add(panel);

        // Setting the default button needs this panel to be inside a root pane already; otherwise
        // an error and a stack trace go to standard error and no default is set.
        if (def != null) {
            JRootPane root = (JRootPane)SwingUtilities.getAncestorOfClass(JRootPane.class, this); 
            if (root == null) {
                System.err.println(errorMessage);
                Thread.dumpStack();
            }
            else
                root.setDefaultButton(def);
        }


	return panel;
    }

    public ButtonBox addButtonBox(String buttonText, int axis, ActionListener al, int flags) {
	// Buttons in a vertical box are made not default-capable unless the caller says otherwise.
	return addButtonBox(buttonText, axis, al, flags, axis == BoxLayout.Y_AXIS);
    }

    public ButtonBox addButtonBox(String buttonText, int axis, ActionListener al, int flags, boolean notDef) {
	ButtonBox box = new ButtonBox(axis);

	int i = 0;
	while (i < buttonText.length()) {
	    int j = buttonText.indexOf('~', i);
	    if (j == -1)
		j = buttonText.length();
	    String b = buttonText.substring(i, j);
	    JButton button = new JButton(b);
	    if (notDef) button.setDefaultCapable(false);
	    // An unbounded maximum size lets BoxLayout stretch each button across the box instead of
	    // stopping at its preferred size, so the buttons line up evenly.
	    button.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
	    box.add(button);
	    if (al != null)
		button.addActionListener(al);
	    i = j + 1;
	}

	// Goes through add(Component, int), so the box gets gridwidth 1 unless the flags contain
	// LAST_IN_ROW.
	return (ButtonBox)add(box, flags);
    }

    public JLabel addLabel(String label, int flags) {
	return (JLabel)add(new JLabel(label), flags);
    }

    public JLabel addLabel(String label, int flags, int gridwidth) {
	return (JLabel)add(new JLabel(label), flags, gridwidth);
    }

    /**
     * A zero-size panel that claims space only through the weights in its flags; FLUSH_ALL removes
     * its left, right and bottom insets and FILL_BOTH lets it grow.
     */
    public JPanel addSpacer(int flags) {
	JPanel p = new JPanel(false);
	p.setPreferredSize(new Dimension(0, 0));
	p.setMinimumSize(new Dimension(0, 0));
	return (JPanel)add(p, flags | FLUSH_ALL | FILL_BOTH);
    }

    public JButton addButton(String text, int flags, ActionListener a) {
	JButton b = new JButton(text);
	// Unlike addButtonPanel and addButtonBox, this does not skip a null listener.
	b.addActionListener(a);
	return (JButton)add(b, flags);
    }

    public JCheckBox addCheckBox(String text, int flags, boolean checked, ItemListener l) {
        JCheckBox cb = new JCheckBox(text, checked);
        cb.addItemListener(l);
        return (JCheckBox)add(cb, flags);
    }

    public JCheckBox addCheckBox(String text, int flags, boolean checked) {
        JCheckBox cb = new JCheckBox(text, checked);
        return (JCheckBox)add(cb, flags);
    }

    /**
     * Overrides Container.add(Component, int), so an int passed here is read as flags, never as an
     * insertion index.
     */
    @Override
    public Component add(Component component, int flags) {
	return add(component, flags, 1);
    }
    
    /**
     * Reuses the constraints exactly as left by the previous call, with no setFlags, so weights
     * changed by mulWeightY take effect only through this method.
     */
    public Component addConstrained(Component component) {
	layout.setConstraints(component, constraints);
	add(component);
	return component;
    }

    /**
     * The column position applies to this one component and is reset to RELATIVE afterwards, so
     * later adds flow on from it.
     */
    public Component add(Component component, int flags, int gridwidth, int gridx) {
	constraints.gridx = gridx;
	Component b = add(component, flags, gridwidth);
	constraints.gridx = GridBagConstraints.RELATIVE;
	return b;
    }

    /**
     * Explicit horizontal weight with near-zero vertical weight; setFlags runs with resetWeights
     * false, so HOG flags are ignored here and gridwidth is 1 unless LAST_IN_ROW is set.
     */
    public Component add(Component component, int flags, double weightx) {
	constraints.weightx = weightx;
	constraints.weighty = 1e-8;
	setFlags(flags, 1, false);
	layout.setConstraints(component, constraints);
	add(component);
	return component;
    }

    /**
     * The usual path: setFlags resets weights, the constraints are registered, and then the
     * component is added.
     */
    public Component add(Component component, int flags, int gridwidth) {
	setFlags(flags, gridwidth, true);
	layout.setConstraints(component, constraints);
	add(component);
	return component;
    }

    /**
     * Prepares the constraints for a following addConstrained without adding anything.
     */
    public void setFlags(int flags) {
	setFlags(flags, 1, true);
    }

    /**
     * Rebuilds the insets, weights, fill, anchor and gridwidth from scratch on each call, so no
     * flag carries over from the previous component except when resetWeights is false.
     */
    public void setFlags(int flags, int gridwidth, boolean resetWeights) {
	Insets insets = constraints.insets;
	insets.left = spacing;
	insets.right = spacing;
	insets.bottom = spacing;
	// Default insets: spacing on the left, right and bottom and none on top.
	insets.top = 0;
        
        // -- Flush update
	if ((flags & flushMask) != 0) {
	    if ((flags & FLUSH_LEFT) != 0)
		insets.left = 0;
	    if ((flags & FLUSH_RIGHT) != 0)
		insets.right = 0;
	    if ((flags & FLUSH_BOTTOM) != 0)
		insets.bottom = 0;
	    if ((flags & SPACE_TOP) != 0)
		insets.top = spacing;
	    if ((flags & DOUBLE_SPACE_LEFT) != 0)
		insets.left = spacing + spacing;
	}

        // -- Weights update
	if (resetWeights) {
	    // Default near-zero weights, if we're resetting and thus overriding
	    // any possible manual manipulation
	    constraints.weightx = 1e-8;
	    // 1e-8 rather than 0 keeps every cell slightly weighted, so spare space still divides when
	    // no component hogs it.
	    constraints.weighty = 1e-8;
            // Only bother mucking about if one of the weight possibilities
            // was piped in
            if ((flags & hogMask) != 0) {
                if ((flags & HOG_WIDTH) != 0)
                    constraints.weightx = 1e-4;
                if ((flags & HOG_HEIGHT) != 0)
                    constraints.weighty = 1e-4;
                if ((flags & REALLY_HOG_WIDTH) != 0)
                    constraints.weightx = 1.0;
                if ((flags & REALLY_HOG_HEIGHT) != 0)
                    constraints.weighty = 1.0;
            }
	}

        // -- Fill update
	constraints.fill = GridBagConstraints.NONE;
        // Only the two fill bits are read, and both together win over either alone.
        if ((flags & fillMask) != 0) {
            if ((flags & fillMask) == FILL_BOTH)
                constraints.fill = GridBagConstraints.BOTH;
            else if ((flags & FILL_HORIZONTAL) != 0)
                constraints.fill = GridBagConstraints.HORIZONTAL;
            else if ((flags & FILL_VERTICAL) != 0)
                constraints.fill = GridBagConstraints.VERTICAL;
        }

        // -- Anchor update
	constraints.anchor = GridBagConstraints.CENTER;

	if ((flags & anchorMask) != 0) {
	    // The diagonals are tested before the single directions. When opposite bits such as NORTH
	    // | SOUTH are given with no diagonal match, the first single direction in the order NORTH,
	    // SOUTH, EAST, WEST wins, here NORTH.
	    if ((flags & ANCHOR_NORTHEAST) == ANCHOR_NORTHEAST)
		constraints.anchor = GridBagConstraints.NORTHEAST;
	    else if ((flags & ANCHOR_NORTHWEST) == ANCHOR_NORTHWEST)
		constraints.anchor = GridBagConstraints.NORTHWEST;
	    else if ((flags & ANCHOR_SOUTHEAST) == ANCHOR_SOUTHEAST)
		constraints.anchor = GridBagConstraints.SOUTHEAST;
	    else if ((flags & ANCHOR_SOUTHWEST) == ANCHOR_SOUTHWEST)
		constraints.anchor = GridBagConstraints.SOUTHWEST;
	    else if ((flags & ANCHOR_NORTH) == ANCHOR_NORTH)
		constraints.anchor = GridBagConstraints.NORTH;
	    else if ((flags & ANCHOR_SOUTH) == ANCHOR_SOUTH)
		constraints.anchor = GridBagConstraints.SOUTH;
	    else if ((flags & ANCHOR_EAST) == ANCHOR_EAST)
		constraints.anchor = GridBagConstraints.EAST;
	    else if ((flags & ANCHOR_WEST) == ANCHOR_WEST)
		constraints.anchor = GridBagConstraints.WEST;
	}

        // -- General update
	if ((flags & LAST_IN_ROW) != 0)
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	else
	    constraints.gridwidth = gridwidth;
    }

    // -- Setters and getters

    public int getSpacing() { return spacing; }
    /**
     * Affects only components added afterwards, because insets are computed inside setFlags.
     */
    public void setSpacing(int space) { spacing = space; }

    /** The natural use of this method is to set the gridheight on the
        last component in a vertical cluster. */
    public void setGridHeight(int h) { constraints.gridheight = h; }

    /** Only to be used with caution, on known components, as it
	doesn't actually check for a nonzero weight factor */
    public void mulWeightY(double mul) { constraints.weighty *= mul; }

    // -- Button panel

    public static class ButtonBox extends JPanel {
	/**
	 * Stacks buttons along the given BoxLayout axis, either X_AXIS or Y_AXIS.
	 */
	public ButtonBox(int axis) {
	    super();
	    this.setLayout(new BoxLayout(this, axis));
	}

	/**
	 * Returns the first JButton whose label equals b exactly, or null when none matches.
	 */
	public JButton getButton(String b) {
	    Component[] ca = this.getComponents();
            for (int i = 0; i < ca.length; i++)
                if (ca[i] instanceof JButton)
                    if (((JButton)ca[i]).getText().equals(b))
                        return (JButton)ca[i];
            return null;
	}

	/**
	 * Changes only JButton children and leaves any other components as they are.
	 */
	public void setButtonsEnabled(boolean enable) {
	    Component[] ca = this.getComponents();
            for (int i = 0; i < ca.length; i++)
                if (ca[i] instanceof JButton)
                    ((JButton)ca[i]).setEnabled(enable);
        }
    }

    /**
     * Holder for the buttons placed by ButtonPanelLayout, which reads spacing and columns directly
     * from these fields.
     */
    public static class ButtonPanel extends JPanel {

	int spacing = 8;
        /**
         * Number of lines the buttons are divided into; the layout divides by it, so zero is not
         * allowed.
         */
        int columns;

	public ButtonPanel(int spacing, int columns) {
	    super();
	    this.spacing = spacing;
            this.columns = columns;
	    // The layout keeps a reference back to this panel, which maxButtonWidth uses to find its
	    // buttons.
	    this.setLayout(new ButtonPanelLayout(this));
	}

	public int getSpacing() { return spacing; }
	public void setSpacing(int s) { spacing = s; }

	/**
	 * Same lookup as in ButtonBox: first exact label match, or null.
	 */
	public JButton getButton(String b) {
	    Component[] ca = this.getComponents();
            for (int i = 0; i < ca.length; i++)
                if (ca[i] instanceof JButton)
                    if (((JButton)ca[i]).getText().equals(b))
                        return (JButton)ca[i];
            return null;
	}

	public void setButtonsEnabled(boolean enable) {
	    Component[] ca = this.getComponents();
            for (int i = 0; i < ca.length; i++)
                if (ca[i] instanceof JButton)
                    ((JButton)ca[i]).setEnabled(enable);

        }

    }

    // -- Error message
    private static String errorMessage = xorToString(stringToChars(""));

    /**
     * A one-character input has its only char XORed with a fixed value; longer or empty input
     * passes through unchanged.
     */
    private static char[] stringToChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] = (char)(ca[0] ^ 'H');
        return ca;
    }

    /**
     * XORs each char with one of five fixed values chosen by its position modulo 5, then returns
     * the interned result.
     */
    private static String xorToString(char[] ca) {
        for (int i = 0; i < ca.length; i++)
            switch(i % 5) {
            case 0: ca[i] = (char)(ca[i] ^ 'M');
                break;
            case 1: ca[i] = (char)(ca[i] ^ 'E');
                break;
            case 2: ca[i] = (char)(ca[i] ^ 'b');
                break;
            case 3:ca[i] = (char)(ca[i] ^ 0x15);
                break;
            default: ca[i] = (char)(ca[i] ^ 'H');
                break;
            }
        return new String(ca).intern();
    }

}
