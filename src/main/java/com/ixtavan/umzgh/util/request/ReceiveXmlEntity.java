/*
 * Plain holder for four string fields of a pushed message; the setters do no checks, so any field
 * stays null when its key is absent.
 */
package com.ixtavan.umzgh.util.request;

/**
 * 微信推送的消息, 字段名与 XmlParseUtils.parseXml 返回的键相同.
 */
public class ReceiveXmlEntity {

	private String msgType;
	private String event;
	private String content;
	private String picUrl;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
