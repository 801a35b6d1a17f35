package solsavo.viewer;

/**
 * Descriptions a viewer gives of itself.
 */
public class ViewerInfo {
    private String shortDescription;
    private String longDescription;

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }
}
