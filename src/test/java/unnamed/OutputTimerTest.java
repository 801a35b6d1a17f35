package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The timer that polls a running program's output: it must keep firing until stopped; a one-shot fires once. And the output lines handed to a listener. */
class OutputTimerTest
{
	@Test
	void repeatingTimerFiresUntilStoppedAndOneShotOnce() throws Exception
	{
		CountDownLatch ticks = new CountDownLatch(5);
		ActionSource repeating = new ActionSource(10, e -> ticks.countDown());
		AtomicInteger shots = new AtomicInteger();
		ActionSource once = new ActionSource(10, e -> shots.incrementAndGet(), true);
		repeating.start();
		once.start();
		assertTrue(ticks.await(5, TimeUnit.SECONDS), "the output timer stopped after its first tick");
		repeating.stop();
		Thread.sleep(200);
		assertEquals(1, shots.get());
		assertTrue(!repeating.isRunning() && !once.isRunning());
	}
	
	@Test
	void theOutputListenerGetsOnlyTheOutputRunOfALine() throws Exception
	{
		List<String> seen = new ArrayList<>();
		EventQueue.invokeAndWait(() -> {
			ConsolePane pane = new ConsolePane(new NoOpListener(null), false, false, false);
			pane.initStreams(null, null, null, null, seen::add);
			pane.insertText("> ".toCharArray(), 2, ConsolePane.FLAG_STYLE_C);
			pane.insertText("out".toCharArray(), 3, ConsolePane.FLAG_STYLE_A);
			pane.insertText(" note\n".toCharArray(), 6, ConsolePane.FLAG_STYLE_C);
		});
		assertEquals(List.of("out"), seen);
	}

	@Test
	void aFilterWithoutAPatternLeavesTheLineToTheListener() throws Exception
	{
		List<String> seen = new ArrayList<>();
		EventQueue.invokeAndWait(() -> {
			ConsolePane pane = new ConsolePane(new NoOpListener(null), false, false, false);
			pane.initStreams(null, null, null, null, seen::add);
			pane.addOutputFilter(new PatternReplacer() {
				public java.util.regex.Pattern getPattern() { return null; }
				public String buildReplacement(java.util.regex.MatchResult match) { return null; }
			});
			pane.insertText("out\n".toCharArray(), 4, ConsolePane.FLAG_STYLE_A);
		});
		assertEquals(List.of("out"), seen);
	}
}
