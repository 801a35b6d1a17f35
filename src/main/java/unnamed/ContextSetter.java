/*
 * A formatted-text entry whose render only sets the entry's source to the stored connect type.
 */
package unnamed;

class ContextSetter extends AbstractFormattedText {
   private ConnectType connectType;

   public ContextSetter(String id, ConnectType connectType) {
      super(id);
      this.connectType = connectType;
   }

   @Override
   public String render(boolean flag, FileEntryInfo entry, Options options) {
      FileEntryInfo.setSource(entry, this.connectType);
      // The work is the side effect; no text is rendered.
      return null;
   }
}
