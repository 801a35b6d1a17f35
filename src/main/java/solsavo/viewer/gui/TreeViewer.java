/*
 * Shows a debugged value as a tree, with a combo of type options for the root and a subviewer for
 * the selected node. build wires the model, the saved selection and the subviewer, and buildGui
 * creates the combo and the tree. Each updateState picks the option, binds the root node, stores a
 * fresh ViewState and refreshes the subviewer; updateGui then copies that ViewState into the
 * widgets. Tree selections reach the subviewer through selectedValue and selectedName, which are
 * shared under selectionLock.
 */
package solsavo.viewer.gui;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.BuildContext;
import unnamed.ConfigSource;
import unnamed.DataSource;
import unnamed.ItemNode;
import unnamed.Selectable4;
import unnamed.UndoableComboBox;
import unnamed.TreeSource;
import unnamed.ValidationException;
import unnamed.XmlUtil;

public abstract class TreeViewer extends ViewerRoot
{
    private ViewState viewState;
    private String expression;  // Root expression for viewed value
    DataSource treeView;
    private ConfigSource rootNode;
    private boolean treeInitialized;
    JComboBox typeCombo;
    private String lastComboKey;
    /**
     * True while updateGui refills the combo, so TypeComboListener ignores the action events this
     * fires.
     */
    boolean updatingCombo;
    List options;

    private String typeName;
    Selectable4 selectedOption;
    private Type lastDeclaredType;
    private Type lastContextClass;

    TreeSource model;
    /**
     * Option text read from saved XML; it is used once by the next options recomputation and then
     * cleared.
     */
    private String pendingSelection;

    SubViewer subViewer;

    /**
     * Guards selectedValue and selectedName as a pair between TreeSelectionHandler and
     * setSelectionViewValue.
     */
    Object selectionLock = new Object();
    private Value shownValue;  // null is significant
    Value selectedValue;
    private String shownName;
    String selectedName;

    public TreeViewer() {
        super(true);
    }

    /**
     * True when both are null or when a.equals(b); one null and one non-null gives false.
     */
    private static boolean equalsNullSafe(Object a, Object b) {
        if (a != null && b != null)
            return a.equals(b);
        else
            return a == null && b == null;
    }

    public void destroy() {
        shownValue = null;
        selectedValue = null;
    }

    public void build(ViewerInitData initData, Element configElement) {
        super.build(initData, configElement);
        expression = initData.getExpression();
        BuildContext buildContext = (BuildContext)initData;
        model = buildContext.getValueSource();
        if (configElement != null)
            readSelection(configElement);
        subViewer = SubViewer.createSubViewer(this, initData);
    }

