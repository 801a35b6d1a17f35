/*
 * Holds one watched value for a value view, along with its label, type name, flags, message, field
 * choices and the viewers that can show it. The value comes from an expression evaluated in a
 * DebugContext, from a ConfigSource resolved by the host, or from a Value passed in. refresh and
 * refreshValue pass new values through applyValue. On the first update or when the type changes,
 * they run selectChoice and rebuildViews, then update the selected viewer. While a host is
 * attached, most public setters do not change state directly; they hand a task to the host's
 * navigateTo. value and type are written under lock so snapshot readers see a matching pair, and
 * listeners hear of each change through the notify methods.
 */
package unnamed;

import java.awt.Point;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.Viewer;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.ViewerException;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each instance pins a listener on its host and keeps its value held while it shows it. Call
 * dispose when done: it unpins the listener, disposes built viewers through the host and lets the
 * value be collected again.
 */
public class ValueViewModel
{
    /**
     * rebuildViews sorts the views with this comparator only after all index-based selection is
     * done, so the sort order never decides which view is chosen.
     */
    private static Comparator defaultViewOrder = new ViewOrderComparator();

    // views to use for values of a given type, shared by all models.
    // key: String representation of type name
    // value: view class
    private static Map defaultViewClasses = new HashMap();

    public static final String EMPTY = "";
    /**
     * value and type are written under lock in refresh, applyValue and dispose, so getValueAndType
     * and toSnapshot read a matching pair.
     */
    private Value value;
    private Type type;
    private String typeName = EMPTY;
    private String label;
    private boolean objectValue;
    private boolean nullValue;
    private boolean needParen;
    private boolean expandable;
    /**
     * Source of the value for the first refresh. refresh resolves it through the host, then sets
     * it and fallbackValue to null so each is used at most once.
     */
    private ConfigSource valueRef;
    /**
     * Used instead of valueRef when valueRef is null; its own getType supplies the type.
     */
    private Value fallbackValue;
    /**
     * Name of the field choice to select on the next selectChoice; it is cleared there whether or
     * not a choice matched.
     */
    private String pendingName;
    boolean disposed;
    /**
     * True until refresh or refreshValue completes. It forces selectChoice and rebuildViews, adds
     * strings[12] to a context-free label and keeps hasMessage false. setHost(null) sets it back
     * to true.
     */
    boolean firstUpdate = true;
    String expression;
    String format;
    TreeSource host;
    Scope scope;
    /**
     * Passed to Scope.includes in refresh; the expression is evaluated only when the context scope
     * passes this test.
     */
    private Scope.Test scopeTest = Scope.Test.getDefault();

    String message;
    /**
     * True only when a message was set while a value existed after the first update; isMessageSet
     * reports it.
     */
    private boolean hasMessage;
    /**
     * When true, saveState writes the live selected viewer and rebuildViews drops the saved class
     * and element. When false, the state loaded from XML or captured by saveSelectedView is kept
     * and written back.
     */
    private boolean persistRequested;
    /**
     * When true, rebuildViews ignores the type-to-class maps, matches the view whose unique name
     * equals the fixed default name, and always turns on persistence.
     */
    private boolean useTypeMatch;
    String name;

    // views to use for values of a given type in this model.
    //
    // key: String representation of type name
    // value: view class
    private Map classByType = new HashMap();

    // all known viewers.  When it changes, a new list is created and
    // assigned to this variable.
    List views = new ArrayList();
    ViewerNode selectedView;
    private String selectedClassName;
    /**
     * Set on every automatic choice after the first rebuild. While set, the previously selected
     * viewer is not carried over as the preferred one. showView with fullUpdate clears it.
     */
    private boolean selectionLocked;
    /**
     * Field choices from the host's findFields, replaced on every selectChoice; getChoices hands
     * out copies.
     */
    List choices = new ArrayList();
    SelectableItem selectedChoice;
    /**
     * True only for a non-null object value. Every event carries it, and renderTo does nothing
     * while it is false.
     */
    boolean objectState;

    ListenerList listeners = new ListenerList();
    /**
     * Starts as strings[8]. The priority scan in rebuildViews replaces it with the winning
     * viewer's name, and rebuildViews compares it with the chosen view's name to decide whether to
     * persist the choice.
     */
    private String defaultViewName = strings[8];
    /**
     * savedClassName and savedElement name a viewer class and hold its XML state, to be restored
     * on the next rebuild; they are read from XML or captured by saveSelectedView.
     */
    private String savedClassName;
    private Element savedElement;
    /**
     * Guards only writes and reads of value and type, not the other fields.
     */
    private Object lock = new Object();

    /**
     * Shared input for viewer getPriority calls. rebuildViews sets its value and context before
     * the queries and clears both afterwards.
     */
    private ViewerPriorityInfo evalState;

    public ValueViewModel(TreeSource host, ConfigSource valueRef,
            Value fallbackValue, String expression, Scope scope,
            boolean expandable, boolean useTypeMatch, String name,
            ViewerPriorityInfo evalState, String savedClassName)
    {
        this.valueRef = valueRef;
        this.fallbackValue = fallbackValue;
        this.expression = expression;
        // A scope only applies to an expression, so it is dropped when expression is null; the
        // name then comes from the name argument instead of the expression.
        this.scope = this.expression == null ? null : scope;
        this.expandable = expandable;
        this.useTypeMatch = useTypeMatch;
        this.name = this.expression == null ? name : this.expression;
        this.evalState = evalState;
        this.savedClassName = savedClassName;
        // With a host, setHost pins the listener and starts a reload; without one, the model just
        // shows the fixed strings[5] message.
        if(host != null)
        {
            setHost(host);
        }
        else
        {
            setMessage(strings[5], false);
        }
        // Builds the first label from the name alone, since there is no context yet.
        updateDescription(null);
    }

