package unnamed;

public class EmitterAdapter extends BaseNode2 {

    public void accept(Object node) {
        accept((Canvas) node);
    }

    public void accept(Canvas emitter) {
    }

    public EmitterAdapter(int identityToken, int attributeToken) {
        super(identityToken, attributeToken);
    }
}
