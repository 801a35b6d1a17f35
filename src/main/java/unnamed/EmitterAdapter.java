package unnamed;

public class EmitterAdapter extends BaseNode {

    public void visit(Object node) {
        visitEmitter((RenderTarget) node);
    }

    public void visitEmitter(RenderTarget emitter) {
    }

    public EmitterAdapter(int identityToken, int attributeToken) {
        super(identityToken, attributeToken);
    }
}
