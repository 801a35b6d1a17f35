package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Reads the package, the top-level type names and (with ParseOption.ENTRIES) the test marks of a Java source,
 * skipping comments and literals.
 */
class Parser
{
	static ProjectInfo parse(OptionsStore options, char[] source, int length, String path, EnumSet flags)
	{
		String packageName = "";
		List classes = new ArrayList();
		boolean test = false;
		int depth = 0;
		String previous = null;
		int i = 0;
		while (i < length && source[i] != 0)
		{
			char c = source[i];
			if (c == '/' && i + 1 < length && source[i + 1] == '/')
			{
				while (i < length && source[i] != '\n' && source[i] != 0)
					i++;
			}
			else if (c == '/' && i + 1 < length && source[i + 1] == '*')
			{
				i += 2;
				while (i + 1 < length && source[i] != 0 && !(source[i] == '*' && source[i + 1] == '/'))
					i++;
				i += 2;
			}
			else if (c == '"' || c == '\'')
			{
				i++;
				while (i < length && source[i] != c && source[i] != 0)
					i += source[i] == '\\' ? 2 : 1;
				i++;
			}
			else if (c == '{' || c == '}')
			{
				depth += c == '{' ? 1 : -1;
				previous = null;
				i++;
			}
			else if (c == '@' || Character.isJavaIdentifierStart(c))
			{
				int start = i++;
				while (i < length && (Character.isJavaIdentifierPart(source[i]) && source[i] != 0 || source[i] == '.'))
					i++;
				String word = new String(source, start, i - start);
				if (depth == 0 && "package".equals(previous))
					packageName = word;
				else if (depth == 0 && previous != null && previous.matches("class|interface|enum|record|@interface"))
					classes.add(new ClassEntry(word));
				else if (flags.contains(ParseOption.ENTRIES) && (word.equals("@Test") || word.endsWith(".Test") && word.startsWith("@")))
					test = true;
				previous = word;
			}
			else
			{
				if (!Character.isWhitespace(c))
					previous = null;
				i++;
			}
		}
		return new ProjectInfo(packageName, classes, test);
	}
}
