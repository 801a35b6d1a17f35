/*
 * Finds a field by exact name among the fields the evaluator lists for a reference type, and
 * serves that lookup as the accessible this boxer creates.
 */
package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;

import java.util.List;

class BoxMapperA implements PrimitiveBoxer {
  
  public Field findField(ReferenceType lb, String s, ExpressionEvaluator evaluator) {
    List aList = evaluator.listFields(lb, null);
    // A linear scan returns the first name match; with no match the result is null, which
    // createAccessible passes on unchanged.
    for (int i = 0; i < aList.size(); i++) {
      Field aField = (Field) aList.get(i);
      String fieldName = evaluator.componentName(aField);
      if (fieldName.equals(s)) {
        return aField;
      }
    }
    return null;
  }
  
  public Accessible createAccessible(ReferenceType lb, String s, ExpressionEvaluator evaluator) {
    return findField(lb, s, evaluator);
  }
}
