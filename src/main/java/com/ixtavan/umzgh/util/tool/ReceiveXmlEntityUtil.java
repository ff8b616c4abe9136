/*
 * Maps a parsed WeChat message to a reply kind and its payload: text messages and CLICK events
 * count as text (1), images as 3.
 */
package com.ixtavan.umzgh.util.tool;

import com.ixtavan.umzgh.util.request.ReceiveXmlEntity;

/**
 * 微信返回类型. 目前界面只支持文本 1 和图片 3 故只判断这俩种消息类型.
 */
public class ReceiveXmlEntityUtil {

	public static int getMsgType(ReceiveXmlEntity xmlEntity) {
		if (xmlEntity.getMsgType().equals("event")) {// 微信支持
			if (xmlEntity.getEvent().equals("CLICK")) {
				return 1;
			}
		} else if (xmlEntity.getMsgType().equals("text")) {// 微信支持
			return 1;
		} else if (xmlEntity.getMsgType().equals("image")) {// 微信支持
			return 3;
		}
		// Any other type, and any event other than CLICK, falls through to 123.
		return 123;
	}

	public static String getContent(ReceiveXmlEntity xmlEntity) {
		if (xmlEntity.getMsgType().equals("event")) {// 微信支持
			if (xmlEntity.getEvent().equals("CLICK")) {
				// Returns the event name itself, so a click yields the literal "CLICK".
				return xmlEntity.getEvent();
			}
		} else if (xmlEntity.getMsgType().equals("text")) {// 微信支持
			return xmlEntity.getContent();
		} else if (xmlEntity.getMsgType().equals("image")) {// 微信支持
			return xmlEntity.getPicUrl();
		}
		return "";
	}
}
