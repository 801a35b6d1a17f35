package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class CloseTest
{
	/** In a program of its own: starts it, marks a temporary file, and closes the main window. */
	public static void main(String[] args) throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		Main.tempFileA = new File(args[0]);
		EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(30000);
		System.exit(2);
	}
	
	@Test
	void closingTheMainWindowEndsTheProgramAndDeletesItsTemporaryFiles() throws Exception
	{
		File temp = File.createTempFile("close", ".tmp");
		assertTrue(temp.exists());
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"),
			CloseTest.class.getName(), temp.getPath()).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		assertFalse(temp.exists());
	}
}
