/*
 * Holds four fixed XML card strings and small string helpers that need no shared state, so each
 * static method can be called on its own. The helpers cover blank checks, random
 * lowercase-and-digit text, counting the entries of a JSON string array, and turning names into
 * one mention string. Both getPersonList overloads give the same output: the String form first
 * parses JSON with Gson, and the List form uses its elements directly.
 */
package com.ixtavan.umzgh.util.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.List;
import java.util.Random;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 字符串相关
 *
 */
public class StringUtil {
	
	/**
	 * Each card constant is a fixed XML text with one self-closing msg element whose attributes
	 * hold profile fields such as username, nickname, alias, province, city and icon URLs. They
	 * are not all shaped the same: some start with an XML declaration and some do not, and the
	 * last one ends with a newline. Code that compares these strings exactly must keep them byte
	 * for byte.
	 */
	public final static String baifenjiazhang_card = "<?xml version=\"1.0\"?><msg bigheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM41fPicw1ZUAfKeNMQbfgiczzp3efQia19a2I7Xmib1MSd5jw/0\" smallheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM41fPicw1ZUAfKeNMQbfgiczzp3efQia19a2I7Xmib1MSd5jw/96\" username=\"gh_000000000001\" nickname=\"示例号甲\" fullpy=\"shilihaojia\" shortpy=\"\" alias=\"demo_alias_a\" imagestatus=\"3\" scene=\"17\" province=\"北京\" city=\"中国\" sign=\"\" sex=\"0\" certflag=\"24\" certinfo=\"示例企业甲\" brandIconUrl=\"http://mmbiz.qpic.cn/mmbiz/8AiaaAbia52NKvcT3iac0ib9WJBWWxcMd2fdzNLYsrL3JibhBnjw7Vj8DicEYBJMcZd06ZDia1JbpaeEcuHq5icDwynEibQ/0?wx_fmt=png\" brandHomeUrl=\"\" brandSubscriptConfigUrl=\"{&quot;urls&quot;:[{&quot;title&quot;:&quot;查看历史消息&quot;,&quot;url&quot;:&quot;http:\\/\\/mp.weixin.qq.com\\/mp\\/getmasssendmsg?__biz=MDAwMDAwMDAwMA==#wechat_webview_type=1&amp;wechat_redirect&quot;,&quot;title_key&quot;:&quot;__mp_wording__brandinfo_history_massmsg&quot;}]}\" brandFlags=\"0\" regionCode=\"CN_Beijing\" />";
	
	public final static String genshuixueqiuzhi_card = "<msg bigheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM6932Aw7zXKDkWsjZyodiaNAC4o4ymyTJjGBxO9KJw9SvA/0\" smallheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM6932Aw7zXKDkWsjZyodiaNAC4o4ymyTJjGBxO9KJw9SvA/96\" username=\"gh_000000000002\" nickname=\"示例号乙\" fullpy=\"示例号乙\" shortpy=\"SLHY\" alias=\"demo_alias_b\" imagestatus=\"0\" scene=\"17\" province=\"北京\" city=\"海淀\" sign=\"\" sex=\"0\" certflag=\"24\" certinfo=\"示例企业乙\" brandIconUrl=\"http://mmbiz.qpic.cn/mmbiz/QJCxEAJicd0P6EbelfwoMMGvJecsUnYcfdPBngk8mAR4PWSIUyhkss9Z4ZQrZbX2I95yaicibwIOiacmBzGbBq3ZicA/0?wx_fmt=png\" brandHomeUrl=\"\" brandSubscriptConfigUrl=\"\" brandFlags=\"0\" regionCode=\"CN_Beijing_Haidian\" />";// 北京市
	
	public final static String genshuixuewuhan_card = "<?xml version=\"1.0\"?>\n<msg bigheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM5jxovARe34cR7Ahic6icyxg7Ubu3oicGWDwg56nG7K8icxibg/0\" smallheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM5jxovARe34cR7Ahic6icyxg7Ubu3oicGWDwg56nG7K8icxibg/96\" username=\"gh_000000000003\" nickname=\"示例号丙\" fullpy=\"示例号丙\" shortpy=\"SLHB\" alias=\"demo_alias_c\" imagestatus=\"0\" scene=\"17\" province=\"湖北\" city=\"武汉\" sign=\"\" sex=\"0\" certflag=\"24\" certinfo=\"示例企业丙\" brandIconUrl=\"http://mmbiz.qpic.cn/mmbiz/mrPxu4qBSAHThzMgGAE2Y02gPibIMjES6taBV3ib2iaTnamib7TeKO2oxnv63zliaAAVSd4JiagiaUD5FaD67OnTIdItw/0?wx_fmt=png\" brandHomeUrl=\"\" brandSubscriptConfigUrl=\"\" brandFlags=\"0\" regionCode=\"CN_Hubei_Wuhan\" />";//武汉
	
