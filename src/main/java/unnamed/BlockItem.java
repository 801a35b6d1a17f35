/*
 * Adds no members to ExecutionVisitor; condition ops are cast to it.
 */
package unnamed;

public interface BlockItem extends ExecutionVisitor
{
}
