package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LineMapper
{
	private Map entries;
	private Set visited;

	{
		entries = new HashMap();
		visited = new HashSet();
	}

	static Map getEntries(LineMapper mapper) {
		return mapper.entries;
	}

	static Set getImportNames(LineMapper mapper) {
		return mapper.visited;
	}
}
