/*
 * Rendering yields no text: it attaches the stored Session to the parent FileEntryInfo and returns
 * null in place of a string.
 */
package unnamed;

class OwnerAssignment extends AbstractFormattedText {
    private Session owner;

    public OwnerAssignment(String label, Session session) {
        super(label);
        owner = session;
    }

    @Override
    public String render(boolean applyFormatting, FileEntryInfo parent, Options options) {
        FileEntryInfo.setSession(parent, owner);
        return null;
    }
}
