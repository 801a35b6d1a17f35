/*
 * Tries a list of child accessors in order and returns the first non-null result one of them
 * creates, or null when the list is null, empty or every child yields null. When the constructor
 * flag is set, the whole attempt runs inside a scope that is pushed on the evaluator and popped in
 * a finally block, so the scope is removed even when a child throws. Before each child it checks
 * the evaluator's cancel token and aborts with an EvaluationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class ChainedResultIterator extends AccessBase {
  //===================================
  //
  // - FIELDS
  
  final ExpressionEvaluator evaluator;
  private List children;
  private boolean failFast;
  private static String encodedStrings = decodeString(decodeChars(""));
  
  //===================================
  //
  // - CONSTRUCTION
  
  public ChainedResultIterator(ExpressionEvaluator evaluator, List children,
      boolean ignoreNullResults) {
    super(evaluator);
    this.evaluator = evaluator;
    this.children = children;
    // The constructor parameter is stored here; its only effect is whether create pushes and pops
    // a scope around the search.
    failFast = ignoreNullResults;
    
  }
  
  //===================================
  //
  // - CREATOR METHODS
  
  @Override
  public ExpressionResult create() throws EvaluationException {
    if (failFast) {
      evaluator.pushScope();
    }
    // The try begins after the push, so the finally pops only a scope that was pushed; the early
    // null return for a missing list still runs the pop.
    try {
      if (children == null) {
        return null;
      }
      Iterator iAtor = children.iterator();
      while (iAtor.hasNext()) {
        AccessBase aChild = (AccessBase) iAtor.next();
        // Cancellation is checked before each child, so a child that has already started runs to
        // the end, and only the children after it are skipped.
        if (evaluator.cancelToken.isCancelled()) {
          throw new EvaluationException(evaluator,
              encodedStrings);
        }
        ExpressionResult aResult = aChild.create();
        // Earlier children take precedence: once one returns a result, the remaining children are
        // never asked to create one.
        if (aResult != null) {
          return aResult;
        }
      }
      return null;
    }
    finally {
      if (failFast) {
        evaluator.popScope();
      }
    }
  }
  private static char[] decodeChars(String s)
  {
    char[] inChars = s.toCharArray();
    if(inChars.length == 1)
      inChars[0] ^= 's';
    return inChars;
  }
  
  private static String decodeString(char[] inChars)
  {
      char[] key = {71, 12, 52, 46, 115};
      char[] outChars = inChars;
      for(int i = 0; i < outChars.length; i++)
        outChars[i] = (char)(outChars[i] ^ key[i % key.length]);
      return new String(outChars).intern();
    
  }
  
}
