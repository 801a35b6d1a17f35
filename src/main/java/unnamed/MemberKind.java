package unnamed;

/** What the member picker lists: the constructors of a class, its static methods, or an object's methods. */
public enum MemberKind
{
	CONSTRUCTOR, STATIC_METHOD, METHOD
}
