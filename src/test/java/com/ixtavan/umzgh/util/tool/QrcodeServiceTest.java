/*
 * Exercises QrcodeService by building images in memory and checking single pixels with getRGB. It
 * covers encode and decode round-trips, the merge variants that paste one image onto another, the
 * logo code written as a JPEG, and the transparent contact card. The helper filled supplies solid
 * RGB inputs, and hasOpaquePixel scans the card for drawn text. Pixel coordinates are picked to
 * fall inside, on the edge of, or outside each pasted area.
 */
package com.ixtavan.umzgh.util.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs with the working directory src/main/webapp/WEB-INF, where the code's relative image paths
 * point at the placeholders.
 */
public class QrcodeServiceTest {

	/**
	 * Folder prefix for drawTranslucentStringPic; from the WEB-INF working directory it resolves
	 * to WEB-INF/classes, where the icon images are expected.
	 */
	private static final String IMAGE_PATH = "../../webapp/WEB-INF/classes/";
	/**
	 * Packed ARGB with full alpha, so they compare equal to getRGB on TYPE_INT_RGB images, which
	 * always reports alpha 0xFF.
	 */
	private static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF, RED = 0xFFFF0000, GREEN = 0xFF00FF00;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encodeThenDecodeGivesTextBack() throws Exception {
		BufferedImage image = QrcodeService.encode("二维码 qr-123", 200, 200);
		assertEquals(200, image.getWidth());
		assertEquals("二维码 qr-123", QrcodeService.decode(image).getText());
		// A blank white image holds no code, and decode reports that with null rather than an
		// exception.
		assertNull(QrcodeService.decode(filled(100, 100, WHITE)));
	}

	@Test
	public void mergeImageDrawsFrontWithBorder() throws Exception {
		BufferedImage back = filled(100, 100, BLACK);
		QrcodeService.mergeImage(back, filled(20, 20, RED), 30, 40);
		assertEquals(RED, back.getRGB(40, 50));
		// Column 30 is the front's first column, yet it reads white, so the border lies on the
		// pasted area's edge rather than outside it.
		assertEquals(WHITE, back.getRGB(30, 50));
		assertEquals(BLACK, back.getRGB(10, 10));
	}

	@Test
	public void mergeImageV2AndV3DrawFrontPlain() throws Exception {
		BufferedImage v2 = filled(100, 100, BLACK), v3 = filled(100, 100, BLACK);
		QrcodeService.mergeImageV2(v2, filled(20, 20, RED), 30, 40);
		QrcodeService.mergeImageV3(v3, filled(20, 20, RED), 30, 40);
		for (BufferedImage back : new BufferedImage[] { v2, v3 }) {
			// Here column 30 is red and column 29 still black, so these variants paste the front
			// with no border.
			assertEquals(RED, back.getRGB(30, 50));
			assertEquals(BLACK, back.getRGB(29, 50));
		}
	}

	@Test
	public void mergeImage2DrawsInOrderAndSkipsNull() throws Exception {
		BufferedImage back = filled(100, 100, BLACK);
		// Red covers 0..19 and green 10..29; the null middle image must be skipped without error,
		// and the overlap at (15,15) turning green shows later images are drawn over earlier ones.
		QrcodeService.mergeImage2(back, filled(20, 20, RED), 0, 0, null, 5, 5, filled(20, 20, GREEN), 10, 10);
		assertEquals(RED, back.getRGB(5, 5));
		assertEquals(GREEN, back.getRGB(15, 15));
		assertEquals(BLACK, back.getRGB(50, 50));
	}

	@Test
	public void getQrcodeWithLogoWritesJpgWithLogoInTheMiddle() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		QrcodeService.getQrcodeWithLogo("logo 码", out);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("logo 码", QrcodeService.decode(image).getText());
		// the white 60x60 placeholder covers 120..180 in the 300x300 code
		for (int x = 125; x < 175; x++) {
			for (int y = 125; y < 175; y++) {
				// Only the low (blue) byte is checked, 5 pixels inside the placeholder and against
				// 200 rather than 255, to tolerate JPEG's lossy colours.
				assertTrue((image.getRGB(x, y) & 0xFF) > 200);
			}
		}
	}

	@Test
	public void encodeWithLogoKeepsSizeAndDecodes() throws Exception {
		// A non-square size checks that width and height are kept apart.
		BufferedImage image = QrcodeService.encodeWithLogo("um 码", 250, 240, 50, 50);
		assertEquals(250, image.getWidth());
		assertEquals(240, image.getHeight());
		assertEquals("um 码", QrcodeService.decode(image).getText());
	}

	@Test
	public void drawTranslucentStringPicDrawsTextUnderTransparentIcons() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", "13800000000");
		map.put("wechat", "wx_demo");
		map.put("qq", "10001");
		BufferedImage image = QrcodeService.drawTranslucentStringPic(300, 200, 20, map, IMAGE_PATH);
		assertEquals(300, image.getWidth());
		assertEquals(200, image.getHeight());
		// baselines at 67, 109 and 152 from x = 84
		for (int baseline : new int[] { 67, 109, 152 }) {
			// Each text line is checked across the 15 rows above its baseline.
			assertTrue(hasOpaquePixel(image, baseline - 15, baseline));
		}
		// The alpha byte at (10,10) is 0, so the background stays fully transparent where nothing
		// is drawn.
		assertEquals(0, image.getRGB(10, 10) >>> 24);
		// An empty temporary folder lacks the icon images, and the method then returns null
		// instead of throwing.
		assertNull(QrcodeService.drawTranslucentStringPic(300, 200, 20, map, tmp.getRoot().getPath() + "/"));
	}

	/**
	 * Scans columns from 84 to the right edge and rows fromY up to but not including toY,
	 * returning true at the first pixel with non-zero alpha.
	 */
	private static boolean hasOpaquePixel(BufferedImage image, int fromY, int toY) {
		for (int x = 84; x < image.getWidth(); x++) {
			for (int y = fromY; y < toY; y++) {
				// The unsigned shift isolates the alpha byte as 0..255.
				if (image.getRGB(x, y) >>> 24 != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds an opaque RGB image of one colour; new Color(rgb) ignores the alpha byte of the ARGB
	 * constants.
	 */
	private static BufferedImage filled(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}
}
