/*
 * NameTest that matches a name only when both wrapped tests match it, so tests can be chained by
 * nesting.
 */
package solsavo.viewer.presentation;

public class AndNameTest implements NameTest {
// ------------------------------ Instance Data ------------------------------

   private NameTest first, second;

// ------------------------------- Constructor -------------------------------

   public AndNameTest(NameTest first, NameTest second) {
      this.first = first;
      this.second = second;
   }

// --------------------------- NameTest Interface ----------------------------

   public boolean matches(String name) {
      // Uses short-circuit &&, so second is consulted only when first accepts the name; a name
      // first rejects never reaches second.
      return first.matches(name) && second.matches(name);
   }
}
