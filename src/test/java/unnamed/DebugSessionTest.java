package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * The debug session against a real JVM that runs DebugTarget under the JDWP agent.
 */
class DebugSessionTest
{
	private static final String FILE = "src/test/java/unnamed/DebugTarget.java";
	private static final String TRANSPORT = "dt_socket";

	private Process process;
	private DebugSession session = new DebugSession();

	/** Starts the program suspended under the JDWP agent. */
	static Process startSuspended(Class program, String... args) throws Exception
	{
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-agentlib:jdwp=transport=" + TRANSPORT + ",server=y,suspend=y,address=localhost:0",
				"-cp", System.getProperty("java.class.path"), program.getName()));
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	/** The address that the process's JDWP agent tells. */
	static String agentAddress(Process process) throws Exception
	{
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = out.readLine();
		while (!line.contains("address:"))
			line = out.readLine();
		return "localhost:" + line.substring(line.lastIndexOf(' ') + 1);
	}

	/** Starts DebugTarget suspended under the JDWP agent and returns the address the agent tells. */
	private String startTarget(String... args) throws Exception
	{
		process = startSuspended(DebugTarget.class, args);
		return agentAddress(process);
	}

	@AfterEach
	void end()
	{
		session.onExit();
		if (process != null)
			process.destroyForcibly();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	/** Waits until the target stops anew and returns the frames it stopped with. */
	private List stop(List before) throws InterruptedException
	{
		List[] frames = new List[1];
		waitFor(() -> {
			frames[0] = session.frames;
			return frames[0] != before && !frames[0].isEmpty() && !session.running;
		});
		return frames[0];
	}

	/** Waits until the target stops anew and returns the frame it stopped in. */
	private StackFrameEntry nextStop(List before) throws InterruptedException
	{
		return (StackFrameEntry) stop(before).get(0);
	}

	/** The Debug tab's commands reach the session as their hidden names, which are blank: Continue. */
	private void runCommand()
	{
		session.showValue("", null, null, 0, 0, 0, null);
	}

	/** Starts the target (with the arguments) with a breakpoint at the line, lets it run and returns the frames it stopped in. */
	private List runToBreakpoint(int line, String... args) throws Exception
	{
		assertNull(session.attach(TRANSPORT, startTarget(args)));
		session.selectItem(FILE, line, true);
		List before = session.frames;
		runCommand();
		return stop(before);
	}

	@Test
	void stopsAtABreakpointRunsToTheCursorAndEnds() throws Exception
	{
		List<String> told = new java.util.concurrent.CopyOnWriteArrayList<>();
		session.addMark(new EmptyModelListener()
		{
			public void onClose(ModelEvent e)
			{
				told.add(e.isModified() ? "running" : "stopped");
			}

			public void onOpen(ModelEvent e)
			{
				told.add("ended");
			}
		});
		List frames = runToBreakpoint(21);
		waitFor(() -> told.get(told.size() - 1).equals("stopped")); // told after the stop's frames are shown
		StackFrameEntry frame = (StackFrameEntry) frames.get(0);
		assertEquals(21, frame.getLineNumber());
		assertEquals("DebugTarget.java", frame.getSourceName());
		assertEquals(13, ((StackFrameEntry) frames.get(1)).getLineNumber());

		session.selectItem(FILE, 21, false);
		session.setLabel(FILE, 14);
		assertEquals(14, nextStop(frames).getLineNumber());

		assertTrue(told.contains("running"));
		session.close();
		waitFor(() -> session.stopped);
		assertNull(session.target);
		assertEquals("ended", told.get(told.size() - 1));
	}

	/** The viewers that update by themselves (state listeners) get the stop's context (CachedDebugContext). */
	@Test
	void aStopTellsTheActiveStateListenersItsContext() throws Exception
	{
		CompletableFuture<DebugContext> told = new CompletableFuture<>();
		session.addPin(new StateListener()
		{
			public void handleEvent(DebugContextEvent event)
			{
				told.complete(event.getDebugContext());
			}

			public boolean isActive()
			{
				return true;
			}
		});
		runToBreakpoint(21);
		assertEquals("n", told.get(30, TimeUnit.SECONDS).getLocalVariables()[0].getName());
	}

	/** A row of the Debug tab's expressions gets its node, not resolved: the evaluator refuses (its parse tables are lost). */
	@Test
	void anExpressionRowGetsTheEvaluatorsRefusal() throws Exception
	{
		runToBreakpoint(21);
		CompletableFuture<ConfigSource> row = new CompletableFuture<>();
		session.setProperty("n * n", row::complete);
		NodeInfo node = (NodeInfo) row.get(30, TimeUnit.SECONDS);
		assertTrue(node.getOwner() instanceof ExpressionRowNode);
		assertTrue(node.getModes().contains(NodeFlag.IS_ERROR));
	}

	/** An enhanced for loop over an int[] is built for a long loop variable (int widens to long), refused for a byte one. */
	@Test
	void anEnhancedForOverAnIntArrayTakesAWiderLoopVariable() throws Exception
	{
		runToBreakpoint(21);
		ReferenceType type = (ReferenceType) session.typesFor(DebugTarget.class.getName()).get(0);
		SourceLexer lexer = new SourceLexer();
		char[] text = "for (long n : squares) ;".toCharArray();
		lexer.write(null, text, text.length, "");
		ExpressionEvaluator evaluator = new ExpressionEvaluator(session.target, session, null, null, type, lexer, null,
				EnumSet.noneOf(EvalFlag.class), "", null, null, "");
		TokenSpan span = new TokenSpan();
		Type ints = (Type) session.typesFor("int[]").get(0);
		Parameter n = new Parameter("n", span);
		n.nativeType = session.target.mirrorOf(0L).type();
		assertNotNull(evaluator.createForEachLoop(new Argument(evaluator, List.of(n), span),
				new ObjectVariableNode(evaluator, ints, "squares", span, null), span, null));
		Parameter b = new Parameter("b", span);
		b.nativeType = session.target.mirrorOf((byte) 0).type();
		assertNull(evaluator.createForEachLoop(new Argument(evaluator, List.of(b), span),
				new ObjectVariableNode(evaluator, ints, "squares", span, null), span, null));
	}

	/** A viewer's type, a class's or an interface's, finds a method by the names of its return and parameter types. */
	@Test
	void aViewersTypeFindsAMethodByItsTypeNames() throws Exception
	{
		runToBreakpoint(21);
		TypeWrapper strings = new TypeWrapper((Type) session.typesFor("java.lang.String").get(0));
		com.sun.jdi.Method valueOf = (com.sun.jdi.Method) strings.getMethod(null, "valueOf", "java.lang.String",
				new String[] { "java.lang.Object" }).getNativeMethod();
		assertEquals("(Ljava/lang/Object;)Ljava/lang/String;", valueOf.signature());
		TypeWrapper chars = new TypeWrapper((Type) session.typesFor("java.lang.CharSequence").get(0));
		com.sun.jdi.Method toString = (com.sun.jdi.Method) chars.getMethod(null, "toString", "java.lang.String", null)
				.getNativeMethod();
		assertEquals("java.lang.CharSequence", toString.declaringType().name());
	}

	/** An interface and an array are unrelated; unrelated classes sort the same way whichever comes first. */
	@Test
	void relatesAndSortsTypesThatShareNoLine() throws Exception
	{
		runToBreakpoint(21);
		ReferenceType chars = (ReferenceType) session.typesFor("java.lang.CharSequence").get(0);
		assertEquals(AccessLevel.NONE, AccessUtil.relationOf(chars, (Type) session.typesFor("int[]").get(0)));
		ReferenceType string = (ReferenceType) session.typesFor("java.lang.String").get(0);
		ReferenceType thread = (ReferenceType) session.typesFor("java.lang.Thread").get(0);
		ReferenceType integer = (ReferenceType) session.typesFor("java.lang.Integer").get(0);
		ReferenceType number = (ReferenceType) session.typesFor("java.lang.Number").get(0);
		assertEquals(-Integer.signum(AccessUtil.compareTypes(string, thread)), Integer.signum(AccessUtil.compareTypes(thread, string)));
		assertEquals(-1, AccessUtil.compareTypes(string, integer)); // Integer lies a class deeper
		assertEquals(1, AccessUtil.compareTypes(integer, string));
		assertEquals(1, AccessUtil.compareTypes(integer, number));
		assertEquals(-1, AccessUtil.compareTypes(number, integer));
	}

	/** An operand whose type is known and whose value is (constant) or is not known when the expression is built. */
	private static LazyValueProvider operand(ExpressionEvaluator evaluator, Type type, ValueSource value)
	{
		return new LazyValueProvider(evaluator, new TokenSpan())
		{
			{
				setType(type);
			}

			public ValueSource computeValue()
			{
				return value;
			}

			public boolean computeAvailable()
			{
				return value != null;
			}
		};
	}

	/** A conditional of a byte and an int constant that does not fit a byte is an int, in either order. */
	@Test
	void aConditionalOfAByteAndAnIntConstantTooBigForItIsAnInt() throws Exception
	{
		runToBreakpoint(21);
		ReferenceType type = (ReferenceType) session.typesFor(DebugTarget.class.getName()).get(0);
		ExpressionEvaluator evaluator = new ExpressionEvaluator(session.target, session, null, null, type,
				new SourceLexer(), null, EnumSet.noneOf(EvalFlag.class), "", null, null, "");
		Type ints = session.target.mirrorOf(0).type();
		LazyValueProvider big = operand(evaluator, ints, new IntConstant(evaluator, 70000));
		LazyValueProvider b = operand(evaluator, session.target.mirrorOf((byte) 0).type(), null);
		TokenSpan span = new TokenSpan();
		assertEquals(ints, evaluator.commonOperandType(big, span, b, span));
		assertEquals(ints, evaluator.commonOperandType(b, span, big, span));
	}

	/** A viewer's type sets a static field that is not final. */
	@Test
	void aViewersTypeSetsAStaticField() throws Exception
	{
		runToBreakpoint(21);
		ReferenceType type = (ReferenceType) session.typesFor(DebugTarget.class.getName()).get(0);
		new TypeWrapper(type).setFieldValue(null, "total", new ValueWrapper(session.target.mirrorOf(7)));
		assertEquals(7, ((IntegerValue) type.getValue(type.fieldByName("total"))).value());
	}

	/** A viewer reads a char above 32767 as an int by its unsigned value. */
	@Test
	void aViewersCharWidensToItsUnsignedValue() throws Exception
	{
		assertNull(session.attach(TRANSPORT, startTarget()));
		assertEquals(0xffff, new ValueWrapper(session.target.mirrorOf('\uffff')).toInt(null));
	}

	/** A viewer that fails as its view is built is left out; the saved viewer after it is still the one shown. */
	@Test
	void aViewerThatFailsToBuildIsLeftOutOfTheViews()
	{
		solsavo.Viewer failing = new solsavo.viewer.presentation.GenericLinkedView()
		{
			public void getInfo(solsavo.viewer.ViewerInfo info)
			{
				throw new IllegalStateException();
			}
		};
		DebugSession host = new DebugSession()
		{
			public ViewEntry[] getViewEntries(solsavo.viewer.jgrdi.Value value, String name, boolean visible,
					String label, boolean enabled, ViewFactory factory, solsavo.viewer.jgrdi.Scope scope)
			{
				ViewEntry entry = super.getViewEntries(value, name, visible, label, enabled, factory, scope)[0];
				return new ViewEntry[] { new ViewEntry(failing, entry.context), entry };
			}
		};
		ValueViewModel model = new ValueViewModel(host, null, null, null, null, false, false, "v",
				new ViewerPriorityInfo(false, false), solsavo.viewer.presentation.GenericLinkedView.class.getName());
		model.refreshValue(true, null, null, null);
		assertEquals(1, model.views.size());
		assertEquals(solsavo.viewer.presentation.GenericLinkedView.class,
				ViewerNode.getViewerRef(model.selectedView).viewer.getClass());
	}

	/** The children of a node of the variables tree, loaded as the tree opens it. */
	private List<SimpleTreeNode> open(SimpleTreeNode node)
	{
		session.setExpanded(node, true);
		return node.children;
	}

	private static ValueNode owner(SimpleTreeNode node)
	{
		return ((NodeInfo) node.getUserObject()).getOwner();
	}

	@Test
	void showsTheFramesVariablesKeepsValuesOnTheWorkbenchAndWatchesAField() throws Exception
	{
		List stopped = runToBreakpoint(21);
		session.selectItem(FILE, 21, false);

		List<SimpleTreeNode> parts = open(new SimpleTreeNode(session.getRoot(), null, true, false));
		assertEquals(3, parts.size());
		List<SimpleTreeNode> arguments = parts.get(1).children;
		assertEquals(1, arguments.size());
		assertEquals("n", ((LocalVariable) ((LocalVariableNode) owner(arguments.get(0))).getValue()).name());
		assertEquals(0, ((IntegerValue) owner(arguments.get(0)).value).value());
		assertTrue(parts.get(2).children.isEmpty());
		List<SimpleTreeNode> statics = parts.get(0).children;
		assertEquals(1, statics.size());
		FieldValueNode total = (FieldValueNode) owner(statics.get(0));
		assertEquals("total", total.field.name());

		session.renameValue("kept", (ConfigSource) arguments.get(0).getUserObject());
		waitFor(() -> session.lookupConstant("kept") != null);
		assertEquals(0, ((IntegerValue) session.lookupConstant("kept").getValue()).value());
		CompletableFuture<String> made = new CompletableFuture<>(); // the new-array dialog's request
		session.open(session.typesFor("int[]").get(0), 3, "squares", null, made::complete, null);
		assertNull(made.get(30, TimeUnit.SECONDS));
		assertEquals(3, ((ArrayReference) session.lookupConstant("squares").getValue()).length());

		session.setValueFlags((ConfigSource) statics.get(0).getUserObject(), true, true, true);
		waitFor(() -> DebugSession.isModificationWatched(session, total, true));
		assertFalse(DebugSession.isAccessWatched(session, total, true));
		runCommand();
		List frames = stop(stopped);
		assertEquals(13, ((StackFrameEntry) frames.get(0)).getLineNumber());
		assertEquals(1, frames.size());
	}

	@Test
	void theSliderEditorReloadsAnArraysWindowOnTheSessionsThread() throws Exception
	{
		runToBreakpoint(14, "a", "b", "c");
		List<SimpleTreeNode> arguments = open(new SimpleTreeNode(session.getRoot(), null, true, false)).get(1).children;
		SimpleTreeNode args = arguments.get(0);
		((NodeInfo) args.getUserObject()).setPosition(1);
		CompletableFuture<SimpleTreeNode> reloaded = new CompletableFuture<>();
		session.moveNode(args, args.copy(), (node, copy) -> reloaded.complete(copy), true, false); // as SliderListener does
		List<SimpleTreeNode> window = reloaded.get(30, TimeUnit.SECONDS).children;
		assertEquals(2, window.size());
		assertEquals("b", ((StringReference) owner(window.get(0)).value).value());
		assertTrue(args.children.isEmpty()); // the tree's node waits for the renderer
	}

	/** Calls the member the way the member picker does; returns null, or why the call failed. */
	private String call(ReferenceType type, String method, String name, String... arguments) throws Exception
	{
		MethodEntry entry = new MethodEntry(type.methodsByName(method).get(0), null, type, type, new ArrayList(),
				new ArrayList(), null, new GenericResolver(), 0, null, false, false);
		CompletableFuture<String> result = new CompletableFuture<>();
		session.addEntry(entry, null, arguments, type, false, false, name, null, result::complete, null);
		return result.get(30, TimeUnit.SECONDS);
	}

	@Test
	void theWorkbenchCallsAStaticMethodOnAKeptValueMakesAnInstanceAndNamesAnUnknownArgument() throws Exception
	{
		runToBreakpoint(14);
		List<SimpleTreeNode> statics = open(new SimpleTreeNode(session.getRoot(), null, true, false)).get(0).children;
		session.renameValue("kept", (ConfigSource) statics.get(0).getUserObject()); // total: 0 + 1 + 4
		ReferenceType type = (ReferenceType) session.typesFor(DebugTarget.class.getName()).get(0);

		assertNull(call(type, "square", null, "kept"));
		assertEquals(25, ((IntegerValue) session.lookupConstant("square1").getValue()).value());
		String name = session.resolve("target", null);
		assertNull(call(type, "<init>", name));
		assertEquals(type, ((ObjectReference) session.lookupConstant(name).getValue()).referenceType());
		assertTrue(call(type, "square", null, "missing").endsWith("missing"));
	}

	@Test
	void showsTheStopLineInTheMainWindowsEditor() throws Exception
	{
		AppFixture.mainFrame();
		String file = new File(FILE).getAbsolutePath();
		assertNull(session.attach(TRANSPORT, startTarget()));
		session.selectItem(file, 21, true);
		runCommand();
		waitFor(() -> ContextOwner.findByFile(new File(file)) != null
				&& ContextOwner.findByFile(new File(file)).editor.caretLine == 20);
		assertTrue(ContextOwner.findByFile(new File(file)).isShowing());
	}

	@Test
	void autoStepsInAfterTheDelay() throws Exception
	{
		assertNull(session.attach(TRANSPORT, startTarget()));
		session.selectItem(FILE, 21, true);
		session.setLayout(true, false, 300);
		List before = session.frames;
		runCommand();
		List stopped = stop(before);
		assertEquals(21, ((StackFrameEntry) stopped.get(0)).getLineNumber());
		List frames = stop(stopped);
		assertEquals(13, ((StackFrameEntry) frames.get(0)).getLineNumber());
		assertEquals(1, frames.size());
		session.setLayout(false, false, 0);
	}

	@Test
	void breaksOnAnUncaughtException() throws Exception
	{
		assertNull(session.attach(TRANSPORT, startTarget("stop")));
		session.setBusy(true);
		List before = session.frames;
		runCommand();
		assertEquals(16, nextStop(before).getLineNumber());
	}

	@Test
	void theMainWindowsStepCommandsGoInStepOutAndOver() throws Exception
	{
		List frames = runToBreakpoint(13);
		session.selectItem(FILE, 13, false);
		int[] commands = { 2, 3, 1 }; // step into, out, over
		int[] lines = { 21, 13, 12 };
		for (int i = 0; i < lines.length; i++)
		{
			session.command(commands[i]);
			frames = stop(frames);
			assertEquals(lines[i], ((StackFrameEntry) frames.get(0)).getLineNumber());
		}
	}

	@Test
	void theThreadTreeShowsTheThreadsByGroupAndSelectsTheStoppedOne() throws Exception
	{
		ThreadTree tree = new ThreadTree();
		tree.setSource(session);
		runToBreakpoint(21);
		waitFor(() -> tree.getSelectionPath() != null);
		TreePath path = tree.getSelectionPath();
		ThreadStatusItem item = (ThreadStatusItem) ((SimpleTreeNode) path.getLastPathComponent()).getUserObject();
		assertEquals("main", item.getThread().name());
		assertFalse(item.isPresent());
		Object group = ((SimpleTreeNode) path.getParentPath().getLastPathComponent()).getUserObject();
		assertEquals("main", group.toString());
		assertTrue(((ThreadHolder) group).getContext() instanceof ThreadHolder);

		session.selectItem(FILE, 21, false);
		runCommand();
		waitFor(() -> session.stopped);
		waitFor(() -> tree.getRowCount() == 0);
	}

	@Test
	void attachFailsWhereNoTargetListens() throws Exception
	{
		int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		int refused = DebugSession.m;
		assertNotNull(session.attach(TRANSPORT, "localhost:" + port));
		assertTrue(DebugSession.m > refused);
		assertNull(session.target);
	}

	/**
	 * The value tree (the Debug tab's variables) on the session stopped in DebugTarget.square: a node's values are
	 * loaded from the session when the tree opens it.
	 */
	private DataSource valueTree() throws Exception
	{
		runToBreakpoint(21);
		DataSource tree = new DataSource(false, true, true);
		tree.setSource(session);
		tree.setRoot(new ItemNode(session.getRoot(), null, true, true));
		return tree;
	}

	@Test
	void opensTheStopFramesVariablesAsTheTreeOpensTheirNodes() throws Exception
	{
		DataSource tree = valueTree();
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		assertEquals(0, model.getChildCount(root));

		tree.expand();
		assertEquals(3, model.getChildCount(root)); // statics, arguments, locals
		Object arguments = model.getChild(root, 1);
		assertFalse(model.isLeaf(arguments));

		TreePath path = new TreePath(new Object[] { root, arguments });
		tree.expandPath(path);
		assertTrue(tree.isExpanded(path));
		assertEquals(1, model.getChildCount(arguments));
		TreePath n = path.pathByAddingChild(model.getChild(arguments, 0));
		assertEquals("n", DataSource.getValueText(n));
		assertTrue(model.isLeaf(model.getChild(arguments, 0)));
	}

	/** The check boxes of the value's context menu: modification, access, all modifications, all accesses. */
	private static List<FilterCheckBoxItem> watchItems(PopupMenuWithData menu)
	{
		List<FilterCheckBoxItem> items = new java.util.ArrayList<>();
		for (java.awt.Component item : menu.getComponents())
			if (item instanceof FilterCheckBoxItem)
				items.add((FilterCheckBoxItem) item);
		return items;
	}

	@Test
	void theContextMenuOfAStaticFieldOffersItsWatchesForAllObjectsAndShowsTheOnesSet() throws Exception
	{
		DataSource tree = valueTree();
		tree.expand();
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		TreePath statics = new TreePath(new Object[] { root, model.getChild(root, 0) });
		tree.expandPath(statics);
		TreePath total = statics.pathByAddingChild(model.getChild(statics.getLastPathComponent(), 0));
		ConfigSource field = (ConfigSource) ((SimpleTreeNode) total.getLastPathComponent()).getUserObject();
		assertEquals("unnamed.DebugTarget.total", DataSource.getValueText(total));

		List<FilterCheckBoxItem> items = watchItems(ViewerMenus.buildMenu(session, tree, total, field, false, null, tree));
		assertEquals(4, items.size());
		assertFalse(items.get(0).isEnabled()); // a static field has no object to watch it on
		assertFalse(items.get(1).isEnabled());
		assertTrue(items.get(2).isEnabled());
		assertTrue(items.get(3).isEnabled());
		assertFalse(items.get(2).isSelected());

		session.setValueFlags(field, true, true, true);
		FieldValueNode watched = (FieldValueNode) owner((SimpleTreeNode) total.getLastPathComponent());
		waitFor(() -> DebugSession.isModificationWatched(session, watched, true));
		tree.collapsePath(statics);
		tree.expandPath(statics);
		field = (ConfigSource) ((SimpleTreeNode) model.getChild(statics.getLastPathComponent(), 0)).getUserObject();
		items = watchItems(ViewerMenus.buildMenu(session, tree, total, field, false, null, tree));
		assertTrue(items.get(2).isSelected());
		assertFalse(items.get(3).isSelected());

		assertTrue(watchItems(ViewerMenus.buildMenu(session, tree, null, null, false, null, tree)).isEmpty());
	}
}
