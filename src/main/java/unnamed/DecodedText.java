package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class DecodedText {
    private CharBuffer charBuffer;
    private boolean bomDetected;
    private Charset detectedCharset;

    public void setCharBuffer(CharBuffer charBuffer) {
        this.charBuffer = charBuffer;
    }

    public void setBomDetected(boolean bomDetected) {
        this.bomDetected = bomDetected;
    }

    public void setDetectedCharset(Charset detectedCharset) {
        this.detectedCharset = detectedCharset;
    }

    public CharBuffer getBuffer() {
        return charBuffer;
    }

    public boolean isAutoDetect() {
        return bomDetected;
    }

    public Charset getCharset() {
        return detectedCharset;
    }
}
