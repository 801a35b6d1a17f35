package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The saved order of a list's entries, as the list is read back. */
class EntryOrderTest
{
	@Test
	void entriesInTheSavedOrderKeepItAndTheOthersFollow()
	{
		List<NamedFile> entries = new ArrayList<>();
		for (String name : new String[] {"a", "b", "c"})
			entries.add(new NamedFile(name, new File(name)));
		entries.sort(new EntryOrderComparator(Map.of("c", 0, "a", 1)));
		List<String> names = new ArrayList<>();
		for (NamedFile entry : entries)
			names.add(entry.getName());
		assertEquals(Arrays.asList("c", "a", "b"), names);
	}
}
