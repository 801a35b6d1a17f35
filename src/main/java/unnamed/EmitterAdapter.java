package unnamed;

public class EmitterAdapter extends SyntaxNode {

    public void accept(Object node) {
        accept((Canvas) node);
    }

    public void accept(Canvas emitter) {
    }

    public EmitterAdapter(int identityToken, int attributeToken) {
        super(identityToken, attributeToken);
    }
}
