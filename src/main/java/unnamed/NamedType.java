package unnamed;

class NamedType {

    private String name;
    private TokenSpan type;
    private TokenSpan baseType;

    public NamedType(String name, TokenSpan type, TokenSpan baseType) {
        this.name = name;
        this.type = type;
        if (baseType != null) this.baseType = baseType.copy();
    }

    static String _access$000(NamedType namedType) {
        return namedType.name;
    }

    static TokenSpan _access$7000(NamedType namedType) {
        return namedType.baseType;
    }

    static TokenSpan _access$9600(NamedType namedType) {
        return namedType.type;
    }
}
