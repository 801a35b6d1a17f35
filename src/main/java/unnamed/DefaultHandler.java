package unnamed;

import java.nio.charset.Charset;

public class DefaultHandler extends CharsetHandler {

    public DefaultHandler(Charset charset) {
        super(HandlerKind.C, charset);
    }
}
