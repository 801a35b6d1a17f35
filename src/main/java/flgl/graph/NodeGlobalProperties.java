/*
 * Holds node display settings: a default-label flag that nothing here sets, so it reads false,
 * antialiased text that starts on, and a bitmask of allowed actions.
 */
package flgl.graph;

public class NodeGlobalProperties implements Node.GlobalProperties {

    private boolean defaultLabel;
 
    private boolean antialiasedText = true;
    /**
     * Starts with the five low bits all set (0x1f is 31); allowActions ORs bits in and
     * disallowActions takes them away.
     */
    private int allowedActions = 0x1f;

    public boolean useDefaultLabel() { return defaultLabel; }
    public boolean useAntialiasedText() { return antialiasedText; }
    public void setAntialiasedText(boolean antialias) {
	antialiasedText = antialias;
    }

    public int getAllowedActions() { return allowedActions; }
    public void setAllowedActions(int actions) { allowedActions = actions; }
    public void allowActions(int actions) { allowedActions |= actions; }
    public void disallowActions(int actions) { allowedActions &= 0x1f - actions; }
}
