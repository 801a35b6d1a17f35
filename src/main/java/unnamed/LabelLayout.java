/*
 * Reads one label's layout spec from an XML element and keeps it for a ControlPanel. It parses the
 * required layout bounds and fixed-size flag, a list of LayoutState entries, an optional source
 * block with position, alignment and visibility, and a ValueViewModel built from the required view
 * child. Child element names come from a static string table. Static accessors expose the parsed
 * fields, and setDirty is the only method that changes a field after construction.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

class LabelLayout {
	private ValueViewModel item;
	private Rectangle bounds;
	private Point location;
	private boolean fixedSize;
	private LabelHorzPosition horzPosition;
	private LabelVertPosition vertPosition;
	private boolean visible;
	private boolean hidden;
	/**
	 * Holds one LayoutState per matching child of the spec, in document order.
	 */
	private List items;
	/**
	 * Starts false and is changed only through setDirty.
	 */
	private boolean dirty;
	final ControlPanel controlPanel;
	private static String[] encodedStrings = {
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars(""))};
	public LabelLayout(ControlPanel cPanel, Element spec, Map scopePrefixMap, ConfigSource configSource, Value viewer, String prefix) throws ValidationException {
		this.controlPanel = cPanel;
		// Defaults to true and is overwritten only when the source block has the visibility child.
		this.visible = true;
		Boolean jsrc = XmlUtil.getChildBoolean(spec, encodedStrings[9], false);
		// When the hidden lookup yields null it is read as false.
		this.hidden = jsrc == null ? false : jsrc.booleanValue();
		Element layoutElem = XmlUtil.getRequiredChild(spec, encodedStrings[2], true);
		// booleanValue is called directly on this lookup, so a null result here throws
		// NullPointerException.
		this.fixedSize = XmlUtil.getChildBoolean(layoutElem, encodedStrings[3], true).booleanValue();
		this.bounds = new Rectangle();
		this.bounds.x = XmlUtil.getChildInt(layoutElem, "", true).intValue();
		this.bounds.y = XmlUtil.getChildInt(layoutElem, "", true).intValue();
		this.bounds.width = XmlUtil.getChildInt(layoutElem, "", true).intValue();
		this.bounds.height = XmlUtil.getChildInt(layoutElem, "", true).intValue();
		List states = XmlUtil.getChildren(spec, encodedStrings[6]);
		// Presized to the number of state children.
		this.items = new ArrayList(states.size());
		Iterator it = states.iterator();
		while (it.hasNext()) {
			Element st = (Element)it.next();
			LayoutState state = new LayoutState();
			// Each state takes its count, label, width and height from its own children; the size
			// object from getSize is changed in place.
			LayoutState.setCount(state, XmlUtil.getChildInt(st, encodedStrings[10], true).intValue());
			LayoutState.setLabel(state, XmlUtil.getChildText(st, encodedStrings[4], true));
			LayoutState.getSize(state).width = XmlUtil.getChildInt(st, "", true).intValue();
			LayoutState.getSize(state).height = XmlUtil.getChildInt(st, "", true).intValue();
			this.items.add(state);
		}
		// This lookup may return null. In that case the whole block is skipped, leaving location,
		// horzPosition and vertPosition null and visible true.
		Element sourceElem = XmlUtil.getRequiredChild(spec, encodedStrings[8], false);
		if (sourceElem != null) {
			Integer x = XmlUtil.getChildInt(sourceElem, "", false);
			Integer y = XmlUtil.getChildInt(sourceElem, "", false);
			// A location is set only when both coordinates are present; one coordinate on its own
			// is ignored.
			if (x != null && y != null) {
				this.location = new Point(x.intValue(), y.intValue());
			}
			String s = XmlUtil.getChildText(sourceElem, "", false);
			if (s != null) {
				try {
					// Text that is not exactly the name of an enum constant is swallowed, so the
					// position stays null.
					this.horzPosition = LabelHorzPosition.valueOf(s);
				} catch (IllegalArgumentException e) {}
			}
			s = XmlUtil.getChildText(sourceElem, "", false);
			if (s != null) {
				try {
					this.vertPosition = LabelVertPosition.valueOf(s);
				} catch (IllegalArgumentException e) {}
			}
			Boolean visible = XmlUtil.getChildBoolean(sourceElem, encodedStrings[1], false);
			if (visible != null) {
				this.visible = visible.booleanValue();
			}
		}

		Element viewElem = XmlUtil.getRequiredChild(spec, encodedStrings[0], true);
		String scope = XmlUtil.getChildText(spec, encodedStrings[5], false);
		Scope.Test entityScope = null;
		if (scope != null) {
			// The scope text is resolved through ControlPanel.scopeTests and cast to Scope.Test;
			// with no scope child, the view model gets a null scope.
			entityScope = (Scope.Test)ControlPanel.scopeTests.get(scope);
		}
		String label = XmlUtil.getChildText(spec, encodedStrings[7], false);
		// Reads cPanel's source and default settings, so cPanel must not be null here.
		this.item = new ValueViewModel(cPanel.source, viewElem, scopePrefixMap, cPanel.getDefaultSettings(), entityScope, configSource, viewer, prefix, label);

	}

	/**
	 * These static accessors return the live objects, so a caller that changes the returned
	 * Rectangle, Point or List changes this layout.
	 */
	static Rectangle getBounds(LabelLayout layout) {
		return layout.bounds;
	}

	static ValueViewModel getItem(LabelLayout layout) {
		return layout.item;
	}

	static boolean isFixedSize(LabelLayout layout) {
		return layout.fixedSize;
	}

	static boolean isHidden(LabelLayout layout) {
		return layout.hidden;
	}

	static boolean isDirty(LabelLayout layout) {
		return layout.dirty;
	}

	static List getItems(LabelLayout layout) {
		return layout.items;
	}

	static Point getLocation(LabelLayout layout) {
		return layout.location;
	}

	static LabelHorzPosition getHorzPosition(LabelLayout layout) {
		return layout.horzPosition;
	}

	static LabelVertPosition getVertPosition(LabelLayout layout) {
		return layout.vertPosition;
	}

	static boolean isVisible(LabelLayout layout) {
		return layout.visible;
	}

	static boolean setDirty(LabelLayout layout, boolean dirty) {
		layout.dirty = dirty;
		// Returns the value just stored so the call can be used inside an expression.
		return dirty;
	}

private static char[] scrambleChars(String chars){
char[] thisChars = chars.toCharArray();
if (thisChars.length == 1) thisChars[0] ^= 0x28;
return thisChars;
}

// Undoes the XOR obfuscation of the string constants.
private static String unscrambleString(char[] chars) {
int i = 0;
int size = chars.length;

while (i < size) {
switch (i % 5) {
case 0:
chars[i] ^= 0x47;
break;
case 1:
chars[i] ^= 0xc;
break;
case 2:
chars[i] ^= 0x24;
break;
case 3:
chars[i] ^= 0x41;
break;
default:
chars[i] ^= 0x28;
break;
}

i++;
}
String result = new String(chars).intern();
return result;

}

}
