package unnamed;

public class ForwardingSink extends SizedItem {
    private BaseNode2 node;

    public ForwardingSink(int width, BaseNode2 node, int targetHeight) {
        super(width, targetHeight);
        this.node = node;
    }

    public void forward(Canvas canvas) {
        node.accept(canvas);
    }

    public void forward(Object obj) {
        forward((Canvas) obj);
    }
}
