package unnamed;

/**
 * A catch clause: the declaration of the caught exception and the handler block.
 */
class ArgumentBinding {
    Argument argument;
    AccessBase expression;

    ArgumentBinding(Argument argument, AccessBase expression) {
        this.argument = argument;
        this.expression = expression;
    }
}
