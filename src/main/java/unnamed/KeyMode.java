package unnamed;

/**
 * The kind of a version number: a final release, or a pre-release.
 */
enum KeyMode
{
	FINAL, PRE_RELEASE
}
