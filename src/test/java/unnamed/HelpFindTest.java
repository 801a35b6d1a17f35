package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

/** Find in the help browser's page. */
class HelpFindTest
{
	@Test
	void findIgnoringCaseMatchesATermWithCapitals() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			HistoryEditorPane pane = new HistoryEditorPane(false);
			pane.setContentType("text/html");
			pane.setText("<html><body>the Hello World page</body></html>");
			assertEquals(null, pane.find("World", false, false, false));
			assertEquals("world", pane.getSelectedText().toLowerCase());
		});
	}
}
