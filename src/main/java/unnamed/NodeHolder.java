package unnamed;

/**
 * A part of the program that holds one expression node.
 */
interface NodeHolder {
    SyntaxNode getNode();
}
