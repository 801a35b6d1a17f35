package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ExceptionRequest;
import com.sun.jdi.request.StepRequest;
import com.sun.jdi.request.WatchpointRequest;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * The debugger's session with one target VM: attaches to it through JDI, reads its events and
 * keeps its breakpoints, steps, threads and frames. The Debug tab sees it as a TreeSource; what
 * the tab asks for is queued as Checkables that the EventDispatchLoop runs.
 */
class DebugSession implements TreeSource, ListingHost, DataProvider
{
	/** Attach attempts that the target refused (it did not listen yet). */
	static int m;

	/** Orders fields by name. */
	static final Comparator FIELD_COMPARATOR = (a, b) -> ((Field) a).name().compareTo(((Field) b).name());

	/** StackFrame.getArgumentValues, where the JDI has it. */
	static java.lang.reflect.Method getArgumentValuesMethod;

	static
	{
		try
		{
			getArgumentValuesMethod = StackFrame.class.getMethod("getArgumentValues");
		}
		catch (NoSuchMethodException e)
		{
		}
	}

	// The Debug tab's commands as its buttons name them (hidden strings, blank).
	private static final String[] commands = {"", "", "", "", ""};

	volatile VirtualMachine target;
	/** The target runs; events are read while it does. */
	volatile boolean running;
	/** The session has ended. */
	volatile boolean stopped = true;
	/** While the target runs only priority tasks are taken. */
	volatile boolean paused;
	boolean filtering;
	boolean markerFound;
	boolean secondaryFound;
	boolean needsUpdate;
	String statusMessage;

	final LinkedList pendingQueue = new LinkedList();
	final LinkedList priorityQueue = new LinkedList();
	final LinkedList pendingChecks = new LinkedList();
	final List readyList = new ArrayList();
	final Object queueLock = new Object();
	final Object waitLock = new Object();

	/** The frames (StackFrameEntry) of the thread the target stopped in. */
	volatile List frames = new ArrayList();
	int selectedFrameIndex = -1;
	ThreadReference currentThread;
	ThreadTreeItem selectedItem;
	/** The thread tree's items: ThreadStatusItem by ThreadReference, ThreadHolder by ThreadGroupReference. */
	final Map threadItems = new HashMap();
	/** No frame is stopped in: the variables tree is empty. */
	boolean detached = true;
	boolean hideStatics;
	boolean showAllVariables;
	private final RootNodeLoader root = new RootNodeLoader(this);
	private final FieldFilter fieldFilter = new FieldFilter();
	/** Field -> WatchpointState, for modification and for access watches. */
	private final Map modificationWatches = new HashMap();
	private final Map accessWatches = new HashMap();

	/** Source file -> its breakpoint lines. */
	private final Map breakpoints = new HashMap();
	/** [file, line] -> the BreakpointRequests made for it. */
	private final Map breakpointRequests = new HashMap();
	/** Source name -> the ClassPrepareRequest that tells when its classes load. */
	private final Map prepareRequests = new HashMap();
	private StepRequest stepRequest;
	private final List cursorRequests = new ArrayList();
	private ExceptionRequest exceptionRequest;
	private boolean breakOnError;
	private boolean autoStepIn;
	private boolean autoResumeIn;
	private int stepDelay;
	private long autoStepAt;
	private final List sourceListeners = new ArrayList();
	/** The TreeListeners told of the session's state (showStatus). */
	private final List observers = new ArrayList();
	/** The StateListeners (viewers that update by themselves) told of each stop. */
	private final List pins = new ArrayList();
	/** The viewers and dialogs of the session (ModelListener): onClose the run state changed (modified: running), onOpen it ended. */
	private final List marks = new ArrayList();
	final Object workbenchLock = new Object();
	/** Name -> TypedValue: the values kept on the workbench. */
	final Map workbenchValues = new HashMap();
	/** The names of the workbench's values, by type name. */
	final SuggestionHistory workbenchNames = new SuggestionHistory();
	/** Name -> TypedValue: the session's variables. */
	private final Map variables = new HashMap();
	/** The Debug tab that shows the session (the main window's, once it has one). */
	ViewModel viewModel;
	/** The member picker's call in the next run (ContextCommandTask), queued when the target first stops. */
	private Checkable nextRunCall;

	/**
	 * Attaches to the target VM that listens at the address through the transport (both from the
	 * debug command) and starts running the session's tasks.
	 *
	 * @return null when attached, else why not
	 */
	String attach(String transport, String address)
	{
		AttachingConnector connector = null;
		for (Iterator i = Bootstrap.virtualMachineManager().attachingConnectors().iterator(); i.hasNext();)
		{
			AttachingConnector c = (AttachingConnector) i.next();
			if (c.transport().name().equals(transport))
			{
				connector = c;
				break;
			}
		}
		Map args = connector.defaultArguments();
		Connector.Argument port = (Connector.Argument) args.get("port");
		int colon = address.lastIndexOf(':');
		if (port == null)
			((Connector.Argument) args.get("name")).setValue(address);
		else
		{
			port.setValue(address.substring(colon + 1));
			if (colon > 0)
				((Connector.Argument) args.get("hostname")).setValue(address.substring(0, colon));
		}

		for (int tries = 0; target == null; tries++)
		{
			int refused = m;
			VmAttachThread thread = new VmAttachThread(connector, args);
			thread.start();
			try
			{
				thread.join();
			}
			catch (InterruptedException e)
			{
			}
			target = VmAttachThread.vmOf(thread);
			String error = VmAttachThread.errorMessageOf(thread);
			thread.release();
			if (target == null && (m == refused || tries == 20))
				return error;
			if (target == null)
				ThreadUtil.sleepQuietly(250);
		}

		stopped = false;
		filtering = true;
		for (Iterator i = breakpoints.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			for (Iterator j = ((Set) entry.getValue()).iterator(); j.hasNext();)
				installBreakpoint((String) entry.getKey(), ((Integer) j.next()).intValue(), true);
		}
		setBusy(breakOnError);
		new Thread(new EventDispatchLoop(this)).start();
		return null;
	}

	// ---- the target's threads, as the EventDispatchLoop starts

	void prepareThreads()
	{
		target.suspend();
	}

	List listThreads()
	{
		return target == null ? new ArrayList() : JdiSafe.getAllThreads(target);
	}

	/** Nothing is stopped: forget the thread and frames. */
	void detachTargets()
	{
		detached = true;
		currentThread = null;
		frames = new ArrayList();
		selectedFrameIndex = -1;
	}

	/** Undoes prepareThreads. */
	void releaseTargets()
	{
		target.resume();
	}

