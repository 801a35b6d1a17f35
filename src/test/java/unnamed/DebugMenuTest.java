package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.DebugSessionTest.waitFor;

import com.sun.jdi.IntegerValue;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The debugger's jobs from the main window: a debug run of DebugTarget that the Build menu drives.
 */
class DebugMenuTest
{
	private static final String FILE = new File("src/test/java/unnamed/DebugTarget.java").getAbsolutePath();

	private MainFrame frame;
	private Process process;

	@AfterEach
	void end() throws Exception
	{
		if (frame != null && frame.debugSession != null)
			frame.debugSession.onExit();
		if (process != null)
			process.destroyForcibly();
		ContextOwner doc = ContextOwner.findByFile(new File(FILE));
		if (doc != null)
			EventQueue.invokeAndWait(() -> doc.breakpoints.clear());
	}

	/**
	 * Starts DebugTarget under the JDWP agent, as a debug command does, and lets the main window attach the way
	 * ConnectionManager.launchProcess hands the run on: the transport and address of the command, then setBreakpoints.
	 */
	private DebugSession debug() throws Exception
	{
		return debug(DebugTarget.class);
	}

	private DebugSession debug(Class program) throws Exception
	{
		frame = AppFixture.mainFrame();
		process = DebugSessionTest.startSuspended(program);
		ConnectionManager run = ConnectionManager.getSecondarySession();
		set(run, "lastTransport", "dt_socket");
		set(run, "lastInputName", DebugSessionTest.agentAddress(process));
		EventQueue.invokeAndWait(() -> frame.setBreakpoints(true));
		assertNotNull(frame.debugSession);
		return frame.debugSession;
	}

	private static void set(Object owner, String name, String value) throws Exception
	{
		Field field = ConnectionManager.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	/** Chooses the Build menu's entry. */
	private void choose(String label) throws Exception
	{
		EventQueue.invokeAndWait(() -> AppFixture.menuItem(frame.buildMenu, label).doClick());
	}

	/** Chooses the Build menu's entry, waits until the program stops anew and returns the line it stopped at. */
	private int chooseAndStop(DebugSession session, String label) throws Exception
	{
		List before = session.frames;
		choose(label);
		waitFor(() -> session.frames != before && !session.frames.isEmpty() && !session.running);
		return ((StackFrameEntry) session.frames.get(0)).getLineNumber();
	}

	@Test
	void startsADebugRunAndEndsIt() throws Exception
	{
		DebugSession session = debug();
		assertNotNull(session.target);
		assertTrue(frame.outputTabs.indexOfTab("Threads") >= 0);
		choose("Stop Debugging");
		waitFor(() -> session.stopped);
		assertNull(session.target);
		waitFor(() -> frame.debugSession == null);
	}

	@Test
	void suspendsTheRunningProgramAndContinues() throws Exception
	{
		DebugSession session = debug(DebugLoop.class);
		choose("Continue");
		waitFor(() -> session.running);
		chooseAndStop(session, "Suspend");
		assertEquals("main", ((StackFrameEntry) session.frames.get(session.frames.size() - 1)).getLocation().method().name());
		choose("Continue");
		waitFor(() -> session.running && session.frames.isEmpty());
	}

	@Test
	void stopsAtTheEditorsBreakpointAndStepsFromTheMenu() throws Exception
	{
		MainFrame main = AppFixture.mainFrame();
		EventQueue.invokeAndWait(() -> ContextOwner.openFile(FILE, 21, 0, main, 0L));
		ContextOwner doc = ContextOwner.findByFile(new File(FILE));
		EventQueue.invokeAndWait(() -> doc.toggleBreakpoint());
		DebugSession session = debug();
		assertEquals(21, chooseAndStop(session, "Continue"));
		assertEquals(13, chooseAndStop(session, "Step Over"));
	}

	/** The member picker's call in the next run: the main window keeps it, the next debug session makes it at the first stop. */
	@Test
	void callsTheMemberPickersMethodAtTheNextRunsFirstStop() throws Exception
	{
		AppFixture.mainFrame().dispatchRequest(new ActionRequest("square(I)", new String[] { "kept" }, false, null));
		DebugSession session = debug();
		session.workbenchValues.put("kept", new TypedValue(session.target.mirrorOf(5), null));
		session.selectItem(FILE, 14, true);
		chooseAndStop(session, "Continue");
		waitFor(() -> session.lookupConstant("square1") != null);
		assertEquals(25, ((IntegerValue) session.lookupConstant("square1").getValue()).value());
	}

	@Test
	void showsTheThreadsAndTheVariablesOfTheStop() throws Exception
	{
		DebugSession session = debug();
		session.selectItem(FILE, 21, true);
		chooseAndStop(session, "Continue");
		waitFor(() -> frame.threadView.getSelectionPath() != null);
		ThreadStatusItem thread = (ThreadStatusItem) ((SimpleTreeNode) frame.threadView.getSelectionPath().getLastPathComponent()).getUserObject();
		assertEquals("main", thread.getThread().name());
		TreeModel variables = frame.variableView.getModel();
		waitFor(() -> variables.getChildCount(variables.getRoot()) == 3); // statics, arguments, locals
	}

	@Test
	void stopsWhereTheProgramChangesTheFieldChosenInTheVariablesTab() throws Exception
	{
		DebugSession session = debug();
		session.selectItem(FILE, 21, true);
		chooseAndStop(session, "Continue");
		session.selectItem(FILE, 21, false);
		TreeModel variables = frame.variableView.getModel();
		waitFor(() -> variables.getChildCount(variables.getRoot()) == 3);
		EventQueue.invokeAndWait(() -> {
			TreePath statics = new TreePath(new Object[] { variables.getRoot(), variables.getChild(variables.getRoot(), 0) });
			frame.variableView.expandPath(statics);
			frame.variableView.setSelectionPath(statics.pathByAddingChild(variables.getChild(statics.getLastPathComponent(), 0)));
		});
		choose("Watch Field Changes");
		assertEquals(13, chooseAndStop(session, "Continue")); // total += square(i)
	}
}
