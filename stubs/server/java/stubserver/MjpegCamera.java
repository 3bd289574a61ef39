/*
 * Stand-in for the network cameras that VideoShareListActivity opens (a device, so not rebuilt).
 * A small HTTP server on the loopback address whose /videostream.cgi answers a multipart
 * (multipart/x-mixed-replace) MJPEG stream, as such cameras do. Its frames are made from the
 * images it is given (any format ImageIO reads), re-encoded as JPEG, and sent in turn, over and
 * over, at the given frame rate until the viewer disconnects.
 *
 * Run alone: java stubserver.MjpegCamera PORT FPS IMAGE...
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MjpegCamera {

	public static final String BOUNDARY = "ipcamera";

	private final List<byte[]> frames = new ArrayList<byte[]>();
	private final int fps;
	private HttpServer httpServer;
	private ExecutorService executor;

	/** images: the encoded pictures (PNG, JPEG, GIF, BMP) the frames are made from. */
	public MjpegCamera(List<byte[]> images, int fps) throws IOException {
		for (byte[] image : images) {
			frames.add(toJpeg(image));
		}
		if (frames.isEmpty()) {
			throw new IllegalArgumentException("a camera needs at least one image");
		}
		this.fps = fps;
	}

	static byte[] toJpeg(byte[] image) throws IOException {
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
		if (read == null) {
			throw new IOException("not an image");
		}
		BufferedImage rgb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(read, 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(rgb, "jpeg", out);
		return out.toByteArray();
	}

	public synchronized MjpegCamera start(int port) throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress(StubServer.HOST, port), 0);
		httpServer.createContext("/videostream.cgi", this::stream);
		executor = Executors.newCachedThreadPool();
		httpServer.setExecutor(executor);
		httpServer.start();
		return this;
	}

	public synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			executor.shutdownNow();
			httpServer = null;
		}
	}

	public int port() {
		return httpServer.getAddress().getPort();
	}

	private void stream(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=" + BOUNDARY);
		exchange.getResponseHeaders().set("Cache-Control", "no-cache");
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		try {
			for (int i = 0; !Thread.currentThread().isInterrupted(); i = (i + 1) % frames.size()) {
				byte[] frame = frames.get(i);
				String head = "--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length
						+ "\r\n\r\n";
				out.write(head.getBytes(StandardCharsets.ISO_8859_1));
				out.write(frame);
				out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				Thread.sleep(1000 / Math.max(fps, 1));
			}
		} catch (IOException e) {
			// the viewer went away
		} catch (InterruptedException e) {
			// the camera is stopping
		} finally {
			exchange.close();
		}
	}

	public static void main(String[] args) throws IOException {
		List<byte[]> images = new ArrayList<byte[]>();
		for (int i = 2; i < args.length; i++) {
			images.add(Files.readAllBytes(new File(args[i]).toPath()));
		}
		MjpegCamera camera = new MjpegCamera(images, Integer.parseInt(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("camera at http://" + StubServer.HOST + ":" + camera.port() + "/videostream.cgi");
	}
}
