package unnamed;

import com.sun.jdi.Type;

/**
 * One declarator of a local variable declaration: its name, extra array dimensions and
 * initializer (an expression or an array initializer).
 */
class Parameter {
    String name;
    TokenSpan span;
    int dimensions;
    Object initializer;
    Type nativeType;

    Parameter(String name, TokenSpan span) {
        this.name = name;
        this.span = span;
    }

    void setInitializer(Object initializer) {
        this.initializer = initializer;
    }
}
