/*
 * Abstract SyntaxNode subtype whose constructor passes count and first index straight to the
 * superclass.
 */
package unnamed;

public abstract class TaskResult extends SyntaxNode {
    public TaskResult(int count, int firstIndex) {
        super(count, firstIndex);
    }
}
