package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class CustomCharsetDecoder extends CharsetDecoder {

	CustomCharsetDecoder(CustomCharset customcharset, Charset charset, float f,
			float f1) {
		super(charset, f, f1);
		this.customCharset = customcharset;
	}

	@Override
	protected CoderResult decodeLoop(ByteBuffer bytebuffer, CharBuffer charbuffer) {
		while (bytebuffer.hasRemaining()) {
			if (!charbuffer.hasRemaining()) {
				return CoderResult.OVERFLOW;
			}
			charbuffer.put((char) (bytebuffer.get() & 0xff));
		}
		return CoderResult.UNDERFLOW;
	}

	final CustomCharset customCharset;
}
