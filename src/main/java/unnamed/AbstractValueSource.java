/*
 * Base for value nodes that keep their debug session and supply their value through getValue.
 */
package unnamed;

abstract class AbstractValueSource extends ValueNode {
    final DebugSession session;

    AbstractValueSource(DebugSession session) {
        super(session);
        this.session = session;
    }

    public abstract Object getValue();
}
