package unnamed;

/**
 * A section of a project in the project tree: the node under which a kind of the project's files is listed.
 */
enum LabelledNode
{
	SOURCE_FILES, TEST_FILES
}
