package unnamed;

public class ForwardingSink extends SizedItem implements NodeHolder {
    private BaseNode2 node;

    public ForwardingSink(int width, BaseNode2 node, int targetHeight) {
        super(width, targetHeight);
        this.node = node;
    }

    public BaseNode2 getNode() {
        return node;
    }

    public void accept(Canvas canvas) {
        node.accept(canvas);
    }

    public void accept(Object obj) {
        accept((Canvas) obj);
    }
}
