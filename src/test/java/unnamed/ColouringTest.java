package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Colouring by language through TokenKinds: strings, comments and a comment that runs over lines. */
class ColouringTest
{
	private static int style(TextEditorPanel p, int line, int column)
	{
		return p.lines[line].scratch[column] & 0x3f;
	}
	
	@Test
	void cTextIsColouredAndCommentStateCarriesOver() throws Exception
	{
		AppFixture.mainFrame();
		TextEditorPanel p = new TextEditorPanel(null, null, false);
		p.options = new OptionsStore(3);
		p.options.setSelectedIndex(1);
		String text = "x = \"s\"; // c\n/* a\nb */ y";
		p.setText(text.toCharArray(), text.length());
		assertEquals(6, style(p, 0, 0));
		assertEquals(1, style(p, 0, 5));
		assertEquals(3, style(p, 0, 12));
		assertEquals(3, style(p, 2, 0));
		assertEquals(6, style(p, 2, 5));
		p.setCaret(1, 0, false);
		p.deleteRange(1, 0, 1, 1, 2, 0);
		assertEquals(6, style(p, 2, 0));
	}
}