	public final static String genshuixuejita_card = "<?xml version=\"1.0\"?>\n<msg bigheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM50vU1xeJiaibMMtyU4VYy6yPJ6zcwOztviapHa2kyZx7CNA/0\" smallheadimgurl=\"http://wx.qlogo.cn/mmhead/Q3auHgzwzM50vU1xeJiaibMMtyU4VYy6yPJ6zcwOztviapHa2kyZx7CNA/96\" username=\"gh_000000000004\" nickname=\"示例号丁\" fullpy=\"示例号丁\" shortpy=\"SLHD\" alias=\"\" imagestatus=\"0\" scene=\"17\" province=\"北京\" city=\"海淀\" sign=\"\" sex=\"0\" certflag=\"24\" certinfo=\"示例企业乙\" brandIconUrl=\"http://mmbiz.qpic.cn/mmbiz/3vk9FpgnfhMg97nLjH5OAelyP4YhOCEsFNKLicmKsLNibFyXA9KaETLbkskU3T9wOicvMwDCpd7rcZPib6mHibKzWqw/0?wx_fmt=png\" brandHomeUrl=\"\" brandSubscriptConfigUrl=\"\" brandFlags=\"0\" regionCode=\"CN_Beijing_Haidian\" />\n";//北京市海淀区
	
	/**
	 * Returns true for null, for the empty string, and for text made only of characters that
	 * trim() removes (code points up to U+0020). For example, "  \t" gives true and " a " gives
	 * false.
	 */
	public static boolean isBlank(String str){
		if(str==null || str.isEmpty() || str.trim().isEmpty()){
			return true;
		}else{
			return false;
		}
	  }
	
	/**
	 * Each of the length characters is drawn on its own, uniformly, from the 36 lowercase letters
	 * and digits in base. A length of 0 or less skips the loop and returns "". A length of 3 can
	 * give, for example, "k7a".
	 */
	public static String getRandomString(int length){ //length表示生成字符串的长度
	    String base = "abcdefghijklmnopqrstuvwxyz0123456789";
	    // A new Random is made on each call, so there is no seed or state shared between calls.
	    Random random = new Random();
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < length; i++) {
	      int number = random.nextInt(base.length());
	      sb.append(base.charAt(number));
	    }
	    return sb.toString();
	}
	
	public static int countJsonList(String json){
		// Null, empty or whitespace-only input returns 0 without calling Gson.
		if (StringUtils.isBlank(json)) return 0;
		// The input must be a JSON array of strings or the literal null, which returns 0, and any
		// other JSON fails inside Gson. For example "[\"a\",\"b\"]" returns 2.
		List<String> objectJsonList = new Gson().fromJson(json,new TypeToken<List<String>>(){}.getType());
		return objectJsonList == null ? 0 : objectJsonList.size();
	}
	
	public static String getPersonList(String personList){
		if (isBlank(personList)) return null;
		
		List<String> objectJsonList = new Gson().fromJson(personList,new TypeToken<List<String>>(){}.getType());
		if (objectJsonList == null) return null;
		StringBuilder sb = new StringBuilder();
		for(String person : objectJsonList){
			// StringBuilder appends a null element as the text "null", so a JSON null inside the
			// array becomes "@null".
			sb.append('@').append(person).append('\u2005');
		}
		return sb.toString();
	}
	
	/**
	 * Builds the same mention text as the JSON overload, directly from the list.
	 * CollectionUtils.isEmpty is true for both a null and an empty list, so both return null.
	 */
	public static String getPersonList(List<String> personList){
		if (CollectionUtils.isEmpty(personList)) return null;
		
		
		StringBuilder sb = new StringBuilder();
		for(String person : personList){
			sb.append('@').append(person).append('\u2005');
		}
		return sb.toString();
	}
	
	/**
	 * The single-argument URLDecoder.decode uses the platform default charset. The sample has no
	 * percent escapes or plus signs, so it is printed unchanged.
	 */
	public static void main(String[] args) {
		String nickname = URLDecoder.decode("开心庄园");
		System.out.println(nickname);
	}
	
	
	
}
