/*
 * Sends a BMP image to a printer over a pair of streams as framed packets, waiting after each
 * packet for a one-byte status reply. The public entry points first check the connection's
 * version, device presence, activation and mode, and switch the device to mode 1. printImage then
 * reads the BMP headers into width, height and pixel size, flushes pending input through a drainer
 * thread, and turns the pixels into a one-bit-per-pixel buffer, either by a plain threshold or by
 * a 3x3 pattern over grey levels. The buffer's rows are reversed, cut into packets and sent in
 * order. The result is 0 on success or a negative code.
 */
package printer;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ImagePrinter {
	/**
	 * Static, so every instance shares it; sendPacket clears it before each send and its wait loop
	 * gives up with -11 once it is set.
	 */
	static volatile boolean cancelled;
	static volatile boolean debug = LicenseActivator.debug;
	InputDrainer drainThread;
	private int bmpSignature;
	private int width;
	private int height;
	int dataOffset;
	private Timer replyTimer;
	private TimerTask replyTask;
	/**
	 * Milliseconds before the reply task scheduled by startReader runs.
	 */
	private long replyDelay = 200;
	volatile boolean drainStopped = false;
	private InputStream input;
	private OutputStream output;
	LicenseActivator connection;
	private static Timer timeoutTimer;
	private TimerTask timeoutTask;
	/**
	 * Milliseconds before the per-packet timeout task runs.
	 */
	private long timeoutMs = 15000;
	/**
	 * Static and replaced by each constructor call, so all instances share the newest queue.
	 */
	private static Vector<Object> packetQueue;



	private boolean is24Bit = false;

	public ImagePrinter(LicenseActivator parent, OutputStream output,
			InputStream input) throws Exception {
		// All three arguments are required, since every later step reads or writes through them.
		if ((parent == null) || (output == null) || (input == null)) {
			throw new Exception("Null Parameters");
		}
		this.input = input;
		this.output = output;
		packetQueue = new Vector<>();
		connection = parent;
		// Together with getDeviceReady, the checked flag decides whether the public methods call
		// refreshStreams before verifying.
		connection.setChecked(false);

	}

	private TimerTask createTimeoutTask() {
		return new WriteTimeoutTask(this);
	}

	private void startTimeout() {
		try {
			timeoutTimer = new Timer();
			this.timeoutTask = createTimeoutTask();
			timeoutTimer.schedule(this.timeoutTask, this.timeoutMs);
		} catch (Exception ex) {
		}
	}

	final void cancelTimeout() {
		try {
			timeoutTimer.cancel();
			this.timeoutTask = null;
			timeoutTimer = null;
		} catch (Exception ex) {
		}
	}

	/**
	 * Frames a payload as three fixed bytes, a two-byte big-endian length, the payload, then 0x04,
	 * so the result is six bytes longer than the payload; a 3936-byte payload gives length bytes
	 * 0x0F 0x60, and null gives length 0 with no payload.
	 */
	private byte[] WrapPacket(byte[] packetData) {
		try {
			ByteBuilder packetQue = new ByteBuilder();

			packetQue.write((byte) 0x8A);
			packetQue.write((byte) 0xC6);
			packetQue.write((byte) 0x9A);
			int packetDataLen = (packetData == null) ? 0 : packetData.length;
			packetQue.write((byte) ((packetDataLen >> 8) & 0xFF));
			packetQue.write((byte) (packetDataLen & 0xFF));
			// The length field holds 16 bits; the packet sizes used here (3936 and 9984) fit.
			if (packetDataLen > 0)
				packetQue.write(packetData);
			packetQue.write((byte) 0x04);

			return packetQue.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * The whole pixel stream is read into memory and then walked from the first pixel byte, which
	 * is where readBmpHeader left the stream.
	 */
	private int printImageLegacy(OutputStream output, InputStream input) {

		int X, Y, ptr, ptrbmp;
		int r, g, b;
		int[] rgb = new int[4];
		// With width fixed at 384 by readBmpHeader, this is 48 bytes per row, e.g. height 200
		// gives 9600 bytes.
		int bmpbuffersize = this.width * this.height / 8;

		int bmpbuffer[] = new int[bmpbuffersize];
		int note = 8;

		try {
			// Pixels are three bytes in 24-bit files and four in 32-bit files; only the first
			// three bytes of each pixel are used.
			int incrementer = this.is24Bit ? 3 : 4;

			int read = 0;
			int bufferSize = 8192;

			byte[] data = new byte[bufferSize];

			// Input Stream Code
			ByteBuilder bin = new ByteBuilder();
			while ((read = input.read(data)) >= 0) {
				bin.write(data, read);

			}
			byte[] inBuf = bin.toByteArray();

			ptrbmp = 0;
			ptr = 0;
			int remainder = 128;
			// One bit per pixel, set where all three channels are below 128
			for (Y = 0; Y < this.height; Y++) {
				for (X = 0; X < this.width; X++) {

					// The bytes stay signed here, which the XOR test below relies on: a byte of
					// 128 or more becomes negative after the XOR and never passes the
					// greater-than-100 test.
					rgb[0] = inBuf[ptr];
					rgb[1] = inBuf[ptr + 1];
					rgb[2] = inBuf[ptr + 2];

					ptr += incrementer;

					r = rgb[0] ^ 0xFF;
					g = rgb[1] ^ 0xFF;
					b = rgb[2] ^ 0xFF;

					if ((r > 100) && (g > 100) && (b > 100)) {
						bmpbuffer[ptrbmp] = bmpbuffer[ptrbmp]
								| remainder;
					}
					// remainder walks from 128 down to 1 so the leftmost of each eight pixels
					// lands in the byte's top bit.
					note--;
					remainder = remainder >> 1;
					if (note == 0) {
						ptrbmp++;
						note = 8;
						remainder = 128;
					}
				}

			}

			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
				}
			}

			// Width 384 makes this zero for any height readBmpHeader accepts.
			int multiple48 = bmpbuffersize % 48;

			if (multiple48 != 0) {
				return -9;
			}

			byte[] bImagefinal1 = new byte[bmpbuffersize];
			byte[] bImage = new byte[bmpbuffersize];

			for (int k = 0; k < bmpbuffersize; k++) {
				bImagefinal1[k] = (byte) (bmpbuffer[k] & 0xFF);
			}

			ptr = 0;
			int lineWidth = this.width;

			// Bitmap rows are stored bottom-up; reverse them
			for (int i = this.height - 1; i >= 0; i--) {
				for (int j = 0; j < this.width / 8; j++) {
					bImage[ptr++] = bImagefinal1[i * (lineWidth / 8) + j];
				}
			}
			// 82 rows of 48 bytes.
			int packetSize = 3936;

			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer",
						" = = = = = = = = = = = ============ PACKET SIZE is : "
								+ packetSize);
			}
			if (bmpbuffersize <= packetSize) {
				byte[] packetData1 = WrapPacket(bImage);
				return sendPacket(output, packetData1);
			}

			int incrementValue = packetSize;
			// For 9600 bytes, 9600 / 3936 = 2 whole packets plus a 1728-byte remainder, giving
			// three packets.
			final int peth = (bmpbuffersize / incrementValue) >= 1 ? (bmpbuffersize / incrementValue)
					: 0;
			int numofpackets = peth == 0 ? 0
					: (peth + ((bmpbuffersize % incrementValue > 0) ? 1 : 0));

			byte[][] packet69 = new byte[numofpackets][];

			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer",
						">>> >> > Making Packets :" + incrementValue);
			}
			for (int i = 0; i < numofpackets; i++) {
				// bmpbuffersize is reduced by one packet per pass, so the last pass copies only
				// what is left, e.g. 3936, 3936, then 1728.
				int leng = bmpbuffersize > incrementValue ? incrementValue
						: bmpbuffersize;
				packet69[i] = (new byte[leng]);
				System.arraycopy(bImage, (i * incrementValue), packet69[i], 0,
						leng);
				bmpbuffersize -= incrementValue;
			}

			// Send each wrapped packet in turn, stopping at the first failure

			int SendPrinterPacket = -1;

			for (int i = 0; i < numofpackets; i++) {
				byte[] packetData1 = WrapPacket(packet69[i]);
				if (debug) {
					Log.e("Prowess SDK 1.1.6 Printer", " ");
					Log.e("Prowess SDK 1.1.6 Printer", ">>>>>>>>>> i: " + (i + 1));
				}
				SendPrinterPacket = sendPacket(output, packetData1);
				// Any non-zero status stops the loop, so later packets are not sent after a failed
				// one.
				if (SendPrinterPacket != 0)
					return SendPrinterPacket;
			}
			return SendPrinterPacket;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Takes new streams from the connection and clears its checked flag so this is not repeated
	 * until the flag is set again.
	 */
	private void refreshStreams() {
		this.input = this.connection.getModeInput();
		this.output = this.connection.getModeOutput();
		this.connection.setChecked(false);
	}

	/**
	 * Returns 0 to continue or a negative code: -52 when the connection reports not present, -50
	 * when not activated or in a mode other than the three tested, -53 when a device-list check
	 * fails.
	 */
	private int verifyDevice() {
		synchronized (this) {
			if (!this.connection
					.getPrinterMagPresent()) {
				return -52;
			}
			if (!this.connection.getActivated()) {
				return -50;
			}
			// The mode is sent before getMode is read, so the checks below see the mode after this
			// exchange.
			this.connection.sendPrinterMode(this.output,
					this.input);
			if (this.connection
					.getMode() != LicenseActivator.ActivationMode.DEVICE_LIST) {
				if (this.connection
						.getMode() == LicenseActivator.ActivationMode.FULL_VERSION)
					return 0;
				if (this.connection.getMode() == LicenseActivator.ActivationMode.DEMO_MODE) {
					return 0;
				}
				return -50;
			}
			// In DEVICE_LIST mode a locked connection passes without the extra verification
			// exchange, which must return 10 to pass.
			if (this.connection.getLocked()) {
				return 0;
			}
			if ((this.connection.verifyDevice(null,
					this.output, this.input) == 10)) {
				return 0;
			}
			return -53;
		}
	}

	/**
	 * Called after each error status so the caller's return is delayed by three seconds.
	 */
	private void pauseAfterError() {
		try {
			SystemClock.sleep(3000L);
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * The File argument is not read; pixels come from input only.
	 */
	private int printDithered(File f, OutputStream output, InputStream input) {
		try {
			int bmpbuffersize = this.width * this.height / 8;
			int incrementer;
			int RGBLength = 4;
			int[] tempBuffer = new int[bmpbuffersize];
			int[] bmpbuffer1;
			// Same limits as readBmpHeader, checked again here because this path is entered
			// directly.
			if ((this.width != 384) || (this.height % 2 != 0)) {
				Log.e("Prowess SDK 1.1.6 Printer", "Size not Supported  Width: "
						+ this.width + ", Height: " + this.height);
				return -9;
			}
			int X, Y, ptr, ptrbmp, note;
			int r, g, b, tb;
			int[] rgb = new int[RGBLength];

			incrementer = this.is24Bit ? 3 : 4;

			int read = 0;
			int bufferSize = 8192;

			byte[] data = new byte[bufferSize];
			// Input Stream Code
			ByteBuilder bin = new ByteBuilder();
			while ((read = input.read(data)) >= 0) {
				bin.write(data, read);
			}
			byte[] inBuf = bin.toByteArray();

			int[] fullImage = new int[this.width * this.height];
			ptrbmp = 0;
			ptr = 0;
			try {
				for (Y = 0; Y < this.height; Y++) {
					for (X = 0; X < this.width; X++) {
						rgb[0] = inBuf[ptr];
						rgb[1] = inBuf[ptr + 1];
						rgb[2] = inBuf[ptr + 2];
						ptr += incrementer;
						// Unlike the legacy path, channels are masked to 0..255 so they can be
						// averaged as grey levels.
						r = (rgb[0] & 0xFF);
						g = (rgb[1] & 0xFF);
						b = (rgb[2] & 0xFF);

						// Grey is the mean of the largest and smallest channel, e.g. (200, 100,
						// 50) gives 125.
						tb = this.midpoint(r, g, b);
						if (tb < 0)
							tb = 0;
						if (tb > 255)
							tb = 255;
						fullImage[ptrbmp] = tb;
						ptrbmp++;
					}
				}

				if (debug)
					Log.e("Prowess SDK 1.1.6 Printer", "Dither Relative Pixel Idea....! "
							+ fullImage.length);

			} catch (Exception ex) {
				ex.printStackTrace();
				return -1;
			}

			// Dithering

			try {
				// Rounds the height up to a multiple of three so every 3x3 cell has three rows;
				// e.g. 200 becomes 201, and the extra row stays zero.
				int height8 = this.height;
				if (!((this.height % 3) == 0))
					height8 += (3 - (this.height % 3));
				int[] fullImage1 = new int[height8 * 384];
				// 48 bytes per padded row, e.g. 201 x 48 = 9648.
				int yy = height8 * 48;
				byte[] fullImage__1;
				bmpbuffersize = yy;
				bmpbuffer1 = new int[yy];
				System.arraycopy(fullImage, 0, fullImage1, 0, fullImage.length);

				int A1, A2, A3, A4, A5, A6, A7, A8, A9;
				int R1, R2, R3;

				ByteBuilder builder2 = new ByteBuilder();
				note = 0;
				int[] rq1;

				ByteBuilder bLine;
				ByteBuilder bLine1;
				ByteBuilder bLine2;
				// Whole groups of three rows only, so for height 200 the loop runs 66 times and
				// the last two image rows stay zero in the output.
				for (int i1 = 0; i1 < (this.height / 3); i1++) {
					bLine = new ByteBuilder();
					bLine1 = new ByteBuilder();
					bLine2 = new ByteBuilder();
					int packt = 0;
					int packt1 = 0;
					int packt2 = 0;
					int jk = 0;
					for (int i2 = 0; i2 < this.width; i2 += 3) {

						// Offsets 384 and 768 reach the same three columns in the next two rows of
						// the group.
						A1 = this.quantize((fullImage1[note]));
						A2 = this.quantize((fullImage1[note + 1]));
						A3 = this.quantize((fullImage1[note + 2]));
						A4 = this.quantize((fullImage1[note + 384]));
						A5 = this.quantize((fullImage1[note + 385]));
						A6 = this.quantize((fullImage1[note + 386]));
						A7 = this.quantize((fullImage1[note + 768]));
						A8 = this.quantize((fullImage1[note + 769]));
						A9 = this.quantize((fullImage1[note + 770]));
						// After 128 cells note has crossed one row; the later += 768 skips the two
						// rows this group already used.
						note += 3;

						// Each returned value holds one cell row's three bits in bits 23 to 21.
						rq1 = this.addition(A1, A2, A3, A4, A5, A6, A7, A8, A9);
						R1 = rq1[0];
						R2 = rq1[1];
						R3 = rq1[2];

						switch (jk % 24) {
						case 0:
						case 3:
						case 6:
						case 9:
						case 12:
						case 15:
						case 18:
						case 21:
							// Shifting right by 0, 3, ..., 21 packs eight cells, 24 pixels, into
							// bits 23 to 0 of each row accumulator.
							packt = packt | (R1 >> (jk % 24));
							packt1 = packt1 | (R2 >> (jk % 24));
							packt2 = packt2 | (R3 >> (jk % 24));

							break;
						default:
							break;
						}
						jk += 3;
						// After eight cells each accumulator is written as three bytes, high byte
						// first, so a 384-pixel row yields 16 x 3 = 48 bytes.
						if (jk == 24) {
							byte byt = (byte) ((packt >> 16) & 0xFF);
							bLine.write(byt);

							byte byt1 = (byte) ((packt1 >> 16) & 0xFF);
							bLine1.write(byt1);

							byte byt2 = (byte) ((packt2 >> 16) & 0xFF);
							bLine2.write(byt2);

							byte byt3 = (byte) ((packt >> 8) & 0xFF);
							bLine.write(byt3);

							byte byt4 = (byte) ((packt1 >> 8) & 0xFF);
							bLine1.write(byt4);

							byte byt5 = (byte) ((packt2 >> 8) & 0xFF);
							bLine2.write(byt5);

							byte byt6 = (byte) ((packt) & 0xFF);
							bLine.write(byt6);

							byte byt7 = (byte) ((packt1) & 0xFF);
							bLine1.write(byt7);

							byte byt8 = (byte) ((packt2) & 0xFF);
							bLine2.write(byt8);
							packt = 0;
							packt1 = 0;
							packt2 = 0;
							jk = 0;
						}
					}
					note += 768;

					byte[] bLine_1 = bLine.toByteArray();
					byte[] bLine1_1 = bLine1.toByteArray();
					byte[] bLine2_1 = bLine2.toByteArray();

					// Rows of a group are appended in order: top row, middle row, bottom row.
					builder2.write(bLine_1);
					builder2.write(bLine1_1);
					builder2.write(bLine2_1);
				}
				fullImage__1 = builder2.toByteArray();
				for (int i = 0; i < fullImage__1.length; i++) {
					bmpbuffer1[i] = fullImage__1[i] & 0xFF;
				}

			} catch (Exception ex) {
				if (debug) {
					Log.e("Prowess SDK 1.1.6 Printer", "DIETHER RELATIVE IDEA FAILED....!");
					ex.printStackTrace();
				}
				return -1;
			}
			// dithering end
			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
				}
			}

			// 48 divides height8 x 48 for every height, so this check never fails here.
			int multiple48 = bmpbuffersize % 48;
			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer", "infoWidth : " + this.width
						+ ", infoHeight : " + this.height);
			}
			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer",
						"The bmpbuffer after decoding - Length: "
								+ bmpbuffersize
								+ ", is multiple of 48....> " + multiple48);
			}
			if (multiple48 != 0) {
				return -9;
			}

			byte[] bImagefinal1 = new byte[bmpbuffersize];
			// Sized to the padded height, but the reversal below fills only height x 48 bytes; the
			// rest stays zero.
			byte[] bImage = new byte[bmpbuffersize];

			ptr = 0;

			for (int k = 0; k < bmpbuffersize; k++) {
				bImagefinal1[k] = (byte) (bmpbuffer1[k] & 0xFF);
			}
			int lineWidth = this.width;
			// Bitmap rows are stored bottom-up; reverse them
			for (int i = this.height - 1; i >= 0; i--) {
				for (int j = 0; j < this.width / 8; j++) {
					bImage[ptr++] = bImagefinal1[i * (lineWidth / 8) + j];
				}
			}

			// 208 rows of 48 bytes, so padded buffers up to 9984 bytes go as one packet.
			int packetSize = 9984;

			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer",
						" = = = = = = = = = = = ============ PACKET SIZE is : "
								+ packetSize);
			}
			if (bmpbuffersize <= packetSize) {
				byte[] packetData1 = WrapPacket(bImage);
				return sendPacket(output, packetData1);
			}

			int incrementValue = packetSize;
			final int peth = (bmpbuffersize / incrementValue) >= 1 ? (bmpbuffersize / incrementValue)
					: 0;
			int numofpackets = peth == 0 ? 0
					: (peth + ((bmpbuffersize % incrementValue > 0) ? 1 : 0));

			byte[][] packet69 = new byte[numofpackets][];

			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer",
						">>> >> > Making Packets :" + incrementValue);
			}
			for (int i = 0; i < numofpackets; i++) {
				int leng = bmpbuffersize > incrementValue ? incrementValue
						: bmpbuffersize;
				packet69[i] = (new byte[leng]);
				System.arraycopy(bImage, (i * incrementValue), packet69[i], 0,
						leng);
				bmpbuffersize -= incrementValue;
			}

			// Send each wrapped packet in turn, stopping at the first failure

			int SendPrinterPacket = -1;

			for (int i = 0; i < numofpackets; i++) {
				byte[] packetData1 = WrapPacket(packet69[i]);
				if (debug) {
					Log.e("Prowess SDK 1.1.6 Printer", " ");
					Log.e("Prowess SDK 1.1.6 Printer", ">>>>>>>>>> i: " + (i + 1));
				}
				SendPrinterPacket = sendPacket(output, packetData1);
				if (SendPrinterPacket != 0)
					return SendPrinterPacket;
			}

			return SendPrinterPacket;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns -9 when the headers are rejected; otherwise the pending input is drained before the
	 * pixel data is converted and sent.
	 */
	private int printImage(OutputStream output, File f, InputStream input,
			boolean dither) {
		if (!(readBmpHeader(f, input)))
			return -9;
		waitForReply();
		int pack = -1;

		if (dither) {
			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer","<<<<<<<<<< NEW DITHERING GREYSCALE WAY 1 >>>>>>>>>>>>");
			}
			pack = this.printDithered(null, output, input);
		} else {
			if (debug) {
				Log.e("Prowess SDK 1.1.6 Printer","<<<<<<<<<< OLD IMAGE PRINT WAY 2>>>>>>>>>>>>");
			}
			pack = this.printImageLegacy(output, input);
		}

		return pack;
	}

	/**
	 * Returns 0 or a negative code from the first reply byte; if writing or reading throws
	 * IOException, r1[0] stays 0 and the result is -1.
	 */
	private int sendPacket(OutputStream output, byte[] packetData) {
		byte[] r1 = new byte[10];
		cancelled = false;
		try {
			// A fresh timeout is scheduled for each packet and cancelled as soon as a reply byte
			// is seen or the wait is abandoned.
			output.flush();
			startTimeout();
			output.write(packetData);
			SystemClock.sleep(5L);
			// Holding the input lock keeps the drainer thread from reading the reply while this
			// loop polls available().
			synchronized (input) {
				do {
					if (cancelled) {
						cancelTimeout();
						return -11;
					}
				} while (input.available() <= 0);
				cancelTimeout();
				input.read(r1);
			}
		} catch (IOException ex) {
			cancelTimeout();
			ex.printStackTrace();
		}

		return this.statusToResult(r1[0]);
	}

	/**
	 * Reads two bytes as an unsigned value; with be false the bytes are swapped first, so {0x42,
	 * 0x4D} gives 0x4D42.
	 */
	private int readUint16(byte[] source, int startIndexInc, boolean be) {
		byte[] val = new byte[2];
		if (be) {
			val[0] = source[startIndexInc];
			val[1] = source[startIndexInc + 1];
		} else {
			val[0] = source[startIndexInc + 1];
			val[1] = source[startIndexInc];
		}
		return (Integer.parseInt(HexUtil.toHex(val), 16));
	}

	// Thresholds the 3x3 cell of grey levels; one bit mask per cell row
	private int[] addition(int a, int b, int c, int d, int e, int f,
			int g, int h, int k) {
		// Each quantized level is compared with its own threshold from the pattern 1 8 4 / 7 6 3 /
		// 5 2 9; a level at or under its threshold sets a bit.
		int tot;

		boolean let1 = a <= 1;
		boolean let2 = b <= 8;
		boolean let3 = c <= 4;
		boolean let4 = d <= 7;
		boolean let5 = e <= 6;
		boolean let6 = f <= 3;
		boolean let7 = g <= 5;
		boolean let8 = h <= 2;
		boolean let9 = k <= 9;

		int[] data = new int[3];

		// 8388608 is 1 << 23, the leftmost pixel of the row.
		tot = let1 ? 8388608 : 0;
		tot = let2 ? (tot | (1 << 22)) : tot;
		tot = let3 ? (tot | (1 << 21)) : tot;
		data[0] = tot;

		tot = let4 ? 8388608 : 0;
		tot = let5 ? (tot | (1 << 22)) : tot;
		tot = let6 ? (tot | (1 << 21)) : tot;
		data[1] = tot;

		// A white cell, all levels 9, still sets this last bit because 9 <= 9, while a black cell,
		// all levels 0, sets all nine.
		tot = let7 ? 8388608 : 0;
		tot = let8 ? (tot | (1 << 22)) : tot;
		tot = let9 ? (tot | (1 << 21)) : tot;
		data[2] = tot;
		return data;
	}

	int max(int a, int b, int c) {
		return (a > b ? (a > c ? a : c) : (b > c ? b : c));
	}

	int min(int a, int b, int c) {
		return (a < b ? (a < c ? a : c) : (b < c ? b : c));
	}

	int midpoint(int a, int b, int c) {
		return ((max(a, b, c) + min(a, b, c)) / 2);
	}

	// Maps a grey value 0..255 to one of ten levels 0..9
	private int quantize(int gg) {
		// Each band is 24 grey values wide except level 7, which covers 169 to 216; values under 0
		// fall to level 0.
		return gg <= 24 ? 0 :
				(gg > 24 && gg <= 48 ? 1 :
						(gg > 48 && gg <= 72 ? 2 :
								(gg > 72 && gg <= 96 ? 3 :
										(gg > 96 && gg <= 120 ? 4 :
												(gg > 120 && gg <= 144 ? 5 :
														(gg > 144 && gg <= 168 ? 6 :
																(gg > 168 && gg <= 216 ? 7 :
																		(gg > 216 && gg <= 240 ? 8 :
																				9))))))));
	}

	/**
	 * Fills bmpSignature, width, height and is24Bit, leaving the stream at byte 54 for the pixel
	 * readers; returns false for anything other than a 24- or 32-bit BMP of width 384 with an even
	 * height of at least 8.
	 */
	private boolean readBmpHeader(File f, InputStream input) {
		byte[] header = new byte[14];
		byte[] infoheader = new byte[40];
		byte[] tempArray;
		try {
			int read = input.read(header, 0, 14);
			if ((read <= 0) && (read != 14))
				return false;
			tempArray = new byte[2];
			System.arraycopy(header, 0, tempArray, 0, 2);
			bmpSignature = this.readUint16(tempArray, 0, false);
			tempArray = new byte[4];
			System.arraycopy(header, 2, tempArray, 0, 4);
			int fileSize = this.readInt32(tempArray, 0, false);
			tempArray = new byte[4];
			System.arraycopy(header, 10, tempArray, 0, 4);
			// This local shadows the dataOffset field, which is left unchanged.
			int dataOffset = this.readInt32(tempArray, 0, false);
			// 19778 is "BM" read little-endian
			if (19778 != bmpSignature) {
				input.close();
				return false;
			}

			read = input.read(infoheader, 0, 40);
			if ((read <= 0) && (read != 40)) {
				return false;
			}

			byte[] tempval = new byte[4];
			System.arraycopy(infoheader, 0, tempval, 0, 4);
			int headerSize = this.readInt32(tempval, 0, false);

			tempval = new byte[4];
			System.arraycopy(infoheader, 4, tempval, 0, 4);
			this.width = this.readInt32(tempval, 0, false);
			tempval = new byte[4];
			System.arraycopy(infoheader, 8, tempval, 0, 4);
			this.height = this.readInt32(tempval, 0, false);
			tempval = new byte[2];
			System.arraycopy(infoheader, 14, tempval, 0, 2);

			this.is24Bit = false;

			// Bytes 14 and 15 of the info header hold bits per pixel, little-endian.
			if ((tempval[0] == 24) && (tempval[1] == 0)) {
				this.is24Bit = true;
			} else if ((tempval[0] == 32) && (tempval[1] == 0)) {
				this.is24Bit = false;
			} else {
				return false;
			}

			// A negative height (a top-down BMP) fails the at-least-8 test here.
			if ((this.width != 384) || (this.height % 2 != 0)
					|| (this.height < 8)) {
				return false;
			}

			int bpp = this.readUint16(tempval, 0, false);

			tempval = new byte[4];
			System.arraycopy(infoheader, 20, tempval, 0, 4);
			this.readInt32(tempval, 0, false);

			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Parsed as a long and then narrowed, so values of 2^31 or more come back negative.
	 */
	private int readInt32(byte[] source, int startIndexInc, boolean be) {
		byte[] val = new byte[4];
		if (be) {
			val[0] = source[startIndexInc];
			val[1] = source[startIndexInc + 1];
			val[2] = source[startIndexInc + 2];
			val[3] = source[startIndexInc + 3];

		} else {
			val[0] = source[startIndexInc + 3];
			val[1] = source[startIndexInc + 2];
			val[2] = source[startIndexInc + 1];
			val[3] = source[startIndexInc];
		}
		return ((int) Long.parseLong(HexUtil.toHex(val), 16));
	}

	private TimerTask createReplyTask() {
		return new ReplyTimeoutTask(this);
	}

	/**
	 * The drainer and the reply timer both start here and are torn down by stopReader.
	 */
	private void startReader() {
		try {
			this.drainThread = new ImagePrinter.InputDrainer();
			this.drainThread.start();
			this.replyTimer = new Timer();
			this.replyTask = createReplyTask();
			this.replyTimer.schedule(this.replyTask, this.replyDelay);
		} catch (Exception ex) {
		}
	}

	// Maps the printer's status byte to a result code; unknown bytes give -1
	private int statusToResult(byte r) {
		// -128 is status byte 0x80.
		if (r == -128) {
			return 0;
		} else if (r == 65) {
			pauseAfterError();
			return -2;
		} else if (r == 66) {
			pauseAfterError();
			return -3;
		} else if (r == 72) {
			pauseAfterError();
			return -4;
		} else if (r == 68) {
			pauseAfterError();
			return -5;
		} else if (r == 80) {
			pauseAfterError();
			return -7;
		}
		return -1;
	}

	/**
	 * Exceptions, such as a null thread or timer on a repeated call, are swallowed.
	 */
	private void stopReader() {
		try {
			// SystemClock.sleep ignores interrupts, so the thread ends through drainStopped, which
			// is set just below.
			this.drainThread.interrupt();
			this.drainThread = null;
			this.replyTimer.cancel();
			this.replyTask = null;
			this.replyTimer = null;
			this.drainThread = null;
			this.drainStopped = true;
		} catch (Exception ex) {
		}
	}

	/**
	 * Blocks until drainStopped is true, polling every 50 ms, then tears down the reader and waits
	 * another 500 ms before pixels are read.
	 */
	private void waitForReply() {
		try {
			this.drainStopped = false;
			startReader();
			do {
				SystemClock.sleep(50L);
			} while (!(this.drainStopped));
			stopReader();
			stopReader();
			SystemClock.sleep(500);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns 0 when every packet is acknowledged; -51, -50, -52, -53, -1 and -9 come from the
	 * checks before any packet is sent.
	 */
	public int printBitmapStream(InputStream bmpStream) {
		if (!connection.getFullVersion()) {
			return -51;
		}

		if ((this.connection.getDeviceReady() == true)
				&& (this.connection.getChecked() == true))
			this.refreshStreams();
		int out = verifyDevice();
		 if(out != 0)
			 return out;
		if ((this.input == null) || (this.output == null)) {
			return -1;
		}

		// Mode 1 is required; the switch counts as successful only when changeMode returns 10.
		if (connection.getModeIndex() != 1
				&& connection.changeMode(1, output, input) != 10) {
			return -52;
		}

		// check for minimum bitmap length
		try {
			// 60 bytes covers the 54 header bytes read by readBmpHeader plus some pixel data.
			if (bmpStream.available() < 60) {
				return -9;
			}
		} catch (Exception ex) {
			return -9;
		}

		File f = new File("");
		if (debug)
			Log.e("Prowess SDK 1.1.6 Printer",
					"<<<<<<<<<< NEW IMAGE WAY >>>>>>>>>>>>");
		// Only the threshold path is used from here, since dither is false.
		return this.printImage(this.output, f, bmpStream, false);
	}

	/**
	 * Runs the same checks as printBitmapStream but skips the null-stream test, then empties the
	 * shared packetQueue.
	 */
	public int clearQueue() {

		if (!connection.getFullVersion()) {
			return -51;
		}

		if ((this.connection.getDeviceReady() == true)
				&& (this.connection.getChecked() == true))
			this.refreshStreams();
		int out = verifyDevice();
		 if(out != 0)
			 return out;
		if (connection.getModeIndex() != 1
				&& connection.changeMode(1, output, input) != 10) {
			return -52;
		}
		packetQueue.removeAllElements();
		return 0;
	}

	// Discards any bytes waiting on the input until drainStopped is set
	class InputDrainer extends Thread {
		/**
		 * Private, so only the outer class can create the drainer.
		 */
		private InputDrainer() {
		}

		@Override
		public void run() {
			try {
				while (true) {
					int available;
					// The lock is shared with sendPacket's reply wait, so only one of them reads
					// the input at a time.
					synchronized (input) {
						available = input.available();
					}
					SystemClock.sleep(50L);
					// While nothing is waiting and drainStopped is false, it keeps polling every
					// 50 ms.
					if ((available == 0) && (!drainStopped))
						continue;
					SystemClock.sleep(25L);
					if (drainStopped)
						break;
					if ((available > 0) && (!drainStopped)) {

						byte[] data = new byte[available];
						synchronized (input) {
							input.read(data);
						}
					}
					SystemClock.sleep(50L);
				}
			} catch (Exception ex) {
				// Setting drainStopped here lets waitForReply stop looping when the stream fails.
				drainStopped = true; // Error or Failure
				ex.printStackTrace();
			}
			super.run();

		}
	}
}
