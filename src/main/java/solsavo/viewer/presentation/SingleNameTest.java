/*
 * Tests one name against a stored string by prefix, substring or exact match, chosen by a
 * TestType.
 */
package solsavo.viewer.presentation;

public class SingleNameTest implements NameTest
{
	private String match;
	private TestType type;
	
	public SingleNameTest(String prefix, TestType type)
	{
		this.match = prefix;
		this.type = type;
	}

	public boolean matches(String name)
	{
        // A null match accepts only a null name, and a null name fails every non-null match.
        if (match == null)
        {
            return name == null;
        }
        else if (name == null)
        {
            return false;
        }
        else if (type == TestType.SW)
        {
            return name.startsWith(match);   
        }
        else if (type == TestType.C)
        {
            return name.indexOf(match) >= 0;
        }
        else if (type == TestType.EQ)
        {
            return name.equals(match);
        }
        else
            return false;
	}
}
