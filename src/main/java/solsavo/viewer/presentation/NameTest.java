package solsavo.viewer.presentation;

/**
 * A test on a field or method name.
 */
public interface NameTest
{
	public boolean matches(String name);
}
