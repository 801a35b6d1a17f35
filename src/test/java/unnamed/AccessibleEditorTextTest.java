package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import javax.accessibility.AccessibleText;

import org.junit.jupiter.api.Test;

/** The editor's text as assistive technology reads it: offsets, words, selection and points. */
class AccessibleEditorTextTest
{
	@Test
	void offsetsWordsAndSelection()
	{
		TextEditorPanel p = new TextEditorPanel(null, null, false);
		String text = "int ab = 1;\nx";
		p.setText(text.toCharArray(), text.length());
		AccessibleText at = p.editors[0].canvas.getAccessibleContext().getAccessibleText();
		assertEquals(13, at.getCharCount());
		assertEquals("ab", at.getAtIndex(AccessibleText.WORD, 5));
		assertEquals("x", at.getAtIndex(AccessibleText.CHARACTER, 12));
		p.setSelection(0, 4, 0, 6, false, false);
		assertEquals(4, at.getSelectionStart());
		assertEquals(6, at.getSelectionEnd());
		assertEquals("ab", at.getSelectedText());
		Rectangle r = at.getCharacterBounds(12);
		assertEquals(12, at.getIndexAtPoint(r.getLocation()));
	}
}