    public ValueViewModel(TreeSource host, Element element, Map scopes,
            ViewerPriorityInfo evalState, Scope.Test scopeTest, ConfigSource valueRef,
            Value fallbackValue, String name, String pendingName)
        throws ValidationException
    {
        this.valueRef = valueRef;
        this.fallbackValue = fallbackValue;
        this.pendingName = pendingName;
        this.evalState = evalState;
        if(scopeTest != null)
        {
            this.scopeTest = scopeTest;
        }
        // When a name is given, no expression is read, so the scope lookup below is skipped as
        // well.
        if(name == null)
        {
            this.expression = XmlUtil.getChildText(element,
                    strings[7], true);
            this.name = this.expression;
        }
        else
        {
            this.name = name;
        }
        this.format = XmlUtil.getChildText(element, strings[2], false);
        Integer scopeId = XmlUtil.getChildInt(element, strings[3], false);
        // A stored scope id is resolved only for expressions. An id not found in scopes aborts
        // loading with ValidationException.
        if(scopeId != null && this.expression != null)
        {
            this.scope = (Scope)scopes.get(scopeId);
            if(this.scope == null)
            {
                throw new ValidationException(strings[1] + scopeId
                        + strings[4]);
            }
        }

        // The saved viewer class and its XML state are kept aside until rebuildViews finds a
        // viewer of that class.
        this.savedClassName = XmlUtil.getChildText(element,
                strings[9], false);
        this.savedElement = XmlUtil.getRequiredChild(element,
                strings[6], false);
        if(host != null)
        {
            setHost(host);
        }
        else
        {
            setMessage(strings[5], false);
        }
        updateDescription(null);
    }

    /**
     * Writes the model's settings as child elements of element. scopeRegistry maps each Scope to
     * the id that the XML constructor later looks up in its scopes map; a scope without an id is
     * written nowhere.
     */
    public void saveState(Document document, Element element, Map scopeRegistry)
    {
        if(this.scope != null)
        {
            Integer id = (Integer)scopeRegistry.get(this.scope);
            if(id != null)
            {
                XmlUtil.appendTextElement(document, element,
                        strings[3], id.toString());
            }
        }
        if(this.expression != null)
        {
            XmlUtil.appendTextElement(document, element, strings[7],
                    expression);
        }
        if(this.format != null)
        {
            XmlUtil.appendTextElement(document, element, strings[2],
                    format);
        }
        ViewerNode view = selectedView;
        // The live viewer is written only when persistence was requested; otherwise the class and
        // state loaded or captured earlier are passed through unchanged.
        if(view != null && persistRequested)
        {
            XmlUtil.appendTextElement(document, element, strings[9],
                    ViewerNode.getViewerRef(view).viewer.getClass().getName());
            Element viewerElement = document.createElement(strings[6]);
            // The class name is written either way, but the viewer element is appended only when
            // toXML reports it wrote something.
            if(ViewerNode.getViewerRef(view).viewer.toXML(document, viewerElement))
            {
                element.appendChild(viewerElement);
            }
        }
        else if(this.savedClassName != null)
        {
            XmlUtil.appendTextElement(document, element, strings[9],
                    this.savedClassName);
            if(this.savedElement != null)
            {
                // importNode is needed because savedElement belongs to a different Document; the
                // deep copy brings its children along.
                element.appendChild(document.importNode(this.savedElement, true));
            }
        }
    }

    public boolean hasValue()
    {
        return this.expression != null;
    }

    public boolean isIndexable()
    {
        // Reads the selected view once; with no selected view the model is not indexable.
        ViewerNode view = selectedView;
        if(view == null)
        {
            return false;
        }
        return view.getModel().isIndexable();
    }

    public boolean isExpandable()
    {
        return this.expandable;
    }

    public String getName()
    {
        return this.name;
    }

    public void reloadValue()
    {
        // Does nothing without a host; otherwise queues a ReloadTask through the host's
        // navigateTo.
        TreeSource source = host;
        if(source == null)
        {
            return;
        }
        source.navigateTo(new ReloadTask(this));
    }

