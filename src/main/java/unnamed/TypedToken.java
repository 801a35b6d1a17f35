/*
 * Passes all six constructor arguments unchanged to TokenInfo.
 */
package unnamed;

class TypedToken extends TokenInfo {

    public TypedToken(char prefix, String label, char key, int type, int flags, Object defaultValue) {
        super(prefix, label, key, type, flags, defaultValue);
    }
}
