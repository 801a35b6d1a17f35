package unnamed;

/** A member (method or constructor) as the member picker lists it (MethodInfo, MethodEntry). */
public interface ListItem extends Comparable
{
	String getName();

	String getDeclaringClassName();

	String getSignatureName();

	String getDescriptor();

	String getSortKey();

	String getSourceFile();

	String toDocLink();

	int getParameterCount();

	ParameterInfo getParameter(int idx);

	int getArgumentCount();

	ParameterInfo getArgument(int idx);

	boolean isParameterOptional(int idx);

	boolean isParameterFinal(int idx);

	AccessLevel getParameterType(int idx);

	boolean isFlagged();

	boolean isAbstract();

	boolean isEntryPoint();

	boolean isNonVirtual();

	int compareOrder(ListItem other);

	int compareByName(ListItem other);
}
