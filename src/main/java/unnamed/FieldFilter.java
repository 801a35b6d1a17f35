package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

/**
 * Hands the type arguments of a value's type on to the fields of its tree node.
 */
class FieldFilter
{
	/**
	 * The type arguments that hold for fields declared in declaringType, given those of type:
	 * they carry over where the field is declared in the type itself.
	 */
	List filterFields(List typeArguments, ReferenceType type, ReferenceType declaringType)
	{
		return declaringType == null || declaringType.equals(type) ? typeArguments : null;
	}
}
