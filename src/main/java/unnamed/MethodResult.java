package unnamed;

import com.sun.jdi.ReferenceType;

/**
 * Adds a key to type entry to, or removes it from, the evaluator's
 * entry map.
 */
public class MethodResult extends AccessBase {
    final ExpressionEvaluator evaluator;
    private String key;
    private ReferenceType referenceType;
    private boolean unregister;

    /**
     * @param evaluator the owning expression evaluator
     * @param signature the key of the entry
     * @param type 	   the type stored under the key
     * @param unregister if true, the entry will be removed; if false
     *                   it will be added to the map
     */
    public MethodResult(ExpressionEvaluator evaluator, String signature, ReferenceType type, boolean unregister) {
        super(evaluator);
        this.evaluator = evaluator;
        this.key = signature;
        this.referenceType = type;
        this.unregister = unregister;
    }

    /**
     * Add or remove the entry; does nothing if the key is null.
     *
     * @return null
     */
    @Override
    public ExpressionResult create() throws EvaluationException {
        if (key != null) {
            if (unregister) {
                LineMapper.getEntries(evaluator.importScope).remove(key);
            } else {
                LineMapper.getEntries(evaluator.importScope).put(key, referenceType);
            }
        }
        return null;
    }
}
