package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Running a process to its end within a timeout. */
class ProcessRunnerTest
{
	@Test
	void processWritingMoreThanThePipeHoldsEndsWhenNoOutputIsAsked() throws Exception
	{
		String[] command = { "sh", "-c", "head -c 100000 /dev/zero" };
		assertEquals(0, ProcessRunner.runProcess(command, 5000, 0, null));
	}
}
