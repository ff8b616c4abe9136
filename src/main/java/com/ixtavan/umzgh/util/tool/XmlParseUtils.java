/*
 * Turns one XML message into a flat map that links each direct child of the root element to that
 * child's text. parseXml first asks the SAX reader to reject any DOCTYPE. It then reads the string
 * as UTF-8 bytes and walks only the first level of children. A parse failure is logged and returns
 * null, so callers must check for null before using the map. main runs the method on a sample
 * message with ToUserName and Encrypt elements and prints the map.
 */
package com.ixtavan.umzgh.util.tool;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class XmlParseUtils {

	private final static Logger	log	= LoggerFactory.getLogger(XmlParseUtils.class);

	public static Map<String,String> parseXml(String event){
		// A HashMap keeps no element order, so the printed map may list keys in a different order
		// from the XML.
		Map<String,String> map = new HashMap<String, String>();
		SAXReader saxreader = new SAXReader();
		// 禁止DOCTYPE，防止外部实体注入
		try {
			// If the parser does not support this feature, the SAXException is only logged and
			// parsing goes on without the DOCTYPE restriction.
			saxreader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			log.warn("[WechaUtil][paresXml:disallow-doctype-decl not supported][exception:"+e+"]");
		}
		Document doc ;
		try {
			// A null event throws NullPointerException from getBytes; it is not caught here and
			// reaches the caller.
			doc = saxreader.read(new ByteArrayInputStream(event.getBytes("UTF-8")));
		} catch (DocumentException e) {
			log.error("[WechaUtil][paresXml:解析xml失败，消息格式错误][exception:"+e+"]");
			return null;
		} catch (UnsupportedEncodingException e) {
			// The JVM must always support UTF-8, so this branch should not run in practice; it
			// still returns null to match the parse-error path.
			log.error("[WechaUtil][paresXml:解析xml失败，消息格式错误][exception:"+e+"]");
			return null;
		}
		Element root = doc.getRootElement();
		// Only first-level children are read. Attributes and deeper elements are not added as
		// their own keys.
		List<Element> elementList =root.elements();
		for (Element e : elementList) {
			// dom4j getText gives this element's own text, CDATA content included, without
			// recursing into child elements. A repeated name overwrites the earlier entry, so
			// <xml><A>1</A><A>2</A></xml> gives {A=2}.
			map.put(e.getName(), e.getText());
		}
		return map;
	}


	public static void main(String[] args) {
		String event ="<xml>\n" +
				"    <ToUserName><![CDATA[gh_000000000001]]></ToUserName>\n" +
				"    <Encrypt><![CDATA[iX26z5LSVx+/KmAr8H0fPVvR6VaBo/cd10ULDoheg6i+yLjrfoPgnmp2erxDDpWWMqLG/2/UU2gHPFYHnO1YU2e8cRoeEZ5lPq6Yic8uCc1mxtuopr8Uqltb26NeYDzRJLHoaFegZ5VqgsfimwjjY42LLeBmMw8vgGlyJNlhjbZTC5Dip0rhNpXBtamINxrsaRyMz8SfUPfRNmCrBqwFpRxd5ETA3SOanscckpevUK5P5lHgedQK+9qhbczzuQ85/8VXZTldTCPU3y+7UQIqjF4C9ByIblSXuDV9K9V+f5pqFZt6eN4pJLaT4JZe+hjvj3zdUpS2eTnLSn9ZU9dK+7GG7kEkQ6j+tqHVEYZc0lKgKsfOFIUfgSX+cEYoz+sH+4KHNXDIniWSXR0SQVto00o8sJLYQbqEOU22/vK21RJrLrvSnDVallBOgXwWo0jtQlMU5xMDYS7fDnCkE6jPyQvwUoqc07Rfg46iKdxuxNWilVGO+HFGRxzW5tYyLhbbNQC0I0ZTJCrItKjhizdlZUCmh/mES4EYcEkxgV89REAr7nByLevBu3bkBF5K5ajF2FAVdzuMHIiBnAklsaSTpzhfE+2n4mKdpIKTQkYMC4szEamQw6R0Is9uUrrGzhfNkzv2zbyIdtz3ypW/pNShTPYyRNjJDGY8AAwG5GdJNgfleQTSxgEKMxVfcy6qSG/8AsdUQPA6/JTEbg2PFxfebqmvxA/TRtlI81Vb/Iq22nSc6M/0wOc3/EkCZPWN+9lnT9I7Uneb1g3OSlcK4lst+r/2/DldrPSsEtyujgM5GAMJl9dmhMe5oQaarfY9xAx9YTopgPGkkR5XXkxIuzuHQBZNUB0vf+4V9Wu23Of6+ryighBT1M7V6Jfg6qM1TwXO/buzTf39PKSPKTSAXR/4xvqw2HErujlW6alFwwOY/YKd+EIA6Ps3yWYxPBOQ6IU3PwAOMvif+pfnnksJJ88Oxp1UvkzZtL3am/mCXCDMCGfxbONQ08qvJ8It5DB8SKDiiBuIzJmEDxizZHuwFZwKbc3tPFYsKcT4rO6TxuyZw/hAM6gp+9QXX1jIgZcBiJvLfwrMtQAMta2ncSwMIs/gdW6ljJQwlmm3A1PMaXm2a0lwbxM7bTaX42n9u+pt9dGkLkOqoHoX4nVwJUoXN9JnU1pjgnPWAqEybtrKBPm6iOx6w9+SkA2ECIBCzLBT+FGyMm0IaWDVIaKkIyKI2LK6/UOgiTBxzY36wjkd6J3wbXabmZyAsUt2MOfRVGgj+BFDfUF0WbDnUE3bDFcRq0CqN4rT7lj4fFhJgWacWK98nh5JvBYLBSZcFFOonxsGsXo368sDzDgMUq/EP/zidfhUcwNiepN/J+OnMNcBURIHoHKP/3ehfalspylg78MYFR2UTb31b0c4N+rScxvK7vYQN2WlEvpsvftvqlBnruMN/ICqy2iWXesqdIJtzGufmCpPjcSO2ohy35DEI21Wi7bQF9kEcj5hIM8w0OljmKhz794DFXPS8ytJAErI8OS//c/f7NWHcz99Zd/rP8mN2ng4bfVWeAKgdASdk1hRexfIzKrFg5Npx4EijYFNsZj/au6GgWei3zZpQ4HdXx3y7P/iVFI9K8BVBsF2DrxEi753nTCV9j2GsRKhKJ5AqZgMjejSW6VnxnszMA1zSb5kfmX/1cL+Q6eXFLxqKqDgNJEz/eqZuBg8jvsJnaqDhTJvi8zJBYWqL7CnfxMs7enkTUHqLfyxiVEC8AwspJle1byelj5QP2z9hf4SeuiprK4nsim8qPmFR1TpwOHREIKSxId0zwLkiP5iFDWKf9uOoRp3I/hOWa2qYMfkyEqqpCD70IqrWcGiKYPYTaKp9CNCu4hu09qa35Irko5wP6Mt4iVwiBmtpijtvUSBrcaEl3OoYf6t0v6pXDXT1PCjqouK92SWxM4nThrgsM00KwQhQN2torjw5KTy6XItPIjIKMnH2Dk3XfQUFKa6vo5HDD6oB2qHZBoWATp6CMRTzBFvHujbOqG05qGEv9RJ7xyIiD8ziOJIFWgoSIgnkO+TgvzzgVdWQPktIezar8WgpRbqMVul3gjO0Yp6stkWGeFYMWgKEvj87d0G9aptXw/KHrDfOYG+jNEq0Q38KOI0HHww0jpKwA1CVuABHLtOm2TJQ087LQwRLrD6LsK5yRemG83BYRVHlhAvJzbaZRI5QtrOJ2Vi41cLgNfV/DJDIyIA/yUYPFt3O47U0EFRecIRvK6UYIAH6OiVGoFgswWLXVZstdPCWASnBmACXwQp4nKY4NpCtwtsd6vZ+eSHVnf/JyFczT0TvdZZBrPrSZ+xAv3tDJVxcVU4fzW5tfhoGAgU2Ohap8htMPp/+HXRi0WwZnr2ZH1se3xVRm873qeyzey5PPqFqM3wWwvbFX1f93+nuDAdajIh+7sWsICPrS8LOv+esUzVd37YR/RFd+I2/dTjd7nlwU0=]]></Encrypt>\n" +
				"</xml>";
		// If parseXml returned null, calling toString here would throw NullPointerException.
		System.out.println(XmlParseUtils.parseXml(event).toString());

	}

}
