/*
 * Turns text into QR code images with ZXing, reads QR codes back, and layers images with Java2D.
 * encode builds the bare code. getQrcodeWithLogo and encodeWithLogo then load a logo file, shrink
 * it and pass it to mergeImage, which centres it over the code. The high error-correction level
 * set in encode is what lets the code still be read with its centre covered.
 * drawTranslucentStringPic builds a transparent contact card by drawing text and then stacking
 * icon files from a caller-given directory with mergeImageV3. Every method is static and the class
 * keeps no mutable state.
 */
package com.ixtavan.umzgh.util.tool;

import com.ixtavan.umzgh.util.exception.BusinessException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrcodeService {

	private static final Logger log = LoggerFactory
			.getLogger(QrcodeService.class);
	/**
	 * Side length in pixels of the square code made by getQrcodeWithLogo; with the logo capped at
	 * GSX_LOGO_SIZE, the logo covers at most 90×90 of 300×300 pixels, which is 9% of the area.
	 */
	private static final int SHARED_QRCODE_SIZE = 300;
	private static final int GSX_LOGO_SIZE = 90;
	/**
	 * These are relative file paths, resolved against the process working directory, not looked up
	 * on the classpath.
	 */
	private static final String GSX_LOGO_PATH = "../../webapp/WEB-INF/classes/gsx_log.jpg";
	private static final String UM_LOGO_PATH = "../../webapp/WEB-INF/classes/um_log.png";
	
	// 作为 DecodeHintType.TRY_HARDER 的值，只需要该键存在
	private static final Object TRY_HARDER_VALUE = null; 

	/**
	 * 根据特定的条件，把一串文字转化为二维码的形式
	 * 
	 * @param text
	 *            待处理的特定文字
	 * @param width
	 *            二维码长
	 * @param height
	 *            二维码宽
	 * @return 处理后得到的二维码
	 * @throws WriterException
	 */
	public static BufferedImage encode(String text, int width, int height)
			throws WriterException {

		// 用于设置QR二维码参数
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();

		// 设置QR二维码的纠错级别（H为最高级别）具体级别信息
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

		// 设置编码方式
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

		// 设置空白边距的宽度
		hints.put(EncodeHintType.MARGIN, 1);

		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix bitMatrix = new MultiFormatWriter().encode(text,
				BarcodeFormat.QR_CODE, width, height, hints);

		// 新建一个width,height的图片，默认是黑色
		BufferedImage image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		// Copies the matrix cell by cell: set cells (dark modules) become black and all others
		// white. The image is TYPE_INT_RGB, so the alpha byte of each colour is ignored.
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				image.setRGB(i, j, bitMatrix.get(i, j) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}

		return image;
	}

	/**
	 * Converts the image to luminance, binarizes it with HybridBinarizer's local thresholding, and
	 * runs only the QR reader, with the TRY_HARDER key present. It returns null instead of
	 * throwing when no code is found or its checksum or format is invalid, so callers must check
	 * for null.
	 */
	public static Result decode(BufferedImage image) {
		BufferedImageLuminanceSource bils = new BufferedImageLuminanceSource(
				image);
		HybridBinarizer hb = new HybridBinarizer(bils);
		BinaryBitmap binaryBitmap = new BinaryBitmap(hb);
		QRCodeReader reader = new QRCodeReader();
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.TRY_HARDER, TRY_HARDER_VALUE);
		try {
			return reader.decode(binaryBitmap, hints);
		} catch (NotFoundException | ChecksumException | FormatException e) {
			return null;
		}
	}

	/**
	 * 获取生成后的二维码
	 * 
	 * @param text
	 *            获取二维码的文字
	 * @param stream
	 * @throws IOException
	 * @throws WriterException
	 */
	public static void getQrcodeWithLogo(String text, OutputStream stream)
			throws IOException, WriterException {
		// JPEG has no alpha channel; this works because the ARGB logo is first painted onto the
		// RGB code image, so only RGB pixels are written.
		String format = "JPG";
		BufferedImage qrcodeImage = QrcodeService.encode(text,
				SHARED_QRCODE_SIZE, SHARED_QRCODE_SIZE);
		File file = new File(GSX_LOGO_PATH);
		// A missing logo file ends the call with BusinessException after the code has been
		// encoded; nothing is written to the stream.
		if (!file.exists()) {
			log.info("gsx logo image doesn't exist, path : " + GSX_LOGO_PATH);
			throw new BusinessException("生成分享二维码失败，请重试或者联系客服。");
		}
		BufferedImage gsxLogoImage = ImageIO.read(file);
		int width = gsxLogoImage.getWidth(null);
		int height = gsxLogoImage.getHeight(null);
		// Width and height are capped separately, so a 200×100 logo becomes 90×90, while a 60×40
		// logo keeps its size; the cap never enlarges.
		if (width > GSX_LOGO_SIZE) {
			width = GSX_LOGO_SIZE;
		}
		if (height > GSX_LOGO_SIZE) {
			height = GSX_LOGO_SIZE;
		}
		Image tag = gsxLogoImage.getScaledInstance(width, height,
				Image.SCALE_SMOOTH);

		// getScaledInstance returns a lazily scaled Image. Drawing it into an ARGB buffer gives
		// mergeImage a BufferedImage whose width and height it can read.
		BufferedImage tagImg = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);

		Graphics g = tagImg.getGraphics();
		g.drawImage(tag, 0, 0, null);
		g.dispose();
		// 开始构建二维码内部的logo
		int posX = (SHARED_QRCODE_SIZE - width) / 2;
		// Centres the logo: a 90×90 logo gives (300 − 90) / 2 = 105 on both axes, and integer
		// division truncates an odd remainder.
		int posY = (SHARED_QRCODE_SIZE - height) / 2;
		QrcodeService.mergeImage(qrcodeImage, tagImg, posX, posY);
		// The stream is written but not closed here; the caller keeps ownership of it.
		ImageIO.write(qrcodeImage, format, stream);
	}

	/**
	 * 根据文本生成二维码
	 */
	public static BufferedImage encodeWithLogo(String text, int width,
			int height, int maxLogoWidth, int maxLogoHeight)
			throws WriterException, IOException {
		// Unlike getQrcodeWithLogo, the code size and the logo caps come from the caller, and the
		// image is returned instead of being written out.
		BufferedImage qrcodeImage = QrcodeService.encode(text, width, height);
		File file = new File(UM_LOGO_PATH);
		if (!file.exists()) {
			log.info("um logo image doesn't exist, path : " + UM_LOGO_PATH);
			throw new BusinessException("生成分享二维码失败，请重试或者联系客服。");
		}
		BufferedImage umLogoImage = ImageIO.read(file);
		int originWidth = umLogoImage.getWidth(null);
		int originHeight = umLogoImage.getHeight(null);
		// The logo is only ever shrunk to maxLogoWidth/maxLogoHeight, never enlarged. A cap larger
		// than the QR size makes posX or posY negative.
		if (originWidth > maxLogoWidth) {
			originWidth = maxLogoWidth;
		}
		if (originHeight > maxLogoHeight) {
			originHeight = maxLogoHeight;
		}

		Image tag = umLogoImage.getScaledInstance(originWidth, originHeight,
				Image.SCALE_SMOOTH);

		BufferedImage tagImg = new BufferedImage(originWidth, originHeight,
				BufferedImage.TYPE_INT_ARGB);

		Graphics g = tagImg.getGraphics();
		g.drawImage(tag, 0, 0, null);
		g.dispose();

		// 开始构建二维码内部的logo
		int posX = (width - originWidth) / 2;
		// Centring uses the caller's width and height: for example, a 400×400 code with a 100×80
		// logo puts the logo at (150, 160).
		int posY = (height - originHeight) / 2;
		QrcodeService.mergeImage(qrcodeImage, tagImg, posX, posY);
		return qrcodeImage;

	}

	/**
	 * 图片合并
	 * 
	 * @param backgroundImage
	 *            背景图片
	 * @param frontImage
	 *            前一图片
	 * @param posX
	 *            前一图片X坐标点
	 * @param posY
	 *            前一图片Y坐标点
	 * @throws IOException
	 */
	public static void mergeImage(BufferedImage backgroundImage,
			BufferedImage frontImage, int posX, int posY) throws IOException {
		log.info("posX : " + posX + ", posY : " + posY);
		// Draws the front image at its own size at (posX, posY), then outlines the same rectangle
		// with a 3-pixel stroke and 6-pixel corner arcs in the graphics' current colour. The
		// stroke is centred on the edge, so it overlaps the logo's outer pixels.
		Graphics2D graph = backgroundImage.createGraphics();
		graph.drawImage(frontImage, posX, posY, frontImage.getWidth(),
				frontImage.getHeight(), null);

		Shape shape = new RoundRectangle2D.Float(posX, posY,
				frontImage.getWidth(), frontImage.getHeight(), 6, 6);
		graph.setStroke(new BasicStroke(3f));
		graph.draw(shape);
		graph.dispose();
	}
	/**
	 * 生成联系方式图片...
	 * 
	 * @param width
	 * @param height
	 * @param fontHeight
	 * @param mapString
	 * @return
	 */
	public static BufferedImage drawTranslucentStringPic(int width, int height,Integer fontHeight,Map mapString,String path) {
        // Returns null on any failure. The catch below covers missing files, unreadable images, a
        // map value that is not a String, and a null value under a present key, since drawString
        // rejects null.
        BufferedImage buffImg = null;
        // 创建BufferedImage对象
        try {
			buffImg = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);
			// 获取Graphics2D
			Graphics2D gd = buffImg.createGraphics();

			// 换成同尺寸的半透明图片
			buffImg = gd.getDeviceConfiguration().createCompatibleImage(
					width, height, Transparency.TRANSLUCENT);
			// The first Graphics2D only supplies the device configuration. All drawing goes to the
			// translucent image, whose pixels start fully transparent.
			gd = buffImg.createGraphics();

			gd.setFont(new Font("Dialog", Font.PLAIN, fontHeight));// 设置字体

			gd.setColor(Color.white);

			gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			
			// Text is drawn at x = 84, with baselines that grow with fontHeight: for fontHeight
			// 20, the three lines sit at y = 67, 109 and 152. Drawing depends on whether the key
			// is present; a key holding an empty string draws nothing visible.
			if(mapString.containsKey("mobile")){
				gd.drawString((String)mapString.get("mobile"), 72 + 12, fontHeight + 60 - 13);
			}
			if(mapString.containsKey("wechat")){
				gd.drawString((String)mapString.get("wechat"), 72 + 12, (fontHeight* 2) + 60 + 34 - 25);
			}
			if(mapString.containsKey("qq")){
				gd.drawString((String)mapString.get("qq"), 72 + 12, (fontHeight* 3) + 60 + 34 - 2);
			}


			// 释放对象
			gd.dispose();
			
			// path is joined to the file name with no separator added, so it must already end with
			// one.
			File contactfile = new File(path + "contact.png");
			if (!contactfile.exists()) {
				log.info("contact image doesn't exist, path : " + path
						+ "contact.png");
				throw new BusinessException("生成分享二维码失败，请重试或者联系客服。");
			}
			BufferedImage contactImage = ImageIO.read(contactfile);
			// The card is drawn after the text, at its own size from the origin, so its opaque
			// pixels cover any text beneath them.
			QrcodeService.mergeImageV3(buffImg, contactImage, 0, 0);
			String mobile = (String)mapString.get("mobile");
			String wechat = (String)mapString.get("wechat");
			String qq = (String)mapString.get("qq");

			// Icons depend on a non-empty value, not on whether the key is present. Each icon is
			// drawn at (0, 0) at its file's own size, so where it lands on the card is set by the
			// icon file's own layout.
			if(!StringUtils.isEmpty(mobile)){
				// 叠加手机图标
				File file = new File(path + "mobile.png");
				if (!file.exists()) {
					log.info("recruited image doesn't exist, path : "+ path + "mobile.png");
					throw new BusinessException("生成分享二维码失败，请重试或者联系客服。");
				}
				BufferedImage mobileImage = ImageIO.read(file);
				QrcodeService.mergeImageV3(buffImg, mobileImage, 0, 0);
			}
			if(!StringUtils.isEmpty(wechat)){
				// 叠加微信图标
				File file = new File(path + "wechat.png");
				if (!file.exists()) {
					log.info("recruited image doesn't exist, path : "+ path + "wechat.png");
					throw new BusinessException("生成分享二维码失败，请重试或者联系客服。");
				}
				BufferedImage wechatImage = ImageIO.read(file);
				QrcodeService.mergeImageV3(buffImg, wechatImage, 0, 0);
			}
			if(!StringUtils.isEmpty(qq)){
				// 叠加QQ图标
				File file = new File(path + "qq.png");
				if (!file.exists()) {
					log.info("recruited image doesn't exist, path : "+ path + "qq.png");
					throw new BusinessException("生成分享二维码失败，请重试或者联系客服。");
				}
				BufferedImage qqImage = ImageIO.read(file);
				QrcodeService.mergeImageV3(buffImg, qqImage, 0, 0);
			}
			
		} catch (Exception ex) {
			log.error("drawTranslucentStringPic failed, path : " + path, ex);
			buffImg = null;

		}
        
        return buffImg;        
    }  
	/**
	 * 图片合并
	 * 
	 * @param backgroundImage
	 *            背景图片
	 * @param frontImage
	 *            前一图片
	 * @param posX
	 *            前一图片X坐标点
	 * @param posY
	 *            前一图片Y坐标点
	 * @throws IOException
	 */
	public static void mergeImageV3(BufferedImage backgroundImage,
			BufferedImage frontImage, int posX, int posY) throws IOException {
		// Plain overlay at the front image's own size, with no border, unlike mergeImage; it logs
		// at error level on every call.
		log.error("mergeImageV3 posX : " + posX + ", posY : " + posY);
		Graphics2D graph = backgroundImage.createGraphics();
		graph.drawImage(frontImage, posX, posY, frontImage.getWidth(),
				frontImage.getHeight(), null);

		graph.dispose();
	}

	/**
	 * 图片合并
	 * 
	 * @param backgroundImage
	 *            背景图片
	 * @param frontImage
	 *            前一图片
	 * @param posX
	 *            前一图片X坐标点
	 * @param posY
	 *            前一图片Y坐标点
	 * @throws IOException
	 */
	public static void mergeImage2(BufferedImage backgroundImage,
			BufferedImage frontImage, int posX, int posY,
			BufferedImage frontImage2, int pos2X, int pos2Y,
			BufferedImage frontImage3, int pos3X, int pos3Y) throws IOException {
		// Overlays up to three images in order and skips any that are null, so a later image
		// covers an earlier one where they overlap; only the first position is logged.
		log.error("mergeImageV3 posX : " + posX + ", posY : " + posY);
		Graphics2D graph = backgroundImage.createGraphics();
		if (frontImage != null) {
			graph.drawImage(frontImage, posX, posY, frontImage.getWidth(),
					frontImage.getHeight(), null);
		}

		if (frontImage2 != null) {
			graph.drawImage(frontImage2, pos2X, pos2Y, frontImage2.getWidth(),
					frontImage2.getHeight(), null);
		}

		if (frontImage3 != null) {
			graph.drawImage(frontImage3, pos3X, pos3Y, frontImage3.getWidth(),
					frontImage3.getHeight(), null);
		}
		graph.dispose();
	}

	/**
	 * 图片合并
	 * 
	 * @param backgroundImage
	 *            背景图片
	 * @param frontImage
	 *            前一图片
	 * @param posX
	 *            前一图片X坐标点
	 * @param posY
	 *            前一图片Y坐标点
	 * @throws IOException
	 */
	public static void mergeImageV2(BufferedImage backgroundImage,
			BufferedImage frontImage, int posX, int posY) throws IOException {
		// Same drawing as mergeImageV3, but logged at info level.
		log.info("posX : " + posX + ", posY : " + posY);
		Graphics2D graph = backgroundImage.createGraphics();
		graph.drawImage(frontImage, posX, posY, frontImage.getWidth(),
				frontImage.getHeight(), null);

		graph.dispose();
	}
}
