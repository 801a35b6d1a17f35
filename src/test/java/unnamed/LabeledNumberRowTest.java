package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

class LabeledNumberRowTest
{
	/** The row takes its numbers and shows as many as it is given. */
	@Test
	void theRowTakesItsNumbers() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			LabeledNumberRow row = new LabeledNumberRow();
			row.setValues(new int[] {7, 120}, 2);
			assertEquals(2, row.count);
			assertEquals(120, row.values[1]);
		});
	}
}
