/*
 * Marker interface that adds no members to NodeVisitable, so implementing it means only being a
 * visitable node.
 */
package unnamed;

public interface CompositeVisitor extends NodeVisitable {}
