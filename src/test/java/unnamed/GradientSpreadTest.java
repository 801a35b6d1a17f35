package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

/**
 * The main window applies a change of the gradient spread setting to the painting of the glyphs (SettingsChangeListener).
 */
class GradientSpreadTest
{
	@Test
	void aChangedSpreadSettingReachesThePainting() throws Exception
	{
		AppFixture.mainFrame();
		OptionsStore settings = OptionsStore.getProjectSettings();
		int before = settings.getInt(63);
		try
		{
			EventQueue.invokeAndWait(() -> settings.setDefaultInt(63, 80));
			assertEquals(80.0, ColorUtil.getSpread());
		}
		finally
		{
			EventQueue.invokeAndWait(() -> settings.setDefaultInt(63, before));
		}
		assertEquals(before, (int) ColorUtil.getSpread());
	}
}
