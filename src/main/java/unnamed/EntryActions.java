/*
 * Contract for an editable set of entries: add, commit or cancel, lock editing, check for changes,
 * summarize, reset.
 */
package unnamed;

public interface EntryActions {

  void commit();

  void addEntry(String encrypted, String decrypted, boolean forward);

  void cancel();

  void setEditable(boolean canEdit);

  boolean isModified();

  String getSummary();

  void reset();
}
