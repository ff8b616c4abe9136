/*
 * Checks that parseXml maps each direct child of the root to its text and returns null for
 * malformed input or a DOCTYPE, and checks what main prints. capture redirects System.out around a
 * Runnable and is shared with StringUtilTest.
 */
package com.ixtavan.umzgh.util.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

public class XmlParseUtilsTest {

	@Test
	public void rootChildrenBecomeTheMap() {
		Map<String, String> map = XmlParseUtils.parseXml(
				"<xml><ToUserName><![CDATA[gh_1]]></ToUserName><A> x<B>deep</B></A></xml>");
		assertEquals(2, map.size());
		assertEquals("gh_1", map.get("ToUserName"));
		// Only text directly inside A is kept: the leading space stays, the nested B's text is
		// dropped, and B is not its own key, so the map has two entries.
		assertEquals(" x", map.get("A"));
	}

	@Test
	public void malformedOrDoctypeGivesNull() {
		assertNull(XmlParseUtils.parseXml("<xml><A>1</xml>"));
		// A DOCTYPE declaring an internal entity makes the whole parse return null instead of
		// expanding &e;.
		assertNull(XmlParseUtils.parseXml("<!DOCTYPE xml [<!ENTITY e \"v\">]><xml><A>&e;</A></xml>"));
	}

	@Test
	public void mainPrintsTheSampleMap() {
		String printed = capture(new Runnable() {
			public void run() {
				XmlParseUtils.main(new String[0]);
			}
		});
		assertTrue(printed.startsWith("{") && printed.contains("ToUserName=gh_000000000001"));
		assertTrue(printed.contains("Encrypt=iX26z5LSVx"));
	}

	/**
	 * Swaps System.out for an in-memory stream while main runs and restores it in finally, so a
	 * throwing run cannot leave output redirected; bytes are decoded with the platform charset.
	 */
	static String capture(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}
