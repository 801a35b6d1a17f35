/*
 * Holds two class names and can rewrite slash-separated forms into dotted ones in place.
 */
package unnamed;

class ClassNamePair {
   private String firstName;
   private String secondName;

   public ClassNamePair(String first, String second) {
      this.firstName = first;
      this.secondName = second;
   }

   /**
    * Null names stay null; for example, "a/b/C" becomes "a.b.C".
    */
   public void normalizeNames() {
      if (this.firstName != null)
         this.firstName = this.firstName.replace('/', '.');

      if (this.secondName != null)
         this.secondName = this.secondName.replace('/', '.');
   }

   static String getFirstName(ClassNamePair pair) {
      return pair.firstName;
   }

   static String getSecondName(ClassNamePair pair) {
      return pair.secondName;
   }
}
