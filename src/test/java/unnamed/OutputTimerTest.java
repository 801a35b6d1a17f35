package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The timer that polls a running program's output: it must keep firing until stopped; a one-shot fires once. */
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
}
