/*
 * Part of the stand-in server (see StubServer): the picture the Weibo stand-in
 * (com.weibo.sdk.android.net.LocalWeibo) gives as every user's profile_image_url, a plain
 * placeholder avatar drawn here.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class BlogEndpoints {

	public static void register(final StubServer s) throws Exception {
		BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0xE6, 0x16, 0x2D));
		g.fillRect(0, 0, 50, 50);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] avatar = png.toByteArray();
		s.on("weibo_avatar.png", req -> s.bytes("image/png", avatar));
	}
}
