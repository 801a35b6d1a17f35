package unnamed;

import java.util.List;

/**
 * A supertype in a generic class signature: its name and its type arguments.
 */
class SuperType
{
	String name;
	List typeArguments;
}