    public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context)
    throws ViewerException {
        ViewState state = new ViewState();
        int index = 0;
        Type declaredType = valueData.getEffectiveDeclaredType();
        Type contextClass = context.getContextClass();
        // Options are recomputed only on the first call or when the declared type or context class
        // changes, so a user's combo choice survives ordinary updates.
        if (options == null
                || !equalsNullSafe(lastDeclaredType, declaredType)
                || !equalsNullSafe(lastContextClass, contextClass)) {
            // This text serves as the combo key in updateGui; strings[3] is used in place of the
            // class name when there is no context class.
            typeName = declaredType.getName(context)
                + "" + ((contextClass == null) ? strings[3] : contextClass.getName(context));
            options = model.findCommon(declaredType, contextClass);
            // A pending saved selection takes priority over the current one and is consumed here.
            String previousSelection;
            if (pendingSelection != null) {
                previousSelection = pendingSelection;
                pendingSelection = null;
            }
            else
                previousSelection = (selectedOption == null) ? null : selectedOption.toString();
            int match = -1;
            // The default is the last enabled option, overridden by the last option whose text
            // matches. With A and B enabled, C disabled and previous text C, the index is 2; with
            // no match it is 1; with nothing enabled and no match it stays 0.
            for (int i = 0; i < options.size(); ++i) {
                Selectable4 option = (Selectable4)options.get(i);
                if (option.isEnabled())
                    index = i;  // Use the last enabled option
                if (option.toString().equals(previousSelection))
                    match = i;
            }
            if (match >= 0)
                index = match;
            selectedOption = (Selectable4)options.get(index);
        }
        state.options = options;
        state.typeName = typeName;
        lastDeclaredType = declaredType;
        lastContextClass = contextClass;
        state.selectedIndex = index;
        boolean initialUpdate;
        // The root node is created once; later calls rebind the same node to each new value.
        if (rootNode == null) {
            initialUpdate = true;
            rootNode = model.makeValueRef(
                valueData.getValue(), valueData.getEffectiveDeclaredType(),
                selectedOption, expression, getVIData().getNeedParen());
        }
        else {
            initialUpdate = false;
            model.bindValue(rootNode, valueData.getValue(),
                valueData.getEffectiveDeclaredType(), selectedOption);
        }
        viewState = state;

        // A reset update is passed on to the subviewer as an initial selection.
        setSelectionViewValue(context, updateData.isReset());
    }

    public void setSelectionViewValue(DebugContext context, boolean initialSelection) {
        Value newValue;
        String newName;
        synchronized (selectionLock) {
            newValue = selectedValue;
            newName = selectedName;
        }
        // Skipped when nothing is selected and nothing is shown, or when the same value (by
        // isSameNaN) is already shown under the same name.
        if (newValue == null && shownValue == null)
            return;
        if (newValue != null && shownValue != null
            && newValue.isSameNaN(shownValue) && equalsNullSafe(shownName, selectedName))
            return;
        String expression = "";

        // Taken before shownValue is overwritten. TreeSubviewUpdater adds the panel when this is
        // true and the new value is non-null, removes it when this is false and the new value is
        // null, and otherwise does nothing.
        boolean initialUpdate = shownValue == null;
        shownValue = newValue;
        shownName = newName;
        subViewer.setValue(newValue, context, expression, (newName == null) ? " " : newName, initialSelection);

        // Show or hide the subview panel on the event thread.
        SwingUtilities.invokeLater(new TreeSubviewUpdater(this, newValue, initialUpdate));
    }

    public void updateGui() {
        ViewState state = viewState;
        if (state == null)
            return;
        updatingCombo = true;
        // The combo is rebuilt only when the options key has changed, which otherwise keeps the
        // user's current choice.
        if (state.options != null && (lastComboKey == null || !lastComboKey.equals(state.typeName))) {
            typeCombo.removeAllItems();
            for (Iterator i = state.options.iterator(); i.hasNext(); )
                typeCombo.addItem(i.next());
            typeCombo.setSelectedIndex(state.selectedIndex);
            lastComboKey = state.typeName;
        }
        updatingCombo = false;
        // The tree root wraps rootNode and is set only once; expand runs on every update.
        if (!treeInitialized) {
            ItemNode rootItem = new ItemNode(rootNode, null, true, false);
            treeView.setRoot(rootItem);
            treeInitialized = true;
        }
        treeView.expand();
    }

    public void buildGui(JPanel mainPanel) {
        // Controls are built first and handed to VIData.setControls, while the tree goes into
        // mainPanel at the strings[2] BorderLayout position.
        buildControls();
        buildTree();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(treeView, strings[2]);
    }

    private void buildTree() {
        treeView = new ScrollableTree(this, true, true, false);
        treeView.setSource(model);
        treeView.setScope(getVIData().getScope());
        treeView.addTreeSelectionListener(
            new TreeSelectionHandler(this));
    }

    private void buildControls() {
        typeCombo = new UndoableComboBox();
        typeCombo.setMaximumRowCount(15);
        typeCombo.addActionListener(new TypeComboListener(this));
        GBLPanel controlPanel = new GBLPanel();
        controlPanel.addLabel(strings[1], GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM);
        controlPanel.add(typeCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_ALL);
        controlPanel.finish();
        getVIData().setControls(controlPanel);
    }

    public boolean toXML(Document doc, Element el) {
        boolean result = super.toXML(doc, el);
        Selectable4 choice = selectedOption;
        // Only a selected option whose isEnabled() is false is saved, under the strings[0] element
        // that readSelection reads back.
        if (choice == null || choice.isEnabled())
            return result;
        XmlUtil.appendTextElement(doc, el, strings[0], choice.toString());
        return true;
    }

    protected void readSelection(Element el) {
        try {
            // Reads the strings[0] child; if this throws ValidationException, pendingSelection is
            // left as it was.
            String topText = XmlUtil.getChildText(el, strings[0], false);
            pendingSelection = topText;
        }
        catch (ValidationException e) {}
    }

    /**
     * Texts used by this class, in order: the saved-selection element name, the combo label, the
     * tree layout position and the no-context-class name.
     */
    private static final String[] strings = new String[] {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    /**
     * A single-character input gets one extra XOR before xorDecode runs.
     */
    private static char[] toXorChars(String s) {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            // Extra mask for strings shorter than two characters.
            data[0] ^= 'I';
        }
        return data;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then returns the
     * interned String.
     */
    private static String xorDecode(char[] data) {
        for (int i = 0; i < data.length; ++i) {
            char c = data[i];
            switch (i % 5)
            {
            case 0:
                c ^= 'y';
                break;
            case 1:
                c ^= 'g';
                break;
            case 2:
                c ^= 'r';
                break;
            case 3:
                c ^= '2';
                break;
            default:
                c ^= 'I';
                break;
            }
            data[i] = c;
        }
        return new String(data).intern();
    }
}
