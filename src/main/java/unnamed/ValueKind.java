package unnamed;

/** Whether a node of the variables tree holds a primitive or an object. */
enum ValueKind
{
	PRIMITIVE, OBJECT
}
