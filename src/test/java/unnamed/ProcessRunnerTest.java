package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Running a process to its end within a timeout. */
class ProcessRunnerTest
{
	/** Output that no array asks for is still read, and a quick writer's reading passes, which don't sleep, don't use up its timeout. */
	@Test
	void processWritingMoreThanThePipeHoldsEndsWhenNoOutputIsAsked() throws Exception
	{
		String[] command = { "sh", "-c", "head -c 1000000 /dev/zero" };
		assertEquals(0, ProcessRunner.runProcess(command, 5000, 0, null));
	}
}