    /**
     * Main update step for a new debug context; it does nothing when the context is null. The
     * order matters: take the initial value, evaluate the expression, rebuild choices and views on
     * the first update or a type change, then update the selected viewer.
     */
    public void refresh(DebugContext context)
    {
        if(context == null)
        {
            return;
        }
        // Runs only on the first update. The value comes from valueRef through the host, or else
        // from fallbackValue with its own type.
        if(firstUpdate && (valueRef != null || fallbackValue != null))
        {
            TreeSource cc = host;
            if(cc == null)
            {
                return;
            }
            Value v;
            Type t;
            if(valueRef != null)
            {
                v = cc.valueOf(valueRef);
                t = cc.typeOf(valueRef);
            }
            else
            {
                v = fallbackValue;
                t = fallbackValue.getType(context);
            }
            synchronized(lock)
            {
                value = v;
                type = t;
                updateDescription(context);
            }
            // disableCollection keeps the value held while it is shown; applyValue and dispose
            // call enableCollection to release it.
            updateObjectState();
            value.disableCollection();
            // Clearing both sources ensures this block cannot run again, even if firstUpdate were
            // set back.
            valueRef = null;
            fallbackValue = null;
        }
        boolean typeChanged = false;
        if(this.expression != null)
        {
            // Outside the configured scope the expression is not evaluated and the last value
            // stays. The message is added to the list only on the first update.
            if(this.scope != null &&
                    !this.scope.includes(context.getContextScope(), this.scopeTest))
            {
                setMessage(strings[0], this.firstUpdate);
            }
            else
            {
                try
                {
                    ValueAndType vt = context.evaluate(this.expression, null, null);
                    // Type changes are tested only after the first update; on the first one, the
                    // views are rebuilt anyway.
                    typeChanged = applyValue(
                            vt.getValue(), vt.getDeclaredType(), !firstUpdate, context);
                    // A successful evaluation clears any earlier error message.
                    setMessage(null, firstUpdate);
                    this.needParen = vt.getNeedParen();
                }
                catch(ViewerException e)
                {
                    // A failed evaluation keeps the previous value and counts as no type change,
                    // so the views are not rebuilt.
                    typeChanged = false;
                    setMessage(e.getMessage(), this.firstUpdate);
                }
            }
        }
        else if(this.firstUpdate)
        {
            // A model without an expression still publishes its current message once, on the first
            // update.
            notifyMessage(this.message);
        }
        if(this.firstUpdate || typeChanged)
        {
            this.selectChoice(context);
            this.rebuildViews(context);
        }
        ViewerNode view = selectedView;
        // The selected viewer is updated on every refresh, not only when the type changed.
        if(view != null)
        {
            this.updateView(ViewerNode.getViewerRef(view).viewer, false, true, context);
        }
        this.firstUpdate = false;
    }

    /**
     * Pushes a caller-supplied value instead of evaluating the expression. A null type is taken
     * from the value itself, and both value and type may be null.
     */
    public void refreshValue(boolean fullRefresh, Value value, Type type,
            DebugContext context)
    {
        Type t = type;
        if(t == null && value != null)
        {
            t = value.getType(context);
        }
        boolean typeChanged = applyValue(value, t, !this.firstUpdate, context);
        if(this.firstUpdate || typeChanged)
        {
            selectChoice(context);
            rebuildViews(context);
            if(this.firstUpdate)
            {
                // The current message reaches listeners once, on the first update.
                notifyMessage(this.message);
            }
        }
        ViewerNode view = selectedView;
        if(view != null)
        {
            updateView(ViewerNode.getViewerRef(view).viewer, fullRefresh, true, context);
        }
        this.firstUpdate = false;
    }

    /**
     * @return true if testType is set and the value's type changed
     */
    private boolean applyValue(Value newValue, Type newType,
            boolean testType, DebugContext context)
    {
        // The old value and type are kept so that, after the swap, the old value can be released
        // and the types compared.
        Value old = value;
        Type oldtype = type;
        synchronized(lock)
        {
            value = newValue;
            type = newType;
            updateDescription(context);
        }
        updateObjectState();
        // Releases the old value and holds the new one; a model holds at most its current value.
        if(old != null)
        {
            old.enableCollection();
        }
        if(value != null)
        {
            value.disableCollection();
        }
        if(testType)
        {
            // if transitioning between null and not-null
            if((value == null) != (old == null))
            {
                return true;
            }
            // A change in either the runtime type or the declared type counts. For example, the
            // same declared type with a different runtime type still returns true.
            return (value != null && !value.getType(context).equals(old.getType(context))) ||
                   (type != null && !type.equals(oldtype));
        }
        else
        {
            return false;
        }
    }

