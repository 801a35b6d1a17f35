/*
 * Language whose only data is the name given at construction, returned by getName.
 */
package unnamed;

import solsavo.Language;

class NamedLanguage implements Language {

   private String name;


   /** Creates new Language object */
    public NamedLanguage(String name) {
      this.name = name;
   }


    public String getName() {
      return name;
   }
}
