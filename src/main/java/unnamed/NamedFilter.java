package unnamed;

class NamedFilter extends AbstractFormattedText {

   /**
    * Create a text tag.
    */
   NamedFilter(String text) {
      super(text);
   }


   /**
    * render a tag
    */
   @Override
   public String render(boolean forProcess, FileEntryInfo file, Options options) {
      return forProcess ? null : Options.buildToolClasspath();
   }
}
