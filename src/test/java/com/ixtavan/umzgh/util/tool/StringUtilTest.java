/*
 * Checks StringUtil's blank test, random-string alphabet, JSON list counting and @-mention
 * building, and what its main prints.
 */
package com.ixtavan.umzgh.util.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void isBlankCountsOnlyControlAndSpaceChars() {
		assertTrue(StringUtil.isBlank(null));
		assertTrue(StringUtil.isBlank(""));
		assertTrue(StringUtil.isBlank(" \t\n"));
		assertFalse(StringUtil.isBlank(" a "));
		// U+2005 is a Unicode space but above U+0020, so isBlank counts it as content.
		assertFalse(StringUtil.isBlank("\u2005"));
	}

	@Test
	public void randomStringHasLengthAndAlphabet() {
		// Only lowercase letters and digits may appear; length 0 gives an empty string rather than
		// an error.
		assertTrue(StringUtil.getRandomString(40).matches("[a-z0-9]{40}"));
		assertEquals("", StringUtil.getRandomString(0));
	}

	@Test
	public void countJsonList() {
		assertEquals(2, StringUtil.countJsonList("[\"a\",\"b\"]"));
		// Blank input counts as an empty list rather than failing to parse.
		assertEquals(0, StringUtil.countJsonList(" "));
	}

	@Test
	public void getPersonListMentionsEachPerson() {
		// Each name becomes @name followed by U+2005, including the last one.
		assertEquals("@张三\u2005@b\u2005", StringUtil.getPersonList("[\"张三\",\"b\"]"));
		assertEquals("", StringUtil.getPersonList("[]"));
		// The string overload gives null for null or blank input, but an empty string for an empty
		// JSON array.
		assertNull(StringUtil.getPersonList((String) null));
		assertNull(StringUtil.getPersonList(" "));
		assertEquals("@张三\u2005@b\u2005", StringUtil.getPersonList(Arrays.asList("张三", "b")));
		// The list overload gives null for both a null and an empty list.
		assertNull(StringUtil.getPersonList((java.util.List<String>) null));
		assertNull(StringUtil.getPersonList(Collections.<String> emptyList()));
	}

	@Test
	public void mainPrintsTheDecodedNickname() {
		String printed = XmlParseUtilsTest.capture(new Runnable() {
			public void run() {
				StringUtil.main(new String[0]);
			}
		});
		// Trimmed because println adds a line separator.
		assertEquals("开心庄园", printed.trim());
	}
}
