package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;
import com.sun.jdi.VirtualMachine;
import java.util.Iterator;
import java.util.Set;

/**
 * The type of a conditional whose branches share a class and further interfaces.
 */
class IntersectionType implements Type {
    private ClassType commonClass;
    private Set interfaces;
    final ExpressionEvaluator evaluator;

    IntersectionType(ExpressionEvaluator evaluator, ClassType commonClass, Set interfaces, TokenSpan span) {
        this.evaluator = evaluator;
        this.commonClass = commonClass;
        this.interfaces = interfaces;
    }

    public String name() {
        StringBuilder result = new StringBuilder(commonClass.name());
        for (Iterator iter = interfaces.iterator(); iter.hasNext();)
            result.append('&').append(((Type) iter.next()).name());
        return result.toString();
    }

    public String signature() {
        return commonClass.signature();
    }

    public VirtualMachine virtualMachine() {
        return evaluator.vm;
    }
}