	static void resetFlow(DebugSession session, boolean run)
	{
		session.running = run;
		session.paused = run;
		if (run)
			new Thread(new StatusUpdateTask(session, null)).start();
	}

	int computeWaitTime()
	{
		if (autoStepAt == 0)
			return 100;
		return (int) (autoStepAt - System.currentTimeMillis());
	}

	/** Refreshes the view, or runs the auto step or resume once its delay is over. */
	void flushUpdates()
	{
		if (autoStepAt > System.currentTimeMillis())
			return;
		needsUpdate = false;
		if (autoStepAt == 0)
		{
			refreshView();
			return;
		}
		autoStepAt = 0;
		if (running || target == null)
			return;
		if (autoStepIn)
			step(StepRequest.STEP_INTO);
		else if (autoResumeIn)
			resumeTarget();
	}

	/** Tells the thread tree (and the other source listeners) the threads by group, then the selected item; the observers the state. */
	void refreshView()
	{
		SimpleTreeNode root = new SimpleTreeNode(null, null, true, true);
		List changed = new ArrayList();
		Map groupNodes = new HashMap();
		for (Iterator i = listThreads().iterator(); i.hasNext();)
		{
			ThreadReference thread = (ThreadReference) i.next();
			SimpleTreeNode parent = groupNode(root, groupNodes, JdiSafe.getThreadGroup(thread));
			ThreadStatusItem item = itemOf(thread);
			if (item.update((ThreadHolder) parent.getUserObject(), thread == currentThread ? frames : null, null, false, false))
				changed.add(item);
			parent.add(parent.createChild(item, false, false));
		}
		send(new TreeStateEvent(this, root, changed, selectedItem, TreeEventKind.THREADS, !running));
		send(new TreeStateEvent(this, null, changed, selectedItem, TreeEventKind.SELECTION, !running));
		refreshStatus();
		mark(false);
	}

	private void mark(boolean ended)
	{
		ModelEvent event = new ModelEvent(this, running, null);
		Object[] listeners = marks.toArray();
		for (int i = 0; i < listeners.length; i++)
			if (ended)
				((ModelListener) listeners[i]).onOpen(event);
			else
				((ModelListener) listeners[i]).onClose(event);
	}

	private void send(TreeStateEvent event)
	{
		Object[] listeners = sourceListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((SourceListener) listeners[i]).onChange(event);
	}

	/** The thread tree's node of a thread group (the root for none), made with its parent groups' nodes as needed. */
	private SimpleTreeNode groupNode(SimpleTreeNode root, Map nodes, ThreadGroupReference group)
	{
		if (group == null)
			return root;
		SimpleTreeNode node = (SimpleTreeNode) nodes.get(group);
		if (node != null)
			return node;
		SimpleTreeNode parent = groupNode(root, nodes, JdiSafe.getParentGroup(group));
		ThreadHolder holder = (ThreadHolder) threadItems.get(group);
		if (holder == null)
		{
			holder = new ThreadHolder(group, (ThreadHolder) parent.getUserObject());
			threadItems.put(group, holder);
		}
		node = parent.createChild(holder, true, true);
		parent.add(node);
		nodes.put(group, node);
		return node;
	}

	/** The thread tree's item of a thread, the same one as long as the thread lives. */
	ThreadStatusItem itemOf(ThreadReference thread)
	{
		ThreadStatusItem item = (ThreadStatusItem) threadItems.get(thread);
		if (item == null)
		{
			item = new ThreadStatusItem(thread);
			threadItems.put(thread, item);
		}
		return item;
	}

	/** Tells the observers the session's state in the session's queue (while the program runs too). */
	void showStatus()
	{
		queue(new AcceptLabel(this), true);
	}

	/** Tells the observers the session's state: stopped in a frame, running, the status message. */
	void refreshStatus()
	{
		LabeledNode event = new LabeledNode(this, !running && !detached, running, statusMessage);
		Object[] listeners = observers.toArray();
		for (int i = 0; i < listeners.length; i++)
			((TreeListener) listeners[i]).onEvent(event);
	}

	// ---- the target's events

