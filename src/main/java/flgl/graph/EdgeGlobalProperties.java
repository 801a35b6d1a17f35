package flgl.graph;

public class EdgeGlobalProperties implements Edge.GlobalProperties {

    private int allowedActions = Edge.ALL;

    public int getAllowedActions() { return allowedActions; }
}