    /**
     * Copies the selected view model's label placement, for both normal and selected state, into
     * the ViewerNode, and fires labelPositionsChanged only when something differs.
     */
    final void updateLabelPositions()
    {
        ViewerNode view = selectedView;
        if(view == null)
        {
            return;
        }
        Point normPoint = view.getModel().getLabelPosition(false);
        LabelHorzPosition normHorz = null;
        LabelVertPosition normVert = null;
        // Horizontal and vertical positions are read only when there is a point. Without one they
        // stay null, so a missing point matches a stored missing point.
        if(normPoint != null)
        {
            normHorz = view.getModel().getLabelHorz(false);
            normVert = view.getModel().getLabelVert(false);
        }
        boolean normMatch =
                ((normPoint == null && ViewerNode.getNormalLocation(view) == null) ||
                (normPoint != null && normPoint.equals(ViewerNode.getNormalLocation(view)))) &&
                normHorz == ViewerNode.getNormalHorzPos(view) &&
                normVert == ViewerNode.getNormalVertPos(view);
        Point selectPoint = view.getModel().getLabelPosition(true);
        LabelHorzPosition selectHorz = null;
        LabelVertPosition selectVert = null;
        if(selectPoint != null)
        {
            selectHorz = view.getModel().getLabelHorz(true);
            selectVert = view.getModel().getLabelVert(true);
        }
        boolean selectMatch =
                ((selectPoint == null && ViewerNode.getSelectedLocation(view) == null) ||
                (selectPoint != null && selectPoint.equals(ViewerNode.getSelectedLocation(view)))) &&
                selectHorz == ViewerNode.getSelectedHorzPos(view) &&
                selectVert == ViewerNode.getSelectedVertPos(view);
        if(normMatch && selectMatch)
        {
            // nothing changed
            return;
        }
        // All six values are stored together, even if only one state changed.
        ViewerNode.setNormalLocation(view, normPoint);
        ViewerNode.setNormalHorzPos(view, normHorz);
        ViewerNode.setNormalVertPos(view, normVert);
        ViewerNode.setSelectedLocation(view, selectPoint);
        ViewerNode.setSelectedHorzPos(view, selectHorz);
        ViewerNode.setSelectedVertPos(view, selectVert);

        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.labelPositionsChanged(event);
        }
    }

    private void updateDescription(DebugContext context)
    {
        String d = null;
        // Without a context, the label is the name alone (plus strings[12] on the first update)
        // and the type name is empty.
        if(context == null)
        {
            d = this.name;
            if(this.firstUpdate)
            {
                d += strings[12];
            }
            this.typeName = EMPTY;
        }
        else
        {
            if(this.value != null)
            {
                Type choiceType = this.type;
                // A selected field choice overrides the model type for the description.
                if(this.selectedChoice != null)
                {
                    choiceType = this.selectedChoice.getType();
                }
                d = this.value.getDescription(this.name,
                        choiceType, null);
                // typeName is the runtime type's name, not the declared type's name.
                this.typeName = this.value.getType(context).getName(context);
            }
            else
            {
                d = this.name;
                this.typeName = EMPTY;
            }
        }
        // In every case, the selected view's name wrapped in strings[14] and strings[13] is
        // appended.
        if(selectedView != null)
        {
            d += strings[14] + ViewerNode.getName(selectedView)
                + strings[13];
        }
        // labelChanged fires only when the text really differs; the null checks let a null label
        // compare correctly.
        if((d == null && label != null) || (d != null && !d.equals(label)))
        {
            label = d;
            notifyLabelChanged();
        }
        // Without a context, both flags are false even if a value is held.
        boolean objValue2 = context != null && value != null &&
                value.isObject();
        boolean nullValue2 = context != null && value != null &&
                value.isNull();
        if(objectValue != objValue2 ||
                nullValue != nullValue2)
        {
            objectValue = objValue2;
            nullValue = nullValue2;
            notifyFlagsChanged();
        }
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isObjectValue()
    {
        return objectValue;
    }

    public boolean isNullValue()
    {
        return nullValue;
    }

    private void selectChoice(DebugContext context)
    {
        TreeSource cc = host;
        if(cc == null)
        {
            return;
        }
        // Choices come fresh from the host each time. The old selection survives only if the new
        // list still contains it.
        choices = cc.findFields(value, type);
        if(!choices.contains(selectedChoice))
        {
            selectedChoice = null;
        }
        // A pending name from XML wins over the default choice; the first choice with an equal
        // name is taken.
        if(pendingName != null)
        {
outer:      for(Iterator it = choices.iterator(); it.hasNext(); )
            {
                SelectableItem choice = (SelectableItem)it.next();
                if(choice.getName().equals(pendingName))
                {
                    selectedChoice = choice;
                    break outer;
                }
            }
        }
        pendingName = null;
        // Without a surviving or pending choice, the first choice marked as default is used; if
        // none is marked, nothing is selected.
        if(selectedChoice == null)
        {
            for(Iterator it = choices.iterator(); it.hasNext(); )
            {
                SelectableItem choice = (SelectableItem)it.next();
                if(choice.isDefault())
                {
                    selectedChoice = choice;
                    break;
                }
            }
        }
        notifyChoices(true);
        // The label is rebuilt after the choice, because the description uses the choice's type.
        updateDescription(context);
    }

    private void setMessage(String message, boolean addToList)
    {
        // null clears the message. If it is already clear, listeners are notified only when
        // addToList is set.
        if(message == null)
        {
            if(this.message == null)
            {
                if(addToList)
                {
                    notifyMessage(null);
                }
                return;
            }
            this.message = null;
            hasMessage = false;
            notifyMessage(null);
            return;
        }

        if(message.startsWith(EMPTY) &&
                message.endsWith(EMPTY))
        {
            message = message.substring(1, message.length() - 1);
        }
        // Stored messages always start with strings[18], so equal input gives equal stored text.
        String m = strings[18] + message;
        if(!m.endsWith(EMPTY))
        {
            m += EMPTY;
        }
        boolean wasSet = hasMessage;
        // A message counts as set only when a value exists and the first update is over. Otherwise
        // it still reaches listeners, but isMessageSet stays false.
        hasMessage = this.value != null && !this.firstUpdate;
        // Listeners are notified when the text or the set state changes; otherwise only when
        // addToList asks for it.
        if(wasSet != hasMessage || !m.equals(this.message))
        {
            this.message = m;
            notifyMessage(m);
        }
        else if(addToList)
        {
            notifyMessage(m);
        }
    }

    void updateView(Viewer viewer, boolean refreshValues, boolean fullRefresh,
            DebugContext context)
    {
        TreeSource cc = host;
        if(cc == null)
        {
            return;
        }
        // Nothing is sent before a value exists, such as before the first refresh or after
        // dispose.
        if(this.value == null)
        { //value is not loaded
            return;
        }
        Type choiceType;
        if(this.selectedChoice != null)
        {
            choiceType = this.selectedChoice.getType();
        }
        else
        {
            choiceType = this.type;
        }
        // The request carries both the declared type and the choice type, together with the
        // format.
        UpdateRequest request = new UpdateRequest(value, type,
                choiceType, this.format);
        UpdateCallback callback = new UpdateCallback(this, refreshValues, fullRefresh);
        try
        {
            // The same callback goes to the viewer and then to the host's updateView. If the
            // viewer throws a ViewerException, the host call is skipped and the exception is only
            // printed.
            viewer.update(request, callback, context);
            cc.updateView(viewer, this.value, context, callback);
        }
        catch(ViewerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list of viewers for the current value and picks one to show. It reuses built
     * viewers of the same class, gives views unique names, and chooses the initial view in this
     * order: the saved class, the previous selection if persisted, a type-map match, the highest
     * priority, and finally the first entry.
     */
    private void rebuildViews(DebugContext context)
    {
        TreeSource cc = host;
        if(cc == null)
        {
            return;
        }
        // isFirst is true only when there were no views before, so no automatic choice locks the
        // selection on the first build.
        boolean isFirst = this.views.size() == 0;
        // Old nodes are keyed by viewer class, so a new entry of the same class reuses the built
        // viewer. Whatever is left in the map at the end is discarded.
        Map unusedMap = new HashMap();
        ViewerNode selected = null;
        for(Iterator it = this.views.iterator(); it.hasNext(); )
        {
            ViewerNode viewer = (ViewerNode)it.next();
            unusedMap.put(ViewerNode.getViewerRef(viewer).viewer.getClass(), viewer);
            // Finds the old node holding the selected viewer by comparing ViewEntry instances.
            if(ViewerNode.getViewerRef(this.selectedView) ==  ViewerNode.getViewerRef(viewer))
            {
                selected = viewer;
            }
        }
        this.views = new ArrayList();
        // This local shadows the field. The type-match test below uses this fixed name, while the
        // persistence test near the end uses the field, which the priority scan may have replaced.
        String defaultViewName = strings[8];
        // A null value must not lose a persisted choice. The current view is saved first, so the
        // saved-class path can restore it when a non-null value comes back.
        if(this.persistRequested && this.value != null && this.value.isNull())
        {
            saveSelectedView();
            this.persistRequested = false;
        }
        // Detaches the old selection before the list is refilled; selectedView stays null until
        // the final showView.
        showView(null, false, null, null);
        ViewEntry[] entries;
        Class preferredViewClass = null;
        // Captured before the lines below turn persistence on, because a reused selected viewer
        // wins only if persistence was already on.
        boolean hadPersistRequest = this.persistRequested;
        if(this.useTypeMatch)
        {
            this.persistRequested = true;
        }
        else
        {
            if(this.value != null)
            {
                Type type = this.value.getType(context);
                String typeMapKey = type.getName(context);

                if(!this.value.isNull())
                {
                    this.persistRequested = true;
                }

                // The model's own map wins over the shared one; both are keyed by the runtime type
                // name.
                preferredViewClass = (Class)this.classByType.get(typeMapKey);
                if(preferredViewClass == null)
                {
                    preferredViewClass = (Class)defaultViewClasses.get(typeMapKey);
                }
            }
        }

        entries = cc.getViewEntries(this.value,
            this.expression,
            this.needParen,
            this.name,
            this.expandable, this.viewFactory,
            this.scope
        );
        // -1 means no match. These are indexes into entries, which line up with views.
        int preferredViewIndex = -1;
        int typeMapViewIndex = -1;
        int savedIndex = -1;
        int savedElementIndex = -1;
        Set nameSet = new HashSet();
        if(entries != null && entries.length > 0)
        {
            for(int i = 0; i < entries.length; i++)
            {
                try
                {
                    String name = entries[i].viewer.getViewName();
                    String base = name;
                    int suffix = 2;
                    // make the view name unique
                    for(; nameSet.contains(name);
                        name = base + "" + (suffix++) + "")
                    {
                    }
                    nameSet.add(name);
                    ViewerNode existing = (ViewerNode)
                            unusedMap.remove(entries[i].viewer.getClass());
                    ViewerNode view;
                    if(existing != null)
                    {
                        // The entry is swapped for the existing node's ViewEntry, so later
                        // priority queries ask the viewer that is actually in the list.
                        entries[i] = ViewerNode.getViewerRef(existing);
                        view = new ViewerNode(name, ViewerNode.getViewerRef(existing));
                        // The visible flag carries over, so showView will not build the reused
                        // viewer a second time.
                        if(ViewerNode.getVisibleFlag(existing))
                        {
                            ViewerNode.setVisibleFlag(view, true);
                        }
                        // The old selection becomes preferred only while the selection is not
                        // locked.
                        if(selected == existing && !this.selectionLocked)
                        {
                            preferredViewIndex = i;
                        }
                    }
                    else
                    {
                        view = new ViewerNode(name, entries[i]);
                    }
                    view.normalIndexable = view.getModel().isIndexable();
                    this.views.add(view);

                    if(this.useTypeMatch)
                    {
                        if(ViewerNode.getName(view).equals(defaultViewName))
                        {
                            typeMapViewIndex = i;
                        }
                    }
                    else if(preferredViewClass != null &&
                            preferredViewClass.equals(entries[i].viewer.getClass()))
                    {
                        typeMapViewIndex = i;
                    }
                    // savedElementIndex follows savedIndex, so the saved XML goes only to the
                    // viewer of the saved class.
                    if(this.savedClassName != null)
                    {
                        if(this.savedClassName.equals(
                                    entries[i].viewer.getClass().getName()))
                        {
                            savedIndex = i;
                            savedElementIndex = i;
                        }
                    }
                }
                catch(Throwable e)
                {
                    // Any Throwable from one entry is reported to listeners as an error, so the
                    // other entries are still processed.
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    String s = sw.toString();
                    // truncate very long stack traces
                    if(s.length() > 2000)
                    {
                        // Keeps the first 2000 characters and appends strings[10].
                        s = s.substring(0, 2000) + strings[10];
                    }
                    notifyError(strings[11] + s);
                    // drop the entry, so that entry indexes stay view list positions
                    ViewEntry[] rest = new ViewEntry[entries.length - 1];
                    System.arraycopy(entries, 0, rest, 0, i);
                    System.arraycopy(entries, i + 1, rest, i, rest.length - i);
                    entries = rest;
                    // Repeats this index, which now holds the next entry.
                    i--;
                }
            }

            for(Iterator it = unusedMap.values().iterator(); it.hasNext(); )
            {
                ViewerNode view = (ViewerNode)it.next();
                // Only nodes flagged visible were built by showView, so only those are destroyed
                // and have their sub-viewers released.
                if(ViewerNode.getVisibleFlag(view))
                {
                    ViewerNode.getViewerRef(view).viewer.destroy();
                    SubViewer.releaseAll(ViewerNode.getViewerRef(view).viewer);
                }
            }

            // now select the right view
            this.evalState.setValue(this.value);
            this.evalState.setDebugContext(context);
            if(preferredViewIndex >= 0)
            {
                // A preferred viewer whose priority is Integer.MIN_VALUE is vetoed for this value,
                // and the type-map match is dropped along with it.
                if(entries[preferredViewIndex].viewer.getPriority(this.evalState)
                            == Integer.MIN_VALUE)
                {
                    preferredViewIndex = -1;
                    typeMapViewIndex = -1;
                }
            }
            int prioritySelectedIndex = -1;
            int priority = 0;
            // Priorities are scanned only when no saved, type-map or persisted preferred view
            // matched.
            if(savedIndex < 0 && typeMapViewIndex < 0 &&
                    !(preferredViewIndex >= 0 && hadPersistRequest))
            {
                // Only priorities above 0 count, and among equal highest priorities the first
                // wins: priorities 0, 5, 5, 3 select index 1.
                for(int i = 0; i < entries.length; i++)
                {
                    int p = entries[i].viewer.getPriority(this.evalState);
                    if(priority < p)
                    {
                        priority = p;
                        prioritySelectedIndex = i;
                    }
                }
                if(prioritySelectedIndex >= 0)
                {
                    this.defaultViewName =
                            entries[prioritySelectedIndex].viewer.getViewName();
                }
            }
            // Clears the shared state, so it holds no value or context between rebuilds.
            this.evalState.setValue(null);
            this.evalState.setDebugContext(null);

            // fall back to the first viewer of the list
            int initialViewIndex;
            if(savedIndex >= 0)
            {
                initialViewIndex = savedIndex;
            }
            else if(preferredViewIndex >= 0 && hadPersistRequest)
            {
                initialViewIndex = preferredViewIndex;
            }
            else if(typeMapViewIndex >= 0)
            {
                // After the first rebuild, an automatic choice locks the selection, so the next
                // rebuild will not keep the old viewer just because it was selected.
                this.selectionLocked = !isFirst;
                initialViewIndex = typeMapViewIndex;
            }
            else if(prioritySelectedIndex >= 0)
            {
                this.selectionLocked = !isFirst;
                initialViewIndex = prioritySelectedIndex;
            }
            else
            {
                this.selectionLocked = !isFirst;
                initialViewIndex = 0;
            }
            // The saved XML state is passed to build only when the saved viewer is the one shown.
            showView(this.views.isEmpty() ? null : (ViewerNode)this.views.get(initialViewIndex), false, context,
                    savedElementIndex == initialViewIndex ? this.savedElement :
                    null);
            // Turns persistence on when the view shown is not the one named by defaultViewName.
            if(!this.persistRequested && !this.views.isEmpty() && !ViewerNode.getName((ViewerNode)this.views.get(
                    initialViewIndex)).equals(this.defaultViewName))
            {
                this.persistRequested = true;
            }
            // Once persistence is on, saveState writes the live viewer, so the loaded class and
            // element are dropped.
            if(this.persistRequested)
            {
                this.savedClassName = null;
                this.savedElement = null;
            }
        }
        Collections.sort(this.views, defaultViewOrder);
        notifyDetails(true);
        updateDescription(context);
    }

    /**
     * Makes view the selected one; null just clears the selection. fullUpdate marks a user choice:
     * it unlocks the selection and records the viewer class for the value's runtime type name in
     * both class maps.
     */
    void showView(ViewerNode view, boolean fullUpdate,
            DebugContext context, Element element)
    {
        if(this.selectedView != null)
        {
            // The view listener follows the selection, so only the shown view's model reports to
            // this model.
            this.selectedView.getModel().removeListener(this.viewListener);
        }
        this.selectedView = view;
        if(this.selectedView == null)
        {
            selectedClassName = null;
            return;
        }
        ViewEntry entry = ViewerNode.getViewerRef(view);
        selectedClassName = entry.viewer.getClass().getName();
        this.selectedView.getModel().addListener(this.viewListener);
        if(fullUpdate)
        {
            this.selectionLocked = false;
        }
        // A viewer is built once, on first show, with its entry context and any saved XML; its
        // visible flag marks it as built.
        if(!ViewerNode.getVisibleFlag(view))
        {
            ViewerNode.setVisibleFlag(view, true);
            entry.viewer.build(entry.context, element);
            UsageTracker.recordAliasedEvent(strings[15], 3);
            if(entry.viewer.getViewName().endsWith(strings[16]))
            {
                UsageTracker.recordAliasedEvent(
                    strings[17], 3);
            }
        }
        else
        {
            // An already built viewer is not built again; a BuildTask is queued on the Swing event
            // thread instead.
            SwingUtilities.invokeLater(new BuildTask(this));
        }
        // The class maps are keyed by runtime type name, so the next rebuild for a value of that
        // type prefers this viewer class.
        if(fullUpdate && this.value != null)
        {
            String valueTypeName = this.value.getType(context).getName(context);
            Class viewerClass = ViewerNode.getViewerRef(this.selectedView).viewer.getClass();
            this.classByType.put(valueTypeName, viewerClass);
            defaultViewClasses.put(valueTypeName, viewerClass);
        }
    }

    /**
     * Adds the listener, then, if a host exists, queues a DebugStartListener through navigateTo.
     */
    public void addListener(ValueViewListener listener)
    {
        listeners.addListener(listener);
        TreeSource cc = this.host;
        if(cc == null)
        {
            return;
        }
        cc.navigateTo(new DebugStartListener(this));
    }

    public void removeListener(ValueViewListener listener)
    {
        this.listeners.removeListener(listener);
    }

    /**
     * Each notifier builds one event carrying the current objectState and gives it to every
     * listener in turn; with no listeners it returns at once.
     */
    final void notifyVisible()
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.visibilityChanged(event);
        }
    }

    final void notifyRefreshed()
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.refreshed(event);
        }
    }

    /**
     * The fullUpdate flag travels in the event so listeners can tell a full replacement of the
     * choice list.
     */
    final void notifyChoices(boolean fullUpdate)
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, fullUpdate, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.choicesChanged(event);
        }
    }

    private void updateObjectState()
    {
        // A null value or a non-object value gives false; listeners are told only when the state
        // flips.
        boolean state = this.value != null && !this.value.isNull() &&
                this.value.isObject();
        if(this.objectState == state)
        {
            return;
        }
        this.objectState = state;
        notifyObjectState();
    }

    final void notifyObjectState()
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.objectStateChanged(event);
        }
    }

    private void notifyLabelChanged()
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.labelChanged(event);
        }
    }

    final void notifyFlagsChanged()
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.flagsChanged(event);
        }
    }

    final void notifyDetails(boolean fullRefresh)
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, fullRefresh, null, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.detailsChanged(event);
        }
    }

    /**
     * Queues a ListenerNotifier on the Swing event thread instead of notifying during the caller's
     * step.
     */
    final void scheduleRefresh()
    {
        SwingUtilities.invokeLater(new ListenerNotifier(this));
    }

    final void notifyMessage(String message)
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, message, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.messageChanged(event);
        }
    }

    /**
     * Used by rebuildViews to report a viewer entry that failed, with its stack trace in the
     * message.
     */
    private void notifyError(String message)
    {
        List listenerList = this.listeners.getListeners();
        if(listenerList.size() == 0)
        {
            return;
        }
        ValueViewEvent event = new ValueViewEvent(this, false, message, this.objectState);
        for(Iterator it = listenerList.iterator(); it.hasNext(); )
        {
            ValueViewListener debugListener = (ValueViewListener)it.next();
            debugListener.errorOccurred(event);
        }
    }

    public List getChoices()
    {
        // Returns a new list, so callers cannot alter the model's choices.
        List copy = new ArrayList();
        copy.addAll(this.choices);
        return copy;
    }

    public SelectableItem getSelectedChoice()
    {
        return this.selectedChoice;
    }

    /**
     * The choice is applied by a SetChoiceTask queued on the host; without a host the call is
     * ignored.
     */
    public void setSelectedChoice(SelectableItem item)
    {
        TreeSource cc = host;
        if(cc == null)
        {
            return;
        }
        cc.navigateTo(new SetChoiceTask(this, item));
    }

    public List getViews()
    {
        List copy = new ArrayList();
        copy.addAll(this.views);
        return copy;
    }

    public ViewerNode getSelectedView()
    {
        return selectedView;
    }

    /**
     * Applied through a SetViewTask on the host; without a host the call is ignored.
     */
    public void setSelectedView(ViewerNode view)
    {
        TreeSource cc = host;
        if(cc == null)
        {
            return;
        }
        cc.navigateTo(new SetViewTask(this, view));
    }

    public boolean isMessageSet()
    {
        return hasMessage;
    }

    public void refreshAll()
    {
        TreeSource cc = host;
        if(cc == null)
        {
            return;
        }
        // Queues a DebugContextListener on the host; without a host nothing happens.
        cc.navigateTo(new DebugContextListener(this));
    }

    /**
     * A second call does nothing because of the disposed flag.
     */
    public void dispose()
    {
        if(this.disposed)
        {
            return;
        }
        // Only built viewers are disposed, each through its own DisposeTask run later by the host.
        for(Iterator it = this.views.iterator(); it.hasNext(); )
        {
            ViewerNode viewer = (ViewerNode)it.next();
            if(ViewerNode.getVisibleFlag(viewer))
            {
                Viewer v = ViewerNode.getViewerRef(viewer).viewer;
                host.runLater(new DisposeTask(this, v));
            }
        }
        if(this.host != null)
        {
            if(this.value != null)
            {
                // Releasing the held value is also queued on the host rather than done here.
                host.runLater(new EnableCollectionTask(this, this.value));
            }
            host.removePin(this.viewHostListener);
        }
        this.host = null;
        synchronized(this.lock)
        {
            this.value = null;
            type = null;
            typeName = EMPTY;
        }
        // Recomputes objectState, which is now false, and notifies listeners if it was true.
        updateObjectState();
        valueRef = null;
        this.disposed = true;
    }

    public ValueAndType getValueAndType()
    {
        // Locked so the pair cannot mix the value of one update with the type of another.
        synchronized(lock)
        {
            return new ValueAndType(this.value, this.type);
        }
    }

    public void renderTo(JComponent component)
    {
        // Shows nothing unless the value is a non-null object; the name goes through
        // ControlPanel.stripQuoted first.
        if(!this.objectState)
        {
            return;
        }
        String cp = ControlPanel.stripQuoted(this.name);
        host.showTypedValueAt(component, getValueAndType(), cp);
    }

    public TreeSource getHost()
    {
        return host;
    }

    public boolean isObjectState()
    {
        return objectState;
    }

    public Scope getScope()
    {
        return scope;
    }

    public boolean isUnnamed()
    {
        return expression == null;
    }

    /**
     * Captures the selected viewer's class and XML state so a later rebuild can restore them. It
     * only acts when a view is selected and persistence is on.
     */
    private void saveSelectedView()
    {
        ViewerNode view = this.selectedView;
        if(view == null)
        {
            return;
        }
        if(!this.persistRequested)
        {
            return;
        }
        this.savedClassName = ViewerNode.getViewerRef(view).viewer.getClass().getName();
        Document doc = null;
        try
        {
            // On a ParserConfigurationException, doc stays null and only the class name is saved.
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch(ParserConfigurationException e)
        {
        }
        if(doc != null)
        {
            Element viewState = doc.createElement(strings[6]);
            // When toXML returns false, any earlier savedElement is left as it was.
            if(ViewerNode.getViewerRef(view).viewer.toXML(doc, viewState))
            {
                this.savedElement = viewState;
            }
        }
    }

    public void setHost(TreeSource host)
    {
        // Leaving a host unpins the listener and saves the current viewer so it can be restored
        // under the next host.
        if(this.host != null)
        {
            this.host.removePin(this.viewHostListener);
            saveSelectedView();
        }
        this.host = host;
        if(this.host != null)
        {
            this.host.addPin(this.viewHostListener);
            // A new host reloads the value through a ReloadTask.
            reloadValue();
        }
        else
        {
            // Without a host, the model goes back to its first-update state, tells listeners about
            // every part it cleared, and shows the strings[5] message.
            value = null;
            type = null;
            typeName = EMPTY;
            valueRef = null;
            fallbackValue = null;
            firstUpdate = true;
            hasMessage = false;
            persistRequested = false;
            views = new ArrayList();
            showView(null, false, null, null);
            choices = new ArrayList();
            selectedChoice = null;
            objectState = false;
            notifyChoices(true);
            notifyDetails(true);
            notifyObjectState();
            notifyVisible();
            setMessage(strings[5], false);
            updateDescription(null);
        }
    }

    public String getMessage()
    {
        return this.message;
    }

    public DesktopOwner toSnapshot(Document document)
    {
        synchronized(lock)
        {
            // Taken under lock so value and type match; the selected viewer is recorded by class
            // name.
            return new DesktopOwner(host, this.value, this.type, this.expression,
                this.name, this.scope, this.selectedClassName, document);
        }
    }

    public void setScopeTest(Scope.Test test)
    {
        this.scopeTest = test;
    }

    public Scope.Test getScopeTest()
    {
        return this.scopeTest;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getExpression()
    {
        return this.expression;
    }

    /**
     * With a host, the change is applied by a SetExpressionTask. Without one, the expression also
     * becomes the name and a refresh is scheduled on the event thread.
     */
    public void setExpression(String expression, Scope scope)
    {
        TreeSource cc = this.host;
        if(cc == null)
        {
            this.expression = expression;
            this.name = this.expression;
            this.scope = scope;
            scheduleRefresh();
            return;
        }
        cc.navigateTo(new SetExpressionTask(this, expression, scope));
    }

    /**
     * Applied directly without a host; otherwise through a SetScopeTask.
     */
    public void setScope(Scope scope)
    {
        TreeSource cc = this.host;
        if(cc == null)
        {
            this.scope = scope;
            return;
        }
        cc.navigateTo(new SetScopeTask(this, scope));
    }

    public String getFormat()
    {
        return this.format;
    }

    /**
     * Applied directly without a host; otherwise through a SetFormatTask.
     */
    public void setFormat(String format)
    {
        TreeSource cc = this.host;
        if(cc == null)
        {
            this.format = format;
            return;
        }
        cc.navigateTo(new SetFormatTask(this, format));
    }

    /**
     * Copies the text into a char array; a one-character array first has its character XOR-ed with
     * 9.
     */
    private static char[] prepare(String s)
    {
        char[] cs = s.toCharArray();
        if(cs.length == 1)
        {
            cs[0] ^= 9;
        }
        return cs;
    }

    /**
     * XORs each character in place with one of five keys picked by index modulo 5, then returns
     * the interned string, so equal results share one instance.
     */
    private static String decode(char[] cs)
    {
        for(int i = 0, length = cs.length; i < length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 9;
                    break;
            }
            cs[i] ^= key;
        }
        String s = new String(cs);
        return s.intern();
    }

    /**
     * Table read only by index throughout the class; it is filled once, when the class is
     * initialized.
     */
    private static String[] strings;
    static
    {
        strings = new String[]
        {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
        };
    }

    /**
     * Pinned on the host in setHost and unpinned there or in dispose. Instance field initializers
     * run before any constructor body, so setHost in the constructors already sees these three
     * objects.
     */
    private StateListener viewHostListener = new AutoUpdateListener(this);

    /**
     * Passed to the host's getViewEntries in rebuildViews.
     */
    private ViewFactory viewFactory = new DebugListenerHost(this);

    /**
     * Attached to the selected view's model in showView and removed when the selection changes.
     */
    private BuildContextListener viewListener = new ProjectEventHandler(this);

}
