/*
 * Selectable item built from a name, a flag and a JDI Type. It keeps the Type wrapped in a
 * TypeWrapper and its name from JdiSafe.getTypeName. Equality and hashing use the name, the flag
 * and that type name, never the wrapper. So items built from different Type objects with the same
 * type name compare equal.
 */
package unnamed;

import com.sun.jdi.Type;

public class TypedItem implements SelectableItem
{
	private String key;
	private boolean flagged;
	private TypeWrapper typeInfo;
	private String signature;

	public TypedItem(String name, boolean hasValue, Type valueType)
	{
		this.key = name;
		this.flagged = hasValue;
		this.typeInfo = new TypeWrapper(valueType);
		this.signature = JdiSafe.getTypeName(valueType);
	}

	public boolean isDefault() {
		return this.flagged;
	}

	@Override
	public String toString() {
		return this.key;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TypedItem)) {
			return false;
		}
		TypedItem differentKey = (TypedItem)other;
		if (!this.key.equals(differentKey.key)) {
			return false;
		}
		// This parses as (!this.flagged) == other.flagged, which is true exactly when the two
		// flags differ.
		if (!this.flagged == differentKey.flagged) {
			return false;
		}
		return this.signature.equals(differentKey.signature);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal items get equal hash codes.
		return this.key.hashCode() * 3437 + this.signature.hashCode() + (this.flagged ? 91221 : 0);
	}

	public solsavo.viewer.jgrdi.Type getType() {
		return this.typeInfo;
	}

	public VisibleMethodFilter getValue() {
		return this.typeInfo.getTypeInfo();
	}

	public String getName() {
		return this.signature;
	}
}
