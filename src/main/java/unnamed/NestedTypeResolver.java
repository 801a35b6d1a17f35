/*
 * Finds a nested type by joining the outer type's name and the simple name with '$' and looking
 * that name up.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

class NestedTypeResolver implements PrimitiveBoxer {
    @Override
    public ReferenceType createAccessible(ReferenceType outerType, String nestedSimpleName,
            ExpressionEvaluator evaluator) {
        String name = evaluator.typeNameOf(outerType, null) + '$' + nestedSimpleName;
        return evaluator.findType(name, null);
    }
}
