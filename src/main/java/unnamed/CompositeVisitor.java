package unnamed;

public interface CompositeVisitor extends NodeVisitor, ElementVisitor, TokenVisitor {}
