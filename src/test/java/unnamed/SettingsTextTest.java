package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The settings text that OptionsStore reads from and writes to the settings files. */
class SettingsTextTest
{
	@Test
	void changedValuesAndTheirInheritMarksComeBackFromTheText() throws Exception
	{
		AppFixture.mainFrame();
		OptionsStore store = new OptionsStore(1);
		store.setSelectedIndex(2);
		String unchanged = store.toText().toString();
		store.setDefaultBoolean(0, false);
		store.setDefaultIntRaw(36, 42);
		store.setDefaultString(85, "a\nb\u00e9");
		String text = store.toText().toString();
		assertEquals(unchanged.split("\n").length + 3, text.split("\n").length, text);
		
		OptionsStore read = new OptionsStore(1);
		assertTrue(read.setText(text));
		assertFalse(read.getBoolean(0));
		assertEquals(42, read.getInt(36));
		assertEquals("a\nb\u00e9", read.getString(85));
		assertEquals(2, read.getSelectedIndex());
		assertEquals(text, read.toText().toString());
	}
	
	@Test
	void aTextWithoutItsLanguageLineIsRefusedAndTheDefaultsStay() throws Exception
	{
		AppFixture.mainFrame();
		OptionsStore store = new OptionsStore(1);
		store.setSelectedIndex(2);
		store.setDefaultBoolean(0, false);
		String text = store.toText().toString();
		OptionsStore read = new OptionsStore(1);
		assertFalse(read.setText(text.substring(text.indexOf('\n') + 1)));
		assertTrue(read.getBoolean(0));
		// An unknown key is skipped, the other lines still count.
		assertTrue(read.setText(text + "b#~00\n"));
		assertFalse(read.getBoolean(0));
	}
	
	@Test
	void aBracketedCharsetNameInTheReadSettingIsUsed() throws Exception
	{
		AppFixture.mainFrame();
		OptionsStore project = OptionsStore.getProjectSettings();
		Object old = project.values[OptionsStore.READ_CHARSET];
		project.setString(OptionsStore.READ_CHARSET, "UTF-16 big endian [UTF-16BE]");
		try
		{
			assertEquals(StandardCharsets.UTF_16BE, OptionsStore.getReadCharset());
		}
		finally
		{
			project.values[OptionsStore.READ_CHARSET] = old;
		}
	}
}
