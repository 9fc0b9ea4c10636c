package printer;

import java.io.ByteArrayOutputStream;

/**
 * Growing byte buffer for building printer packets.
 */
class ByteBuilder extends ByteArrayOutputStream {

	@Override
	public void write(byte[] data) {
		super.write(data, 0, data.length);
	}

	/** Appends the first len bytes of data. */
	public void write(byte[] data, int len) {
		super.write(data, 0, len);
	}
}
