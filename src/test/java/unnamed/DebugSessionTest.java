package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The debug session against a real JVM that runs DebugTarget under the JDWP agent.
 */
class DebugSessionTest
{
	private static final String FILE = "src/test/java/unnamed/DebugTarget.java";
	private static final String TRANSPORT = "dt_socket";

	private Process process;
	private DebugSession session = new DebugSession();

	/** Starts DebugTarget suspended under the JDWP agent and returns the address the agent tells. */
	private String startTarget(String... args) throws Exception
	{
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-agentlib:jdwp=transport=" + TRANSPORT + ",server=y,suspend=y,address=localhost:0",
				"-cp", System.getProperty("java.class.path"), DebugTarget.class.getName()));
		command.addAll(Arrays.asList(args));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		return "localhost:" + line.substring(line.lastIndexOf(' ') + 1);
	}

	@AfterEach
	void end()
	{
		session.onExit();
		if (process != null)
			process.destroyForcibly();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	/** Waits until the target stops anew and returns the frame it stopped in. */
	private StackFrameInfo2 nextStop(List before) throws InterruptedException
	{
		waitFor(() -> session.frames != before && !session.running && !session.frames.isEmpty());
		return (StackFrameInfo2) session.frames.get(0);
	}

	/** The Debug tab's commands reach the session as their hidden names, which are blank: Continue. */
	private void runCommand()
	{
		session.showValue("", null, null, 0, 0, 0, null);
	}

	@Test
	void stopsAtABreakpointRunsToTheCursorAndEnds() throws Exception
	{
		assertNull(session.attach(TRANSPORT, startTarget()));
		session.selectItem(FILE, 20, true);
		runCommand();
		StackFrameInfo2 frame = nextStop(session.frames);
		assertEquals(20, frame.getLineNumber());
		assertEquals("DebugTarget.java", frame.getSourceName());
		assertEquals(12, ((StackFrameInfo2) session.frames.get(1)).getLineNumber());

		session.selectItem(FILE, 20, false);
		session.setLabel(FILE, 13);
		assertEquals(13, nextStop(session.frames).getLineNumber());

		session.close();
		waitFor(() -> session.stopped);
		assertNull(session.target);
	}

	@Test
	void autoStepsInAfterTheDelay() throws Exception
	{
		assertNull(session.attach(TRANSPORT, startTarget()));
		session.selectItem(FILE, 20, true);
		session.setLayout(true, false, 300);
		runCommand();
		List first = session.frames;
		assertEquals(20, nextStop(first).getLineNumber());
		first = session.frames;
		StackFrameInfo2 frame = nextStop(first);
		assertEquals(12, frame.getLineNumber());
		assertEquals(1, session.frames.size());
		session.setLayout(false, false, 0);
	}

	@Test
	void breaksOnAnUncaughtException() throws Exception
	{
		assertNull(session.attach(TRANSPORT, startTarget("stop")));
		session.setBusy(true);
		runCommand();
		assertEquals(15, nextStop(session.frames).getLineNumber());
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
}
