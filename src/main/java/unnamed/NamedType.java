package unnamed;

class NamedType {

    private String name;
    private TokenSpan type;
    private TokenSpan baseType;

    /**
     * The base type goes through TokenSpan.copy, and a null base type leaves the field null. The
     * type span is stored as passed, and all fields are read through the static accessors.
     */
    public NamedType(String name, TokenSpan type, TokenSpan baseType) {
        this.name = name;
        this.type = type;
        if (baseType != null) this.baseType = baseType.copy();
    }

    static String getName(NamedType namedType) {
        return namedType.name;
    }

    static TokenSpan getBaseType(NamedType namedType) {
        return namedType.baseType;
    }

    static TokenSpan getType(NamedType namedType) {
        return namedType.type;
    }
}
