package unnamed;

/**
 * What the entries of a ListEditorModel name: folders (checked to exist when edited) or URLs.
 */
public enum ItemFormatter {
    DIRECTORY,
    URL
}
