/*
 * Builds small expression trees of Node objects that are evaluated through eval(). The static
 * helpers create constant and indexed-variable leaves and combine nodes with sum, difference and
 * product nodes, so a caller composes a formula by nesting these calls.
 */
package solsavo.viewer.presentation;

public class ConfidenceEQ {
// -------------------------- Nested Classes --------------------------

   public static interface Node {
      public double eval();
   }

// --------------------------- Primitive Operations --------------------------

   public static Node getConst(double val) {
      return new ConstantNode(val);
   }

   public static Node getVar(int id, boolean isItem) {
      return new IndexedConfidenceNode(id, isItem);
   }

   public static Node add(Node n1, Node n2) {
      return new SumNode(n1, n2);
   }

   public static Node sub(Node n1, Node n2) {
      return new DifferenceNode(n1, n2);
   }

   public static Node mul(Node n1, Node n2) {
      return new ProductNode(n1, n2);
   }

   /**
    * Builds the tree add(n1, mul(getConst(c), getVar(id, isItem))); e.g. with c = 0.5 the result
    * is a sum node whose right child is the product of the constant 0.5 and the variable node for
    * id.
    */
   public static Node addConstMulVar(Node n1, double c, int id,
                                     boolean isItem) {
      return add(n1, mul(getConst(c), getVar(id, isItem)));
   }
}