	/**
	 * Reads the events the target has sent.
	 *
	 * @param wait wait up to a second for the first
	 * @param resume resume the event sets that do not stop the target
	 */
	synchronized void processEvents(boolean wait, boolean resume)
	{
		try
		{
			EventSet set;
			while (target != null && (set = target.eventQueue().remove(wait ? 1000 : 1)) != null)
			{
				wait = false;
				boolean resumeSet = resume;
				ThreadReference stopThread = null;
				for (EventIterator i = set.eventIterator(); i.hasNext();)
				{
					Event event = i.nextEvent();
					// the start suspends the target as the debug command asks; Continue ends that
					if (event instanceof VMStartEvent)
						resumeSet = false;
					else if (event instanceof ClassPrepareEvent)
						classPrepared(((ClassPrepareEvent) event).referenceType());
					else if (event instanceof LocatableEvent)
						stopThread = ((LocatableEvent) event).thread();
					else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent)
					{
						ended();
						return;
					}
				}
				if (stopThread != null)
				{
					stopAt(stopThread);
					return;
				}
				if (resumeSet)
					set.resume();
			}
		}
		catch (InterruptedException e)
		{
		}
		catch (VMDisconnectedException e)
		{
			ended();
		}
	}

	private void ended()
	{
		running = false;
		paused = false;
		target = null;
		detachTargets();
		refreshView();
		mark(true);
		stopped = true;
		SwingUtilities.invokeLater(new SessionCleanup(this));
	}

	/** The target stopped in the thread: shows its frames, then steps or resumes on if asked. */
	private void stopAt(ThreadReference thread)
	{
		running = false;
		paused = false;
		EventRequestManager erm = target.eventRequestManager();
		if (stepRequest != null)
			erm.deleteEventRequest(stepRequest);
		stepRequest = null;
		erm.deleteEventRequests(cursorRequests);
		cursorRequests.clear();
		showThread(thread);
		if (nextRunCall != null)
			queue(nextRunCall, false);
		nextRunCall = null;
		if (autoStepIn || autoResumeIn)
		{
			autoStepAt = System.currentTimeMillis() + stepDelay;
			needsUpdate = true;
		}
	}

	/** Shows the stopped thread: its frames, the thread selected in the thread tree, the top frame's line. */
	private void showThread(ThreadReference thread)
	{
		currentThread = thread;
		selectedItem = itemOf(thread);
		List list = new ArrayList();
		int count = JdiSafe.getFrameCount(thread);
		for (int i = 0; i < count; i++)
			list.add(new StackFrameEntry(JdiSafe.getFrame(thread, i), i));
		selectedFrameIndex = list.isEmpty() ? -1 : 0;
		frames = list;
		detached = false;
		refreshView();
		if (!list.isEmpty())
			showSource((StackFrameEntry) list.get(0));
		DebugContextEvent event = new CachedDebugContext(this, this);
		Object[] listeners = pins.toArray();
		for (int i = 0; event.getDebugContext() != null && i < listeners.length; i++)
			if (((StateListener) listeners[i]).isActive())
				((StateListener) listeners[i]).handleEvent(event);
	}

	private void resumeTarget()
	{
		detachTargets();
		resetFlow(this, true);
		refreshView();
		int count = 0;
		for (Iterator i = listThreads().iterator(); i.hasNext();)
			count = Math.max(count, JdiSafe.getSuspendCount((ThreadReference) i.next()));
		while (count-- > 0)
			target.resume();
	}

	private void step(int depth)
	{
		if (currentThread == null)
			return;
		stepRequest = target.eventRequestManager().createStepRequest(currentThread, StepRequest.STEP_LINE, depth);
		stepRequest.addCountFilter(1);
		stepRequest.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		stepRequest.enable();
		resumeTarget();
	}

	/** Suspends the target and stops in the thread it stopped in last, else in the first thread of the program. */
	private void suspendTarget()
	{
		target.suspend();
		ThreadReference thread = currentThread;
		for (Iterator i = listThreads().iterator(); thread == null && i.hasNext();)
		{
			ThreadReference t = (ThreadReference) i.next();
			ThreadGroupReference group = JdiSafe.getThreadGroup(t);
			if (group != null && JdiSafe.getParentGroup(group) != null && JdiSafe.getFrameCount(t) > 0)
				thread = t;
		}
		if (thread != null)
			stopAt(thread);
	}

	/** Runs a command of the Debug tab's menu and toolbar. */
	void invokeDeferred(String command, Object initial, Component parent, int row, int column, int width, Object extra)
	{
		for (int i = 0; i < commands.length; i++)
			if (command.equals(commands[i]))
			{
				perform(i);
				return;
			}
	}

	/**
	 * Queues a command by its place in commands (the main window's Debug entries). While the program runs, the
	 * dispatch loop drops unnamed tasks: Suspend goes to the checks that the running program's StatusUpdateTask runs.
	 */
	void command(int command)
	{
		Checkable task = new RunnableTask(this, () -> perform(command));
		if (command == 4 && running)
			synchronized (queueLock)
			{
				pendingChecks.add(task);
			}
		else
			queue(task, false);
	}

	/** Runs a command by its place in commands: continue, step over, step into, step out, suspend. */
	private void perform(int command)
	{
		if (target == null)
			return;
		if (command == 0)
			resumeTarget();
		else if (command == 1)
			step(StepRequest.STEP_OVER);
		else if (command == 2)
			step(StepRequest.STEP_INTO);
		else if (command == 3)
			step(StepRequest.STEP_OUT);
		else if (command == 4)
			suspendTarget();
	}

	void scheduleResume(boolean autoStepIn, boolean autoResumeIn, int delay)
	{
		this.autoStepIn = autoStepIn;
		this.autoResumeIn = autoResumeIn;
		stepDelay = delay;
	}

	void updateOptionsCore(int delay)
	{
		stepDelay = delay;
	}

	// ---- breakpoints

	/** Classes of the target whose source is the file. */
	private List classesOf(String file)
	{
		String name = new File(file).getName();
		List list = new ArrayList();
		for (Iterator i = target.allClasses().iterator(); i.hasNext();)
		{
			ReferenceType type = (ReferenceType) i.next();
			try
			{
				if (type.sourceName().equals(name))
					list.add(type);
			}
			catch (AbsentInformationException e)
			{
			}
		}
		return list;
	}

	private void requestBreakpoints(ReferenceType type, int line, List requests)
	{
		try
		{
			for (Iterator i = type.locationsOfLine(line).iterator(); i.hasNext();)
			{
				BreakpointRequest request = target.eventRequestManager().createBreakpointRequest((Location) i.next());
				request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
				request.enable();
				requests.add(request);
			}
		}
		catch (AbsentInformationException e)
		{
		}
	}

	static void applyBreakpoint(DebugSession session, String file, int line, boolean on)
	{
		Set lines = (Set) session.breakpoints.get(file);
		if (lines == null)
		{
			lines = new TreeSet();
			session.breakpoints.put(file, lines);
		}
		Integer key = Integer.valueOf(line);
		if (on ? !lines.add(key) : !lines.remove(key))
			return;
		if (session.target != null)
			session.installBreakpoint(file, line, on);
	}

	private void installBreakpoint(String file, int line, boolean on)
	{
		EventRequestManager erm = target.eventRequestManager();
		List key = Arrays.asList(new Object[] {file, Integer.valueOf(line)});
		List requests = (List) breakpointRequests.remove(key);
		if (requests != null)
			erm.deleteEventRequests(requests);
		if (!on)
			return;
		requests = new ArrayList();
		for (Iterator i = classesOf(file).iterator(); i.hasNext();)
			requestBreakpoints((ReferenceType) i.next(), line, requests);
		breakpointRequests.put(key, requests);

		String name = new File(file).getName();
		if (!prepareRequests.containsKey(name))
		{
			ClassPrepareRequest prepare = erm.createClassPrepareRequest();
			prepare.addSourceNameFilter(name);
			prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
			prepare.enable();
			prepareRequests.put(name, prepare);
		}
	}

	/** A class of the target loaded: sets the breakpoints of its source file in it. */
	private void classPrepared(ReferenceType type)
	{
		String name;
		try
		{
			name = type.sourceName();
		}
		catch (AbsentInformationException e)
		{
			return;
		}
		for (Iterator i = breakpoints.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			String file = (String) entry.getKey();
			if (!new File(file).getName().equals(name))
				continue;
			for (Iterator j = ((Set) entry.getValue()).iterator(); j.hasNext();)
			{
				Integer line = (Integer) j.next();
				List key = Arrays.asList(new Object[] {file, line});
				List requests = (List) breakpointRequests.get(key);
				if (requests == null)
				{
					requests = new ArrayList();
					breakpointRequests.put(key, requests);
				}
				requestBreakpoints(type, line.intValue(), requests);
			}
		}
	}

	/** Runs the target to the line of the file (run to cursor). */
	void showClassLine(String file, int line)
	{
		if (target == null || running)
			return;
		for (Iterator i = classesOf(file).iterator(); i.hasNext();)
			requestBreakpoints((ReferenceType) i.next(), line, cursorRequests);
		resumeTarget();
	}

	// ---- the variables tree

	/** The classes of the target with the name. */
	List typesFor(String name)
	{
		return target == null ? new ArrayList() : target.classesByName(name);
	}

	FieldFilter getFieldFilter()
	{
		return fieldFilter;
	}

	/** The generic signature of an array's components, from the array's. */
	static String toLabel(String signature)
	{
		return signature == null || !signature.startsWith("[") ? null : signature.substring(1);
	}

	/** The type arguments that hold for a variable of the generic signature. */
	static List fieldsFor(String signature, List typeArguments)
	{
		return signature == null ? null : typeArguments;
	}

	void reportError(String message)
	{
		showMessage(message);
	}

	/**
	 * Makes the children of a tree node from variables (fields of the object or class, or local
	 * variables of a frame) and their values.
	 *
	 * @param node the node, or null to tell only whether it would have children
	 * @param referenceFields the fields the type shows; the others are masked by a subclass
	 * @return whether there are children
	 */
	boolean loadFieldChildren(SimpleTreeNode node, List variables, List referenceFields, ReferenceType declaringType,
			Map values, boolean refresh, ObjectReference object, boolean deep, List fields, List visibleFields,
			boolean expandable, boolean sorted, Comparator comparator, com.sun.jdi.Type type, AccessScope renderer)
	{
		if (node == null)
			return !variables.isEmpty();
		node.removeAllChildren();
		for (Iterator i = variables.iterator(); i.hasNext();)
		{
			Object variable = i.next();
			com.sun.jdi.Value value = values == null ? null : (com.sun.jdi.Value) values.get(variable);
			ValueNode child;
			AccessLevel level = AccessLevel.NOT_APPLICABLE;
			boolean masked = false;
			if (variable instanceof Field)
			{
				Field field = (Field) variable;
				child = new FieldValueNode(this, field, value, object, declaringType);
				level = AccessUtil.relationOf(field.declaringType(), declaringType);
				masked = referenceFields != null && !referenceFields.contains(field);
			}
			else
				child = new LocalVariableNode(this, (LocalVariable) variable, value);
			child.update(level, masked, false, false, fields, null, declaringType, declaringType, visibleFields, sorted,
					comparator, type, renderer);
			node.add(node.createChild(child.view, child.isExpandable() && child.loadChildren(null, refresh, false), true));
		}
		return !variables.isEmpty();
	}

	/** Makes the children of an array's tree node: the elements in its visible window. */
	void loadArrayChildren(SimpleTreeNode node, ReferenceType expectedType, ArrayType arrayType, boolean elements,
			boolean refresh, boolean deep, List fields, String signature, List visibleFields, boolean expandable,
			boolean sorted, Comparator comparator, com.sun.jdi.Type type, AccessScope renderer)
	{
		NodeInfo view = (NodeInfo) node.getUserObject();
		ArrayReference array = (ArrayReference) view.getOwner().value;
		int from = view.getIndex();
		List values = JdiSafe.getArrayValues(array, from, Math.min(view.getCount() - from, view.getOffset()));
		node.removeAllChildren();
		for (int i = 0; i < values.size(); i++)
		{
			ArrayElementNode child = new ArrayElementNode(this, from + i, arrayType, (com.sun.jdi.Value) values.get(i), array);
			child.update(AccessLevel.NOT_APPLICABLE, false, false, false, fields, signature, arrayType, arrayType,
					visibleFields, sorted, comparator, type, renderer);
			node.add(node.createChild(child.view, child.isExpandable() && child.loadChildren(null, refresh, false), true));
		}
	}

	// ---- field watchpoints

	static boolean isModificationWatched(DebugSession session, FieldValueNode variable, boolean all)
	{
		return isWatched((WatchpointState) session.modificationWatches.get(variable.field), variable, all);
	}

	static boolean isAccessWatched(DebugSession session, FieldValueNode variable, boolean all)
	{
		return isWatched((WatchpointState) session.accessWatches.get(variable.field), variable, all);
	}

	private static boolean isWatched(WatchpointState state, FieldValueNode variable, boolean all)
	{
		if (state == null)
			return false;
		if (all)
			return WatchpointState.getRequest(state) != null;
		return variable.objectRef != null && WatchpointState.getCache(state).containsKey(variable.objectRef);
	}

	private WatchpointRequest watch(Field field, ObjectReference object, boolean modification)
	{
		EventRequestManager erm = target.eventRequestManager();
		WatchpointRequest request = modification ? (WatchpointRequest) erm.createModificationWatchpointRequest(field)
				: erm.createAccessWatchpointRequest(field);
		if (object != null)
			request.addInstanceFilter(object);
		request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		request.enable();
		return request;
	}

	// ---- the workbench

	/**
	 * Makes an array in the target and keeps it on the workbench under the name.
	 *
	 * @return null when made
	 */
	String createArray(ArrayType type, int length, String name, String[] typeArguments, Component owner)
	{
		ArrayReference array = type.newInstance(length);
		JdiSafe.disableObjectCollection(array);
		synchronized (workbenchLock)
		{
			workbenchValues.put(name, new TypedValue(array, type));
		}
		workbenchNames.addTemporaryEntry(type.name(), name);
		return null;
	}

	// ---- DataProvider: what the new-array dialog asks of the session

	/** Makes the array of the type and length under the name, in the session's queue; the callback gets null or why not. */
	public void open(Object source, int mode, String title, String[] items, StringCallback callback, Component parent)
	{
		queue(new ArrayCreationTask(this, source, mode, title, items, parent, callback), false);
	}

	public List list(String key, int mode)
	{
		return findEntries(key, mode);
	}

	public String lookup(String key, String defaultValue)
	{
		return resolve(key, defaultValue);
	}

	/** Drops the values kept on the workbench (CollapseAction, in the session's queue). */
	void clearWorkbench()
	{
		synchronized (workbenchLock)
		{
			workbenchValues.clear();
		}
		workbenchNames.clearTemporaryEntries();
	}

	static void showResult(StringCallback callback, String result)
	{
		if (callback != null)
			callback.onSelect(result);
	}

	// Why no method can run in the target now.
	private static final String[] blockReasons = {"No program is being debugged.", "The thread is not suspended."};

	/** @return null when a method can run in the target through the thread, else why not */
	String invokeBlockReason(ThreadReference thread)
	{
		if (target == null || stopped)
			return blockReasons[0];
		if (thread == null || !thread.isSuspended())
			return blockReasons[1];
		return null;
	}

	/** @return 0 without a target, 2 while the target runs, else 1 */
	int getState()
	{
		if (target == null)
			return 0;
		return running ? 2 : 1;
	}

	/**
	 * Opens the member picker on the members of the kind that the value (an object; none for a class) or
	 * the type has; the picker's types box holds the type the members are looked up in, its access box
	 * the class of the selected frame (or none: public access).
	 */
	void showMembers(Component owner, com.sun.jdi.Value value, ReferenceType type, MemberKind kind, String name)
	{
		ReferenceType refType = value instanceof ObjectReference ? ((ObjectReference) value).referenceType() : type;
		if (refType == null)
			return;
		String typeName = JdiSafe.getTypeName(refType);
		if (kind == MemberKind.CONSTRUCTOR && refType instanceof ArrayType)
		{
			SwingUtilities.invokeLater(new DialogOpener(this, owner, refType, typeName, null));
			return;
		}
		StackFrameEntry frame = selectedFrameIndex < 0 ? null : (StackFrameEntry) frames.get(selectedFrameIndex);
		ReferenceType context = frame == null || frame.getLocation() == null ? null : frame.getLocation().declaringType();
		List types = new ArrayList();
		types.add(new TypedItem(typeName, true, refType));
		List contexts = new ArrayList();
		contexts.add(new VariableEntry(context == null ? "" : JdiSafe.getTypeName(context), context,
				context == null ? AccessScope.PUBLIC : AccessScope.CLASS, true));
		List visible = refType.visibleMethods();
		List members = new ArrayList();
		GenericResolver resolver = new GenericResolver();
		for (Iterator i = (kind == MemberKind.CONSTRUCTOR ? refType.methods() : refType.allMethods()).iterator(); i.hasNext();)
		{
			Method m = (Method) i.next();
			if (m.isStaticInitializer() || m.isConstructor() != (kind == MemberKind.CONSTRUCTOR)
					|| (kind == MemberKind.STATIC_METHOD && !m.isStatic()))
				continue;
			MethodEntry entry = new MethodEntry(m, new boolean[] {true}, refType, refType, types, contexts, null, resolver,
					members.size(), null, false, false);
			entry.setFlagged(!visible.contains(m));
			members.add(entry);
		}
		Object target = value instanceof ObjectReference && kind == MemberKind.METHOD ? (Object) value : refType;
		SwingUtilities.invokeLater(new DeferredInvocation(this, owner, members, kind, target, name, typeName,
				new VersionItem[] {new VersionItem(((VariableEntry) contexts.get(0)).toString(), 0)}, 0,
				new VersionItem[] {new VersionItem(typeName, 0)}, 0));
	}

	/**
	 * Calls the member picker's method (or constructor) in the target with the arguments, which name values
	 * kept on the workbench or variables of the session; keeps the new object, or the result unless told not
	 * to, on the workbench.
	 *
	 * @return null when called, else why not
	 */
	String runMethod(ListItem item, String[] typeArguments, String[] arguments, Object target, boolean nonVirtual,
			boolean dontShowResult, String name, String title, StringCallback callback, Component owner)
	{
		String reason = invokeBlockReason(currentThread);
		if (reason != null)
			return reason;
		Method method = ((MethodEntry) item).getMethod();
		List args = new ArrayList();
		for (int i = 0; i < arguments.length; i++)
		{
			TypedValue value = lookupConstant(arguments[i]);
			if (value == null)
				value = lookupVariable(arguments[i]);
			if (value == null)
				return "Unknown name: " + arguments[i];
			args.add(value.getValue());
		}
		com.sun.jdi.Value result;
		try
		{
			if (method.isConstructor())
				result = ((ClassType) method.declaringType()).newInstance(currentThread, method, args, 0);
			else if (method.isStatic())
				result = ((ClassType) method.declaringType()).invokeMethod(currentThread, method, args, 0);
			else
				result = ((ObjectReference) target).invokeMethod(currentThread, method, args,
						nonVirtual ? ObjectReference.INVOKE_NONVIRTUAL : 0);
		}
		catch (com.sun.jdi.InvocationException e)
		{
			return e.exception().referenceType().name();
		}
		catch (Exception e)
		{
			return e.toString();
		}
		finally
		{
			markSuspended();
		}
		if (result != null && (method.isConstructor() || !dontShowResult))
		{
			String key = method.isConstructor() && name != null && name.length() > 0 ? name : resolve(method.name(), null);
			new StoreValueAction(this, null, key, new ValueWrapper(result)).check();
		}
		return null;
	}

	/**
	 * Calls the method that the member picker named (ListItem.getName) for the next run: a method of the program's
	 * class (the class of the stopped thread's outermost frame), with the arguments, as runMethod does.
	 *
	 * @return null when called, else why not
	 */
	String runContextCommand(String name, String[] arguments, boolean dontShowResult, StringCallback callback,
			Component owner)
	{
		String reason = invokeBlockReason(currentThread);
		if (reason != null)
			return reason;
		ReferenceType type = ((StackFrameEntry) frames.get(frames.size() - 1)).getLocation().declaringType();
		for (Iterator i = type.methods().iterator(); i.hasNext();)
		{
			MethodEntry entry = new MethodEntry((Method) i.next(), null, type, type, new ArrayList(), new ArrayList(), null,
					new GenericResolver(), 0, null, false, false);
			if (entry.getName().equals(name))
				return runMethod(entry, null, arguments, type, false, dontShowResult, null, null, callback, owner);
		}
		return "Unknown method: " + name;
	}

	// ---- ListingHost: what the member picker asks of the session

	/** Calls the picker's member in the session's queue; the callback gets null or why it failed. */
	public void addEntry(ListItem item, String[] typeArguments, String[] arguments, Object target, boolean nonVirtual,
			boolean dontShowResult, String name, String title, StringCallback callback, Component owner)
	{
		queue(new MethodInvocationTask(this, item, typeArguments, arguments, target, nonVirtual, dontShowResult, name,
				title, callback, owner), false);
	}

	/** The names of the workbench's values of the type of the member's argument. */
	public List getEntries(ListItem item, int argument)
	{
		return workbenchNames.listFor(((MethodEntry) item).getMethod().argumentTypeNames().get(argument));
	}

	/** The names suggested for a type argument of the class: none are kept. */
	public List findEntries(String className, int argument)
	{
		return new ArrayList();
	}

	public boolean isReadOnly()
	{
		return !isEditable();
	}

	/** A name, from the given one, that no value on the workbench has yet. */
	public String resolve(String name, String current)
	{
		synchronized (workbenchLock)
		{
			for (int i = 1;; i++)
			{
				if (!workbenchValues.containsKey(name + i))
					return name + i;
			}
		}
	}

	// ---- what the evaluator asks of the session

	/** A variable of the session, which evaluated statements may assign. */
	TypedValue lookupVariable(String name)
	{
		synchronized (workbenchLock)
		{
			return (TypedValue) variables.get(name);
		}
	}

	/** A value kept on the workbench; it can't be assigned. */
	TypedValue lookupConstant(String name)
	{
		synchronized (workbenchLock)
		{
			return (TypedValue) workbenchValues.get(name);
		}
	}

	/**
	 * Assigns a variable of the session.
	 *
	 * @return null, or why the value can't be assigned
	 */
	String checkValue(String name, com.sun.jdi.Value value)
	{
		if (value instanceof ObjectReference)
			JdiSafe.disableObjectCollection((ObjectReference) value);
		synchronized (workbenchLock)
		{
			TypedValue old = (TypedValue) variables.get(name);
			variables.put(name, new TypedValue(value, old.getType()));
		}
		return null;
	}

	/**
	 * Evaluates the expression in the selected frame through the evaluator's entry, as DebugContextImpl does
	 * (VariableResolver, which refuses: its parse tables are lost).
	 *
	 * @return its value, or an ExpressionValue that tells why it has none
	 */
	private com.sun.jdi.Value evaluate(String expression)
	{
		DebugContext context = currentContext();
		if (context == null)
			return new ExpressionValue(blockReasons[target == null ? 0 : 1], null);
		try
		{
			return (com.sun.jdi.Value) context.evaluate(expression, null, null).getValue().getNativeValue();
		}
		catch (ViewerException e)
		{
			return new ExpressionValue(e.getMessage(), null);
		}
	}

	/**
	 * The Debug tab's Evaluate (ExpressionEvaluateAction). What the value was shown in is lost with the evaluator.
	 *
	 * @return null when evaluated, else why not
	 */
	String evaluateExpression(String expression, Component owner)
	{
		com.sun.jdi.Value value = evaluate(expression);
		return value instanceof ExpressionValue ? value.toString() : null;
	}

	/** Shows why an evaluation failed, on the event thread. */
	static void showErrorLater(Component owner, String message)
	{
		SwingUtilities.invokeLater(new ErrorDialogRunnable(owner, message));
	}

	/**
	 * A row of the Debug tab's expressions (ExpressionRunnable): the notifier gets its node, resolved in the
	 * selected frame, or flagged as an error while it is not (the evaluator refuses: its parse tables are lost).
	 */
	void scheduleEvaluation(String expression, ExpressionNodeCallback notifier)
	{
		ExpressionRowNode node = new ExpressionRowNode(this, expression);
		node.update(AccessLevel.NOT_APPLICABLE, false, false, false, null, null, null, null, null, false, null, null,
				AccessScope.CLASS);
		try
		{
			node.onHide();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		notifier.handle(node.view);
	}

	/** Loads the class in the target through the thread, with the class loader of its current frame. */
	ReferenceType loadClass(String name, ThreadReference thread)
	{
		try
		{
			ClassType classClass = (ClassType) target.classesByName(Class.class.getName()).get(0);
			Method forName = classClass.concreteMethodByName("forName",
					"(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
			List args = Arrays.asList(new com.sun.jdi.Value[] {target.mirrorOf(name), target.mirrorOf(true),
					thread.frame(0).location().declaringType().classLoader()});
			ClassObjectReference type = (ClassObjectReference) classClass.invokeMethod(thread, forName, args, 0);
			markSuspended();
			return type.reflectedType();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** A method ran in the target: its values may have changed. */
	void markSuspended()
	{
		needsUpdate = true;
	}

	void showStatus(String message)
	{
		statusMessage = message;
		refreshStatus();
	}

	void clearStatus()
	{
		statusMessage = null;
		refreshStatus();
	}

	// ---- threads and frames

	/** The debug context of the frame the target is stopped in (selected in the thread tree), or null while none is. */
	DebugContext currentContext()
	{
		StackFrameInfo frame = getStackFrame();
		return frame == null ? null : new DebugContextImpl(frame, frame.getThread(), this);
	}

	/** The frame the target is stopped in (selected in the thread tree), or null while none is. */
	StackFrameInfo getStackFrame()
	{
		ThreadReference thread = currentThread;
		int index = selectedFrameIndex;
		if (running || detached || thread == null || index < 0)
			return null;
		return new StackFrameInfo(thread, index);
	}

	/** Whether the frame is gone (its thread ran on). */
	static boolean isInvalidFrame(StackFrame frame)
	{
		try
		{
			frame.location();
			return false;
		}
		catch (com.sun.jdi.InvalidStackFrameException e)
		{
			return true;
		}
	}

	/** Whether the frame runs a native method (it has no local variables). */
	static boolean isNativeFrame(StackFrame frame)
	{
		return frame.location().method().isNative();
	}

	/** The evaluation state of the thread, which only the evaluator's lost entry (VariableResolver) reads: none is kept. */
	Object getEvalContext(ThreadReference thread)
	{
		return null;
	}

	/** The source the evaluator's lost entry (VariableResolver) reads: none is kept. */
	Object getSourceDocument()
	{
		return null;
	}

	static void selectFrame(DebugSession session, List frames, int index)
	{
		if (frames != session.frames)
			return;
		session.selectedFrameIndex = index;
		session.refreshView();
		session.showSource((StackFrameEntry) frames.get(index));
	}

	/**
	 * Shows the line of the frame in the main window's editor, where the frame's source is one of
	 * the files the session has breakpoints in.
	 */
	private void showSource(StackFrameEntry frame)
	{
		String className = frame.getClassName();
		if (frame.getSourceName() == null || MainFrame.getInstance() == null)
			return;
		String path = File.separator + className.substring(0, className.lastIndexOf('.') + 1).replace('.', File.separatorChar)
				+ frame.getSourceName();
		for (Iterator i = breakpoints.keySet().iterator(); i.hasNext();)
		{
			String file = new File((String) i.next()).getAbsolutePath();
			if (file.endsWith(path))
			{
				int line = frame.getLineNumber();
				SwingUtilities.invokeLater(new OpenFileAtTask(file, line, line, 0, 0L));
				return;
			}
		}
	}

	static void selectItem(DebugSession session, ThreadTreeItem item)
	{
		session.selectedItem = item;
		if (item instanceof ThreadStatusItem && !session.running && session.target != null)
			session.showThread(((ThreadStatusItem) item).getThread());
		else
			session.refreshView();
	}

	void onExit()
	{
		VirtualMachine vm = target;
		ended();
		if (vm != null)
		{
			try
			{
				vm.dispose();
			}
			catch (VMDisconnectedException e)
			{
			}
		}
	}

	// ---- queued tasks

	private void queue(Checkable task, boolean priority)
	{
		synchronized (pendingQueue)
		{
			(priority ? priorityQueue : pendingQueue).add(task);
		}
		synchronized (waitLock)
		{
			waitLock.notifyAll();
		}
	}

	// ---- TreeSource

	public void refresh()
	{
		synchronized (waitLock)
		{
			waitLock.notifyAll();
		}
	}

	/** Empties the workbench (ViewerMenus' clear entries). */
	public void clearAll()
	{
		queue(new CollapseAction(this), false);
	}

	public void showValue(String text, Object value, Component component, int x, int y, int style, Object data)
	{
		queue(new DeferredCallTask(this, text, value, component, x, y, style, data), text.equals(commands[4]));
	}

	public void setBusy(boolean busy)
	{
		breakOnError = busy;
		if (target == null)
			return;
		EventRequestManager erm = target.eventRequestManager();
		if (exceptionRequest != null)
			erm.deleteEventRequest(exceptionRequest);
		exceptionRequest = null;
		if (busy)
		{
			exceptionRequest = erm.createExceptionRequest(null, false, true);
			exceptionRequest.setSuspendPolicy(EventRequest.SUSPEND_ALL);
			exceptionRequest.enable();
		}
	}

	public void addEntry(String name, BreakpointList list, Object value, List items)
	{
	}

	public void showMessage(String message)
	{
		statusMessage = message;
		showStatus();
	}

	public void selectItem(String name, int index, boolean selected)
	{
		queue(new SetBreakpointTask(this, name, index, selected), true);
	}

	public void handleEvent(ThreadTreeItem event)
	{
		queue(new SelectedItemAction(this, event), true);
	}

	public void setItems(List items, int index)
	{
		queue(new FrameSelectAction(this, items, index), false);
	}

	public List getSelection()
	{
		return frames;
	}

	public String describe(Object value)
	{
		return String.valueOf(value);
	}

	public String getTitle()
	{
		return target == null ? null : target.name();
	}

	public int getCount()
	{
		return frames.size();
	}

	public void close()
	{
		queue(new ExitAction(this), true);
	}

	/**
	 * The viewers a value can be shown in, each with its build context; the viewer model picks among them
	 * by their priority. The build has one viewer class that can be made (the concrete basic views are lost).
	 */
	public ViewEntry[] getViewEntries(Value value, String name, boolean visible, String label, boolean enabled,
			ViewFactory factory, Scope scope)
	{
		Viewer viewer = new solsavo.viewer.presentation.GenericLinkedView();
		return new ViewEntry[] {new ViewEntry(viewer, new BuildContext(name, visible, label, factory, viewer, scope, enabled, this))};
	}

	public boolean sameValue(Object a, Object b)
	{
		return JdiSafe.safeEquals(a, b);
	}

	public List findFields(Value root, solsavo.viewer.jgrdi.Type type)
	{
		return new ArrayList();
	}

	public void setLayout(boolean enabled, boolean visible, int mode)
	{
		queue(new StepResumeAction(this, enabled, visible, mode), true);
	}

	public void update()
	{
		queue(new ViewRefreshAction(this), false);
	}

	public void setRow(int row)
	{
		queue(new DelayedCondition(this, row), true);
	}

	public void setLabel(String name, int label)
	{
		queue(new ClassLinkAction(this, name, label), false);
	}

	public boolean hasPending()
	{
		synchronized (pendingQueue)
		{
			return !pendingQueue.isEmpty() || !priorityQueue.isEmpty();
		}
	}

	public boolean isFatal(Throwable error)
	{
		return error instanceof VMDisconnectedException;
	}

	public boolean isReady()
	{
		return target != null && !running;
	}

	public void removeAt(int index)
	{
		autoStepIn = index != 0;
	}

	public void updateView(Viewer viewer, Value value, DebugContext dctx, ViewerUpdateData dat)
	{
	}

	public List findCommon(solsavo.viewer.jgrdi.Type type1, solsavo.viewer.jgrdi.Type type2)
	{
		return new ArrayList();
	}

	public void addHistory(String name, boolean flag, boolean secondFlag, EvaluationResultHandler handler)
	{
	}

	/** The Debug tab's Evaluate: evaluates the expression in the session's queue. */
	public void attachTo(String name, Component owner)
	{
		queue(new ExpressionEvaluateAction(this, name, owner), false);
	}

	/** Tells the notifier the debug context once the target is stopped in a frame where methods can run. */
	public void navigateTo(Notifier notifier)
	{
		queue(new ContextResolver(this, notifier), false);
	}

	/** The value of a node of the variables tree. */
	public Value valueOf(ConfigSource config)
	{
		return new ValueWrapper(((NodeInfo) config).getOwner().value);
	}

	/** The type of a node of the variables tree. */
	public solsavo.viewer.jgrdi.Type typeOf(ConfigSource config)
	{
		return new TypeWrapper(((NodeInfo) config).getOwner().getType());
	}

	public ConfigSource makeValueRef(Value value, solsavo.viewer.jgrdi.Type type, Selectable4 handler, String label,
			boolean watch)
	{
		return null;
	}

	public void bindValue(ConfigSource config, Value value, solsavo.viewer.jgrdi.Type type, Selectable4 handler)
	{
	}

	public void applyOption(StringListener listener)
	{
	}

	public void addMark(ModelListener listener)
	{
		marks.add(listener);
	}

	public void removeMark(ModelListener listener)
	{
		marks.remove(listener);
	}

	public void addPin(StateListener listener)
	{
		pins.add(listener);
	}

	public void removePin(StateListener listener)
	{
		pins.remove(listener);
	}

	public void addTab(SourceListener listener)
	{
		sourceListeners.add(listener);
	}

	public void removeTab(SourceListener listener)
	{
		sourceListeners.remove(listener);
	}

	public void addSort(EventCallback callback)
	{
	}

	public void removeSort(EventCallback callback)
	{
	}

	public void addFilter(ValueListener listener)
	{
	}

	public void removeFilter(ValueListener listener)
	{
	}

	public void addEvent(DebugEventListener listener)
	{
	}

	public void removeEvent(DebugEventListener listener)
	{
	}

	public void addObserver(TreeListener listener)
	{
		observers.add(listener);
	}

	public void removeObserver(TreeListener listener)
	{
		observers.remove(listener);
	}

	public void addTrace(TreeItemsListener handler)
	{
	}

	public void removeTrace(TreeItemsListener handler)
	{
	}

	/** The root of the variables tree. */
	public ConfigSource getRoot()
	{
		root.update(AccessLevel.NOT_APPLICABLE, false, false, false, null, null, null, null, null, false, null, null,
				AccessScope.CLASS);
		return root.view;
	}

	/** A row of the Debug tab's expressions: evaluates it in the session's queue. */
	public void setProperty(String key, ExpressionNodeCallback callback)
	{
		queue(new ExpressionRunnable(this, key, callback), false);
	}

	/** A node of the variables tree opened: loads its children. */
	public void setExpanded(SimpleTreeNode node, boolean expanded)
	{
		if (expanded)
			((NodeInfo) node.getUserObject()).getOwner().loadChildren(node, false, false);
	}

	/** The slider editor moved an array's window: the session reloads the node's children into its copy. */
	public void moveNode(SimpleTreeNode node, SimpleTreeNode nodeCopy, TreeRenderer renderer, boolean childrenOnly,
			boolean collapse)
	{
		queue(new NodeCopyTask(this, node, nodeCopy, renderer, childrenOnly, collapse), false);
	}

	/**
	 * Loads the children of the node's copy (NodeCopyTask, in the session's queue) and hands node and copy to the
	 * tree's renderer, which takes the children over. The slider, the only caller, asks for the children only.
	 */
	void restoreNode(SimpleTreeNode node, SimpleTreeNode nodeCopy, TreeRenderer renderer, boolean childrenOnly,
			boolean reset)
	{
		((NodeInfo) nodeCopy.getUserObject()).getOwner().loadChildren(nodeCopy, false, false);
		if (renderer != null)
			renderer.valueChanged(node, nodeCopy);
	}

	/** Sets or clears a watch on the field of the node, for its object or for all, in the session's queue. */
	public void setValueFlags(ConfigSource config, boolean on, boolean all, boolean modification)
	{
		queue(new SetValueFlagsAction(this, config, on, all, modification), false);
	}

	/** Sets or clears a watch on the field of the node, for its object or for all (SetValueFlagsAction). */
	void applyValueFlags(ConfigSource config, boolean on, boolean all, boolean modification)
	{
		FieldValueNode variable = (FieldValueNode) ((NodeInfo) config).getOwner();
		Map watches = modification ? modificationWatches : accessWatches;
		WatchpointState state = (WatchpointState) watches.get(variable.field);
		if (state == null)
		{
			state = new WatchpointState();
			watches.put(variable.field, state);
		}
		EventRequestManager erm = target.eventRequestManager();
		if (all)
		{
			WatchpointRequest old = WatchpointState.getRequest(state);
			if (old != null)
				erm.deleteEventRequest(old);
			WatchpointState.setRequest(state, on ? watch(variable.field, null, modification) : null);
		}
		else
		{
			WatchpointRequest old = (WatchpointRequest) WatchpointState.getCache(state).remove(variable.objectRef);
			if (old != null)
				erm.deleteEventRequest(old);
			if (on)
				WatchpointState.getCache(state).put(variable.objectRef, watch(variable.field, variable.objectRef, modification));
		}
	}

	public void renderValue(ConfigSource config, String text, StringListener listener)
	{
	}

	/** The value menu's call of a method: the object's methods, or the static ones of a class's statics node. */
	public void showValueAt(Component owner, ConfigSource config, String text)
	{
		runLater(() -> showMembers(owner, config, text, false));
	}

	/** A viewer's call of a method of its object. */
	public void showTypedValueAt(Component owner, ValueAndType value, String type)
	{
		queue(new DeferredValueEdit(this, owner, value, type), false);
	}

	/** The value menu's new instance: the constructors of the object's class, or of the statics node's class. */
	public void showDetailAt(Component owner, ConfigSource config, String text)
	{
		queue(new ConfirmCallback(this, owner, config, text), false);
	}

	/** The member picker on a value of the variables tree: its class's constructors, else its methods. */
	void showMembers(Component owner, ConfigSource config, String text, boolean constructors)
	{
		ValueNode node = ((NodeInfo) config).getOwner();
		ReferenceType type = node.value instanceof ObjectReference ? ((ObjectReference) node.value).referenceType()
				: (ReferenceType) node.getType();
		if (constructors)
			showMembers(owner, null, type, MemberKind.CONSTRUCTOR, text);
		else
			showMembers(owner, node.value, type,
					node.value instanceof ObjectReference ? MemberKind.METHOD : MemberKind.STATIC_METHOD, text);
	}

	/** The member picker on a viewer's object: its methods (DeferredValueEdit asks for no constructors). */
	void showMembers(Component owner, ValueAndType value, String name, boolean constructors)
	{
		showMembers(owner, (com.sun.jdi.Value) value.getValue().getNativeValue(), null, MemberKind.METHOD, name);
	}

	public void showHintAt(Component owner, ConfigSource config, String text)
	{
	}

	public String formatValue(ConfigSource config)
	{
		return null;
	}

	public boolean isValidName(String name)
	{
		return name != null && name.length() > 0;
	}

	public String normalizeName(String name)
	{
		return name.trim();
	}

	/** Keeps the value of the tree node on the workbench under the name. */
	public void renameValue(String name, ConfigSource config)
	{
		queue(new StoreValueAction(this, config, name, null), false);
	}

	public void collapse(ConfigSource config)
	{
	}

	public void reset()
	{
	}

	public NameListProvider getModel()
	{
		return workbenchNames;
	}

	public Scope getScope()
	{
		return null;
	}

	/**
	 * The member picker's call in the next run (ActionRequest, which the main window kept for this session): made when
	 * the target first stops, since the method runs in a stopped thread (the run starts suspended, with none).
	 */
	public void openDialog(String title, String[] items, boolean dontShowResult, StringCallback options, Component owner)
	{
		nextRunCall = new ContextCommandTask(this, title, items, dontShowResult, options, owner);
	}

	public void setOwner(Component owner)
	{
	}

	public void detach(Component component)
	{
	}

	public void attach(Component component)
	{
	}

	public String describeValue(ConfigSource config, Value value)
	{
		return null;
	}

	public void setTitle(String title)
	{
	}

	public void setPopupLocation(ClipboardSource source, Point point)
	{
	}

	public void runLater(Runnable task)
	{
		queue(new RunnableTask(this, task), false);
	}

	/** A value dragged out of a viewer (or the variables tree) was dropped where nothing takes it: it opens in a viewer window there. */
	public void handleFailedDrop(DesktopOwner owner, Point point)
	{
		queue(new DataInspectAction(this, owner, point), false);
	}

	/** Opens the viewer window on the dragged value (DataInspectAction, in the session's queue). */
	void openViewer(DesktopOwner owner, Point point)
	{
		SwingUtilities.invokeLater(new DataViewOpener(this, owner, point));
	}

	/** Auto steps are always scheduled here (scheduleResume). */
	public boolean supportsSmallSteps()
	{
		return true;
	}

	public boolean isEditable()
	{
		return !running;
	}

	public boolean isVisible()
	{
		return target != null;
	}

	public boolean isEnabled()
	{
		return target != null;
	}

	public void layoutAll()
	{
	}

	public void dispatchPending()
	{
		synchronized (waitLock)
		{
			waitLock.notifyAll();
		}
	}
}
