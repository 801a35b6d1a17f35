package unnamed;

/** What MethodEntry finds out about a method (MethodInfo's modifiers). */
enum MethodFlag
{
	CONSTRUCTOR, SYNTHETIC, STATIC, ABSTRACT, ENTRY_POINT, CAN_INVOKE_NONVIRTUAL, VARARGS
}
