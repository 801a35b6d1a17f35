package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void startShowsTheMainWindowAndMakesTheSettingsFolder() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		assertTrue(frame.isShowing());
		assertTrue(frame.desktop.isShowing());
		File home = new File(System.getProperty("user.home")).getCanonicalFile();
		assertEquals(home, AppDirectories.getRootDir().getCanonicalFile());
		assertEquals(home, AppDirectories.getUserDir().getCanonicalFile());
		assertTrue(AppDirectories.isReady());
	}
	
	@Test
	void commandLineRefusesAnUnknownOption()
	{
		assertFalse(CommandLine.parse(new String[] {"-unknown"}));
	}
	
	@Test
	void versionNumbersAreReadFromTheirText()
	{
		DisplayInfo info = new DisplayInfo("1.6.0_65");
		assertEquals(1, info.getMajor());
		assertEquals(6, info.getMinor());
		assertEquals(0, info.getPatch());
		assertEquals(65, info.getUpdate());
		assertEquals(0, new DisplayInfo("x").getMajor());
	}
}
