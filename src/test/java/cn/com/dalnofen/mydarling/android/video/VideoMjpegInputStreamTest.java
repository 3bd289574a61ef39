/*
 * Builds multipart bodies in memory with the boundary "--ipcamera". Each part has an image/jpeg
 * type, an optional Content-Length header, the frame bytes and a CRLF. The tests check how
 * MjpegInputStream.readFrame splits such bodies: by the stated length when given, else at the
 * first end pair, null at a clean end, and IOException when cut or frameless.
 */
package cn.com.dalnofen.mydarling.android.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

/** The frame parsing of the camera's multipart MJPEG stream. */
public class VideoMjpegInputStreamTest {

	/**
	 * FRAME_A is 9 bytes and holds its two-byte end pair twice, at index 4 and at the end. Read by
	 * length it comes back whole; cut at the first pair it would be only 6 bytes.
	 */
	private static final byte[] FRAME_A = { (byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9, 3, (byte) 0xFF,
			(byte) 0xD9 };
	private static final byte[] FRAME_B = { (byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9 };

	private static byte[] part(byte[] frame, boolean withLength) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("--ipcamera\r\nContent-Type: image/jpeg\r\n"
				+ (withLength ? "Content-Length: " + frame.length + "\r\n" : "") + "\r\n").getBytes("ISO-8859-1"));
		out.write(frame);
		out.write("\r\n".getBytes("ISO-8859-1"));
		return out.toByteArray();
	}

	private static MjpegInputStream stream(byte[]... parts) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p);
		}
		return new MjpegInputStream(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	public void contentLengthKeepsAnEndMarkerInsideTheFrameThenTheStreamEnds() throws IOException {
		MjpegInputStream in = stream(part(FRAME_A, true), part(FRAME_B, true));
		assertArrayEquals(FRAME_A, in.readFrame());
		assertArrayEquals(FRAME_B, in.readFrame());
		// Only the last part's trailing CRLF is left, which readFrame takes as the end of the
		// stream.
		assertNull(in.readFrame());
	}

	@Test
	public void withoutContentLengthTheFrameRunsToTheFirstEndMarker() throws IOException {
		// FRAME_B has a single end pair, so cutting at the first one still returns it whole.
		MjpegInputStream in = stream(part(FRAME_B, false), part(FRAME_B, false));
		assertArrayEquals(FRAME_B, in.readFrame());
		assertArrayEquals(FRAME_B, in.readFrame());
	}

	@Test
	public void aStreamCutInsideAFrameOrWithoutAnyFrameIsAnError() throws IOException {
		byte[] whole = part(FRAME_A, true);
		// The part ends with 9 frame bytes plus CRLF. Dropping 6 bytes removes the CRLF and the
		// frame's last 4 bytes, so the stated length of 9 can't be met.
		byte[] cut = java.util.Arrays.copyOf(whole, whole.length - 6);
		try {
			stream(cut).readFrame();
			fail("cut frame read");
		} catch (IOException expected) {
		}
		try {
			stream(new byte[8192]).readFrame();
			fail("frame found in zeros");
		} catch (IOException expected) {
		}
	}
}
