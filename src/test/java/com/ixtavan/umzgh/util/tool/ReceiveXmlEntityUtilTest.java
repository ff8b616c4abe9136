/*
 * Checks how ReceiveXmlEntityUtil turns a parsed message into a numeric type and a content string,
 * filling each entity from XmlParseUtils.parseXml output.
 */
package com.ixtavan.umzgh.util.tool;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.ixtavan.umzgh.util.request.ReceiveXmlEntity;

public class ReceiveXmlEntityUtilTest {

	@Test
	public void typeAndContentFollowTheMessage() {
		assertMessage(1, "你好", "<MsgType>text</MsgType><Content><![CDATA[你好]]></Content>");
		assertMessage(3, "http://img/1.jpg", "<MsgType>image</MsgType><PicUrl>http://img/1.jpg</PicUrl>");
		// A click event gives type 1, the same as text, with the Event value as content.
		assertMessage(1, "CLICK", "<MsgType>event</MsgType><Event>CLICK</Event>");
		// Subscribe events fall to 123 with empty content.
		assertMessage(123, "", "<MsgType>event</MsgType><Event>subscribe</Event>");
		// Unhandled types such as voice also give 123 and empty content, even when Content is
		// present.
		assertMessage(123, "", "<MsgType>voice</MsgType><Content>x</Content>");
	}

	/** Fills the entity from parseXml's map, as the caller does with an incoming message. */
	private static void assertMessage(int type, String content, String body) {
		Map<String, String> map = XmlParseUtils.parseXml("<xml>" + body + "</xml>");
		ReceiveXmlEntity entity = new ReceiveXmlEntity();
		// Tags absent from the body make map.get return null, so these cases also pass null fields
		// to the utility.
		entity.setMsgType(map.get("MsgType"));
		entity.setEvent(map.get("Event"));
		entity.setContent(map.get("Content"));
		entity.setPicUrl(map.get("PicUrl"));
		assertEquals(type, ReceiveXmlEntityUtil.getMsgType(entity));
		assertEquals(content, ReceiveXmlEntityUtil.getContent(entity));
	}
}
