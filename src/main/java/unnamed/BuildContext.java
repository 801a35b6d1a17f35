/*
 * Holds the setup for one viewer: the expression, name, factory, scope and value source fixed at
 * construction, plus panels, label placement and anchor set later. The panel, control, subview and
 * label setters return early when nothing changed, and otherwise call every listener's onOpen with
 * the shared default event. setAnchor calls onClose with the default or the alternate event, and
 * stateChanged calls onChange. update hands the viewer back to the factory through
 * onViewerChanged. Listeners are kept in an ArrayList created on the first addListener and are
 * called in the order they were added.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Value;

public class BuildContext implements ViewerInitData {

    private String expression;
    private boolean needParen;
    private String name;
    private ViewFactory evaluator;
    private Viewer viewer;
    private Scope scope;
    private boolean expandable;
    private boolean autoUpdate;
    private TreeSource valueSource;
    private JComponent mainPanel;
    private JComponent leftPanel;
    private JComponent rightPanel;
    /**
     * Set only together with a main panel, by setMainPanel or setPanels.
     */
    private int panelIndex;
    private JComponent controls;
    private JComponent subviewPanel;
    private SubviewerPosition subviewPosition;
    private Point labelPosition;
    private Anchor anchor;
    private LabelHorzPosition labelHorz;
    private LabelVertPosition labelVert;
    private Point altLabelPosition;
    private LabelHorzPosition altLabelHorz;
    private LabelVertPosition altLabelVert;
    private boolean indexable;
    /**
     * Stays null until the first addListener; the notify methods and removeListener treat null as
     * having no listeners.
     */
    private List listeners;
    /**
     * Both events are created once in the constructor and reused for every notification; the
     * default one carries false and the alternate one true.
     */
    private FlagChangeEvent defaultState;
    private FlagChangeEvent alternateState;

    /**
     * Built once at class load; showValue prints element 0 before the heading and element 1
     * between the heading and the value.
     */
    private static String[] encodedStrings = {

            decodeString(decodeChars("")),

            decodeString(decodeChars(""))
    };

    /**
     * The anchor starts at TOP_LEFT. The parameters are stored as they come, with isVolatile kept
     * as needParen and useBraces as expandable.
     */
    public BuildContext(String path, boolean isVolatile, String id, ViewFactory factory, Viewer widget, Scope scopeRef, boolean useBraces, TreeSource source) {
        anchor = Anchor.TOP_LEFT;
        defaultState = new FlagChangeEvent(this, false);
        alternateState = new FlagChangeEvent(this, true);

        expression = path;
        needParen = isVolatile;
        name = id;
        evaluator = factory;
        viewer = widget;
        scope = scopeRef;
        expandable = useBraces;
        valueSource = source;
    }


    public String getExpression() {
        return expression;
    }

    public boolean getNeedParen() {
        return needParen;
    }


    public String getName() {
        return name;
    }

    public Scope getScope() {
        return scope;
    }

    public void update() {
        // Returns quietly if either the viewer or the factory is null; otherwise it passes 0 as
        // the second argument of onViewerChanged.
        Viewer viewerRef = viewer;
        ViewFactory factoryRef = evaluator;
        if (viewerRef == null || factoryRef == null) {
            return;
        }
        factoryRef.onViewerChanged(viewerRef, 0);
    }

    public boolean isExpandable() {
        return expandable;
    }

    public TreeSource getValueSource() {
        return valueSource;
    }

    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
    }

    public void showValue(Value value, String heading, Scope scope) {

        // Writes one line to standard error: piece 0, the heading, piece 1, then the value in its
        // string form.
        System.err.println(encodedStrings[0] + heading + encodedStrings[1] + value);
    }

    public void setMainPanel(JComponent panel, int index) {
        // Only the identity of the panel object is compared, so a call with the same panel and a
        // new index returns early and keeps the old index.
        if (mainPanel == panel) {
            return;
        } else {
            mainPanel = panel;
            panelIndex = index;
            notifyPanelsChanged();
            return;
        }
    }

    public JComponent getMainPanel() {
        return mainPanel;
    }

    public void setPanels(JComponent panel, JComponent leftComponent, JComponent rightComponent, int index) {
        // Returns early only when all three components are the same objects as before; a new index
        // on its own does not count as a change.
        if (mainPanel == panel && leftPanel == leftComponent && rightPanel == rightComponent) {
            return;
        } else {
            mainPanel = panel;
            leftPanel = leftComponent;
            rightPanel = rightComponent;
            panelIndex = index;
            notifyPanelsChanged();
            return;
        }
    }

    public JComponent getLeftPanel() {
        return leftPanel;
    }

    public JComponent getRightPanel() {
        return rightPanel;
    }

    public int getPanelIndex() {
        return panelIndex;
    }

    public void setControls(JComponent component) {
        if (controls == component) {
            return;
        } else {
            controls = component;
            notifyPanelsChanged();
            return;
        }
    }

    public JComponent getControls() {
        return controls;
    }

    public void setSubviewPanel(JComponent component, SubviewerPosition position) {
        // Only the component is compared, so with the same component a new position is not stored.
        if (subviewPanel == component) {
            return;
        } else {
            subviewPanel = component;
            subviewPosition = position;
            notifyPanelsChanged();
            return;
        }
    }

    public JComponent getSubviewPanel() {
        return subviewPanel;
    }

    public SubviewerPosition getSubviewPosition() {
        return subviewPosition;
    }

    public void setLabelPos(Point defaultPos, LabelHorzPosition defaultHorz, LabelVertPosition defaultVert, Point altPos, LabelHorzPosition altHorz, LabelVertPosition altVert) {
        // Points are compared first by reference and then with equals, so a null and a non-null
        // point differ, while a new Point(3, 4) against a stored Point(3, 4) does not. The enum
        // positions are compared by identity. Any one difference replaces all six values and fires
        // a single notification.
        if (labelPosition != defaultPos && (labelPosition == null || !labelPosition.equals(defaultPos)) || defaultHorz != labelHorz || defaultVert != labelVert || altLabelPosition != altPos && (altLabelPosition == null || !altLabelPosition.equals(altPos)) || altHorz != altLabelHorz || altVert != altLabelVert) {
            labelPosition = defaultPos;
            labelHorz = defaultHorz;
            labelVert = defaultVert;
            altLabelPosition = altPos;
            altLabelHorz = altHorz;
            altLabelVert = altVert;
            notifyPanelsChanged();
            return;
        } else {
            return;
        }
    }

    public void setAnchor(Anchor newAnchor, boolean alternate) {
        // The alternate flag only chooses which event the listeners receive; there is one anchor,
        // and an unchanged anchor sends nothing.
        if (anchor == newAnchor) {
            return;
        } else {
            anchor = newAnchor;
            notifyAnchorChanged(alternate);
            return;
        }
    }

    public Point getLabelPosition(boolean alternate) {
        // true selects the alternate label settings and false the default ones; getLabelHorz and
        // getLabelVert work the same way.
        return alternate ? altLabelPosition : labelPosition;
    }

    public LabelHorzPosition getLabelHorz(boolean alternate) {
        return alternate ? altLabelHorz : labelHorz;
    }

    public LabelVertPosition getLabelVert(boolean alternate) {
        return alternate ? altLabelVert : labelVert;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void addListener(BuildContextListener listener) {
        // Adding the same listener twice stores it twice, so it is then notified twice per event;
        // removeListener drops one occurrence per call.
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }

    public void removeListener(BuildContextListener listener) {
        if (listeners == null) {
            return;
        } else {
            listeners.remove(listener);
            return;
        }
    }

    private void notifyPanelsChanged() {
        if (listeners != null) {
            // Walks the live list by index and always sends the default event, whichever setter
            // caused the change.
            for (int i = 0; i < listeners.size(); i++) {
                BuildContextListener listener = (BuildContextListener) listeners.get(i);
                listener.onOpen(defaultState);
            }

        }
    }

    private void notifyAnchorChanged(boolean alternate) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                BuildContextListener listener = (BuildContextListener) listeners.get(i);
                // alternate true sends the event built with true; otherwise the default event is
                // sent.
                listener.onClose(alternate ? alternateState : defaultState);
            }

        }
    }

    /**
     * Public, and sends onChange with the default event to each listener, unlike the private
     * notifiers that the setters use.
     */
    public void stateChanged() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                BuildContextListener listener = (BuildContextListener) listeners.get(i);
                listener.onChange(defaultState);
            }

        }
    }

    public void setIndexable(boolean indexable) {
        this.indexable = indexable;
    }

    public boolean isIndexable() {
        return indexable;
    }


    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // A single-character input has that character XORed with '!'; any other input comes back
        // unchanged as a new array.
        if (chars.length == 1) {
            chars[0] ^= '!';
        }
        return chars;
    }


    // XOR each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
        int count = chars.length;
        char[] buffer = chars;
        // Works in place on the passed array, so the caller's array is changed as well.
        for (int index = 0; count > index; index++) {

            char[] target = buffer;
            int pos = index;
            char ch = target[pos];
            int key;
            // The key follows the position modulo 5; for example, index 7 gives 7 % 5 = 2 and key
            // 3.
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;

                case 1:
                    key = 106;
                    break;

                case 2:
                    key = 3;
                    break;

                case 3:
                    key = 83;
                    break;

                default:
                    key = 33;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }

        // Interning makes equal results share one String instance.
        return (new String(buffer)).intern();
    }
}
