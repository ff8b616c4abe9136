package com.ixtavan.umzgh.util.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import com.google.zxing.Result;

/**
 * README 的例子: 把 args[0] 生成带 logo 的二维码写到 args[1], 再读回并打印其中的文字.
 * 需在 src/main/webapp/WEB-INF 下运行, 才能找到 logo.
 */
public class QrcodeExample {

	public static void main(String[] args) throws Exception {
		File file = new File(args[1]);
		OutputStream stream = new FileOutputStream(file);
		try {
			QrcodeService.getQrcodeWithLogo(args[0], stream);
		} finally {
			stream.close();
		}
		Result result = QrcodeService.decode(ImageIO.read(file));
		System.out.println(result == null ? null : result.getText());
	}
}
