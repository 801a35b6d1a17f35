package unnamed;

class TypedToken extends TokenInfo {

    public TypedToken(char c, String s, char c1, int i, int j, Object obj) {
        super(c, s, c1, i, j, obj);
    }
}
