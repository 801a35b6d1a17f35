package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class UpdateCheckTest
{
	@Test
	void theMenuAsksTheUpdateServerStandIn() throws Exception
	{
		MainFrame mf = AppFixture.mainFrame();
		Process stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"stubs/ServerStub.java", "0").redirectErrorStream(true).start();
		List<String> seen = Collections.synchronizedList(new ArrayList<>());
		BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
		try
		{
			String first = out.readLine();
			assertTrue(first.startsWith("port "), first);
			Thread reader = new Thread(() -> {
				try
				{
					for (String line; (line = out.readLine()) != null;)
						seen.add(line);
				}
				catch (Exception e)
				{
				}
			});
			reader.setDaemon(true);
			reader.start();
			System.setProperty(HttpUtils.SERVER_SETTING, "http://localhost:" + first.substring(5) + "/");
			EventQueue.invokeLater(() -> AppFixture.menuItem(mf.helpMenu, "Check for New Version").doClick());
			long end = System.currentTimeMillis() + 20000;
			while (!seen.contains("GET /") && System.currentTimeMillis() < end)
				Thread.sleep(100);
			// The program asks the stand-in for the update server's address.
			assertTrue(seen.contains("GET /"), seen.toString());
		}
		finally
		{
			System.clearProperty(HttpUtils.SERVER_SETTING);
			stub.destroy();
			Thread.sleep(1000);
			EventQueue.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						w.dispose();
			});
		}
	}
	
	@Test
	void aStoredIdOfAnotherBuildTurnsTheCheckBackOnAndTheMenuFollows() throws Exception
	{
		MainFrame mf = AppFixture.mainFrame();
		try
		{
			EventQueue.invokeAndWait(() -> LicenseManager.parse("d1\nc" + BuildId.getId() + "\n"));
			assertFalse(LicenseManager.isEnabled());
			assertFalse(mf.toggleButton.isSelected());
			EventQueue.invokeAndWait(() -> LicenseManager.parse("d1\nc0.1\n"));
			assertTrue(LicenseManager.isEnabled());
			assertTrue(mf.toggleButton.isSelected());
		}
		finally
		{
			EventQueue.invokeAndWait(() -> LicenseManager.setEnabled(true));
		}
	}
	
	@Test
	void versionsCompareByTheirNumbersThenByPreRelease() throws Exception
	{
		LicenseKey build = new LicenseKey("2.0");
		assertEquals(KeyMode.FINAL, build.getMode());
		assertTrue(build.matches(new LicenseKey("2.0.1")));
		assertTrue(build.matches(new LicenseKey("10.0")));
		assertFalse(build.matches(new LicenseKey("2")));
		assertFalse(build.matches(new LicenseKey("1.9.9")));
		LicenseKey beta = new LicenseKey("2.1b1");
		assertEquals(KeyMode.PRE_RELEASE, beta.getMode());
		assertTrue(beta.matches(new LicenseKey("2.1b2")));
		assertTrue(beta.matches(new LicenseKey("2.1")));
		assertFalse(new LicenseKey("2.1").matches(beta));
		assertTrue(new LicenseKey("2.0.0").equals(build));
		for (String bad : new String[] {"", "2..0", "x", "2.0b", "2b1.0", "2.0-1"})
			assertThrows(KeyFormatException.class, () -> new LicenseKey(bad), bad);
	}
}
