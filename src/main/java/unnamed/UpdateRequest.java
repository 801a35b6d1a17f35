/*
 * Carries one value together with its declared type, its effective declared type and an index
 * expression string, handing them out through the ViewerValueData getters.
 */
package unnamed;

import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public class UpdateRequest implements ViewerValueData
{
    private Value value;
    private Type declaredType;
    private Type effectiveDeclaredType;
    private String indexExpressions;

    /**
     * Stores all four arguments as given; the class has no setters, so none of them changes after
     * construction.
     */
    public UpdateRequest(Value value, Type declaredType,
                         Type effectiveDeclaredType,
                         String indexExpressions)
    {
        this.value = value;
        this.declaredType = declaredType;
        this.effectiveDeclaredType = effectiveDeclaredType;
        this.indexExpressions = indexExpressions;
    }

    public Value getValue()
    {
        return this.value;
    }

    public Type getDeclaredType()
    {
        return this.declaredType;
    }

    public Type getEffectiveDeclaredType()
    {
        return this.effectiveDeclaredType;
    }

    public String getIndexExpressions()
    {
        return this.indexExpressions;
    }
}
