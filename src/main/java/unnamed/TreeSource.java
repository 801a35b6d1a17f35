/*
 * Contract for a view over debug values, made up only of int constants and abstract methods, so
 * any implementation must supply all of them. Values arrive either as JDI-style Value and Type
 * objects or wrapped as ConfigSource. Listener-taking methods come in add and remove pairs, and
 * each pair takes one listener type. Several display methods take a Component owner plus a
 * ConfigSource or a ValueAndType with a text.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import solsavo.Viewer;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

public interface TreeSource {
	
	/**
	 * Scope codes 0 to 2; the order and level groups below reuse the same small values, so a code
	 * only has meaning with its group.
	 */
	public static final int SCOPE_LOCAL = 0;
	public static final int SCOPE_FIELD = 1;
	public static final int SCOPE_STATIC = 2;
	
	/**
	 * Order codes 0 to 2, with ORDER_NONE as the third.
	 */
	public static final int ORDER_ASC = 0;
	public static final int ORDER_DESC = 1;
	public static final int ORDER_NONE = 2;
	
	/**
	 * Two levels, 0 and 1.
	 */
	public static final int LEVEL_LOW = 0;
	public static final int LEVEL_HIGH = 1;
	
	public abstract void refresh();

	public abstract void clearAll();

	/**
	 * Takes the display text, the value, an owner component, x and y coordinates, a style code and
	 * extra data.
	 */
	public abstract void showValue(String text, Object value, Component component,
			int x, int y, int style, Object data);

	public abstract void setBusy(boolean busy);

	public abstract void addEntry(String name, BreakpointList list, Object value, List items);

	public abstract void showMessage(String message);

	public abstract void selectItem(String name, int index, boolean selected);

	public abstract void handleEvent(ThreadTreeItem event);

	public abstract void setItems(List items, int index);

	public abstract List getSelection();

	public abstract String describe(Object value);

	public abstract String getTitle();

	public abstract int getCount();

	public abstract void close();

	/**
	 * Returns an array of ViewEntry built from a value, its name, a label, two flags, a factory
	 * and a scope.
	 */
	public abstract ViewEntry[] getViewEntries(Value value, String name, boolean visible, String label, boolean enabled,
			ViewFactory factory, Scope scope);

	public abstract boolean sameValue(Object a, Object b);

	public abstract List findFields(Value root, Type type);

	public abstract void setLayout(boolean enabled, boolean visible, int mode);

	public abstract void update();

	public abstract void setRow(int row);

	public abstract void setLabel(String name, int label);

	public abstract boolean hasPending();

	public abstract boolean isFatal(Throwable error);

	public abstract boolean isReady();

	public abstract void removeAt(int index);

	/**
	 * The only method that takes the solsavo Viewer together with its update data and debug
	 * context.
	 */
	public abstract void updateView(Viewer viewer, Value value, DebugContext dctx, ViewerUpdateData dat);

	public abstract List findCommon(Type type1, Type type2);

	public abstract void addHistory(String name, boolean flag, boolean secondFlag, EvaluationResultHandler handler);

	public abstract void attachTo(String name, Component owner);

	public abstract void navigateTo(Notifier notifier);

	/**
	 * valueOf and typeOf read back the two parts that makeValueRef and bindValue take together
	 * with a handler.
	 */
	public abstract Value valueOf(ConfigSource config);

	public abstract Type typeOf(ConfigSource config);

	public abstract ConfigSource makeValueRef(Value value, Type type, Selectable4 handler, String label,
			boolean watch);

	public abstract void bindValue(ConfigSource config, Value value, Type type, Selectable4 handler);

	public abstract void applyOption(StringListener listener);

	/**
	 * From here, each remove method takes the same listener type as the add method just before it.
	 */
	public abstract void addMark(ModelListener listener);

	public abstract void removeMark(ModelListener listener);

	public abstract void addPin(StateListener listener);

	public abstract void removePin(StateListener listener);

	public abstract void addTab(SourceListener listener);

	public abstract void removeTab(SourceListener listener);

	public abstract void addSort(EventCallback callback);

	public abstract void removeSort(EventCallback callback);

	public abstract void addFilter(ValueListener listener);

	public abstract void removeFilter(ValueListener listener);

	public abstract void addEvent(DebugEventListener listener);
	
	public abstract void removeEvent(DebugEventListener listener);
	
	public abstract void addObserver(TreeListener listener);

	public abstract void removeObserver(TreeListener listener);

	public abstract void addTrace(TreeItemsListener handler);

	public abstract void removeTrace(TreeItemsListener handler);

	public abstract ConfigSource getRoot();

	public abstract void setProperty(String key, ExpressionNodeCallback callback);

	public abstract void setExpanded(SimpleTreeNode node, boolean expanded);

	/**
	 * Takes the node, a new parent, a renderer and two flags for moving only the children and for
	 * collapsing.
	 */
	public abstract void moveNode(SimpleTreeNode node, SimpleTreeNode parent, TreeRenderer renderer, boolean childrenOnly,
			boolean collapse);

	/**
	 * Same parameters, in the same order, as those SetValueFlagsAction forwards to
	 * DebugSession.applyValueFlags.
	 */
	public abstract void setValueFlags(ConfigSource config, boolean on, boolean all, boolean modification);

	public abstract void renderValue(ConfigSource config, String text, StringListener listener);

	public abstract void showValueAt(Component owner, ConfigSource config, String text);

	public abstract void showTypedValueAt(Component owner, ValueAndType value, String type);

	public abstract void showDetailAt(Component owner, ConfigSource config, String text);

	public abstract void showHintAt(Component owner, ConfigSource config, String text);

	public abstract String formatValue(ConfigSource config);

	public abstract boolean isValidName(String name);

	public abstract String normalizeName(String name);

	public abstract void renameValue(String name, ConfigSource config);

	public abstract void collapse(ConfigSource config);

	public abstract void reset();

	public abstract NameListProvider getModel();

	public abstract Scope getScope();
	
	/**
	 * The items array holds the dialog's choices, and the StringCallback is given as options.
	 */
	public abstract void openDialog(String title, String[] items, boolean dontShowResult, StringCallback options,
			Component owner);

	public abstract void setOwner(Component owner);

	public abstract void detach(Component component);

	public abstract void attach(Component component);

	public abstract String describeValue(ConfigSource config, Value value);

	public abstract void setTitle(String title);

	public abstract void setPopupLocation(ClipboardSource source, Point point);

	public abstract void runLater(Runnable task);

	public abstract void handleFailedDrop(DesktopOwner owner, Point point);

	public abstract boolean isEditable();

	public abstract boolean supportsSmallSteps();

	public abstract boolean isVisible();

	public abstract boolean isEnabled();
	
	public abstract void layoutAll();
	
	public abstract void dispatchPending();
}
