package unnamed;

import com.sun.jdi.ReferenceType;

class NestedTypeResolver implements PrimitiveBoxer {
    @Override
    public ReferenceType findNestedType(ReferenceType outerType, String nestedSimpleName,
            ExpressionEvaluator evaluator) {
        String name = ExpressionEvaluator.access$5500(evaluator, outerType, null) + '$' + nestedSimpleName;
        return ExpressionEvaluator.access$5900(evaluator, name, null);
    }
}
