package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/** The editor's text rules: line breaks, deletion, offsets, hidden characters, selections, find and replace. */
class TextEditorPanelTest
{
	private static TextEditorPanel panel(String text)
	{
		TextEditorPanel p = new TextEditorPanel(null, null, false);
		p.setText(text.toCharArray(), text.length());
		return p;
	}
	
	static String text(TextEditorPanel p, EnumSet<DisplayFlag> flags)
	{
		TextSegment s = p.formatText(0, 0, p.getLineCount() - 1, Integer.MAX_VALUE, flags, 0);
		return new String(s.chars, 0, s.length);
	}
	
	@Test
	void deletingALineBreakJoinsTheLines()
	{
		TextEditorPanel p = panel("ab\ncd\nef");
		p.deleteRange(0, 2, 0, 2, 2, 0);
		assertEquals("abcd\nef", text(p, EnumSet.noneOf(DisplayFlag.class)));
		p.setCaret(1, 0, false);
		assertTrue(p.extendSelectionVertically(-1));
		assertEquals("abcdef", text(p, EnumSet.noneOf(DisplayFlag.class)));
		assertEquals(0, p.caretLine);
		assertEquals(4, p.caretColumn);
		p.setCaret(0, 0, false);
		assertFalse(p.extendSelectionVertically(-1));
	}
	
	@Test
	void offsetsAndPositionsAgree()
	{
		TextEditorPanel p = panel("ab\n\ncde");
		assertEquals(4, p.getOffsetOf(2, 0));
		TextPosition pos = TextEditorPanel.positionAt(p, 6);
		assertEquals(2, pos.line);
		assertEquals(2, pos.column);
		assertEquals(1, TextEditorPanel.positionAt(p, 3).line);
	}
	
	@Test
	void hiddenCharactersAreLeftOutUnlessAsked()
	{
		TextEditorPanel p = panel("");
		p.insertRaw(new char[] {'\u00cf', 'x'}, new char[] {'\u0200', 0}, 2, 0, 0, 2, 0);
		assertEquals("x", text(p, EnumSet.noneOf(DisplayFlag.class)));
		assertEquals("\u00cfx", text(p, EnumSet.of(DisplayFlag.GET_HIDDEN)));
	}
	
	@Test
	void typingReplacesTheSelection()
	{
		TextEditorPanel p = panel("hello world");
		p.setSelection(0, 6, 0, 11, false, false);
		assertEquals("world", p.selectedText(EnumSet.noneOf(DisplayFlag.class), false));
		TextEditorPanel.insertString(p, "there\nnow", true);
		assertEquals("hello there\nnow", text(p, EnumSet.noneOf(DisplayFlag.class)));
		assertEquals(1, p.caretLine);
		assertEquals(3, p.caretColumn);
	}
	
	@Test
	void cutAndPasteMoveTheSelection()
	{
		TextEditorPanel p = panel("one two");
		p.setSelection(0, 0, 0, 4, false, false);
		p.cut();
		assertEquals("two", text(p, EnumSet.noneOf(DisplayFlag.class)));
		p.setCaret(0, 3, false);
		p.insertChar(null, ' ', false);
		p.paste();
		assertEquals("two one ", text(p, EnumSet.noneOf(DisplayFlag.class)));
	}
	
	/** The find and replace panel's search for the text; flags 1 backward, 8 ignore case, 64 regular expression. */
	private static int find(TextEditorPanel p, String what, int flags)
	{
		p.findNext(new char[][] {what.toCharArray()}, new int[] {what.length()}, null, flags);
		return p.getOffsetOf(p.selStartLine, p.selStartCol);
	}
	
	private static boolean replaceAll(TextEditorPanel p, String what, String by, int flags)
	{
		return p.replaceAll(new char[][] {what.toCharArray()}, new int[] {what.length()}, by.toCharArray(), by.length(), null, flags);
	}
	
	@Test
	void findReadsThePatternAsPlainTextOrARegularExpressionAndIgnoresCaseWhenAsked()
	{
		TextEditorPanel p = panel("abc a.c\nA.C");
		assertEquals(4, find(p, "a.c", 0));
		assertEquals(4, find(p, "a.c", 0)); // none after it in this case: the selection stays
		assertEquals(8, find(p, "a.c", 8));
		p.setCaret(0, 0, false);
		assertEquals(0, find(p, "a.c", 64));
	}
	
	@Test
	void findBackwardGoesToTheMatchBeforeTheSelection()
	{
		TextEditorPanel p = panel("ab\nab ab");
		p.setCaret(1, 5, false);
		assertEquals(6, find(p, "ab", 1));
		assertEquals(3, find(p, "ab", 1));
		assertEquals(0, find(p, "ab", 1));
		assertEquals(0, find(p, "ab", 1));
	}
	
	@Test
	void replaceAllReplacesEveryMatchAndReplaceNextTheSelectedOne()
	{
		TextEditorPanel p = panel("a+b aab a+b\na+b");
		assertTrue(replaceAll(p, "a+b", "c", 0));
		assertEquals("c aab c\nc", text(p, EnumSet.noneOf(DisplayFlag.class)));
		assertTrue(replaceAll(p, "c\\s", "", 64));
		assertEquals("aab c", text(p, EnumSet.noneOf(DisplayFlag.class)));
		assertFalse(replaceAll(p, "x", "y", 0));
		assertEquals(4, find(p, "C", 8));
		p.replaceNext(new char[][] {"C".toCharArray()}, new int[] {1}, "d".toCharArray(), 1, null, 8);
		assertEquals("aab d", text(p, EnumSet.noneOf(DisplayFlag.class)));
	}
}
