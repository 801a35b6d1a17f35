package unnamed;

/**
 * Where a named settings entry is kept.
 */
enum UserLevel
{
	SYSTEM, USER, ADMIN, TOOL
}
