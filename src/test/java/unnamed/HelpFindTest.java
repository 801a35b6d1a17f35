package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.EventQueue;
import java.time.Duration;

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

	/** A search for an empty term ends as not found, and one for a term that words only cuts to nothing ends, instead of looping. */
	@Test
	void aSearchForAnEmptyTermEnds() throws Exception
	{
		HistoryEditorPane[] pane = new HistoryEditorPane[1];
		EventQueue.invokeAndWait(() -> {
			pane[0] = new HistoryEditorPane(false);
			pane[0].setContentType("text/html");
			pane[0].setText("<html><body>a page</body></html>");
		});
		// off the event thread, so that a search that never ends can't stop the other tests
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertNotEquals(null, pane[0].find("", false, false, false));
			pane[0].find("a", true, false, false);
		});
	}
}
