/*
 * Loads key/value settings from an XML file in the app's assets and falls back to defaults that a
 * subclass supplies. The constructor parses the file named by getXmlName into manifestMap, then
 * lets initDefaultMap fill defaultMap. getValue looks in the parsed map first, then calls
 * onNotFoundKey, and throws if neither yields a value. Both abstract methods run inside the
 * superclass constructor, so subclass instance fields are not yet assigned when they are called.
 */
package cn.elmetra.oversea.tv.config;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbsConfigParser {
	
	/**
	 * Filled by parser: each element name maps to the text of the event that follows its start
	 * tag.
	 */
	protected Map<String, String> manifestMap = new HashMap<String, String>(20);
	protected Map<String, String> defaultMap = new HashMap<String, String>(20);

	private Context context;

	protected AbsConfigParser(Context ctx) {
		this.context = ctx;
		parser(getXmlName());
		initDefaultMap(defaultMap);
	}

	protected void parser(String xmlName) {

		InputStream in = null;
		try {

			XmlPullParser parser = Xml.newPullParser();
			in = context.getResources().getAssets().open(xmlName);
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_TAG:
					// The root element is skipped. For <host>x</host> the key is "host", and
					// next() moves onto the text event whose text "x" becomes the value.
					if (!parser.getName().equals("config")) {
						String key = parser.getName();
						parser.next();
						String value = parser.getText();
						manifestMap.put(key, value);
					}
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Subclasses may override this to compute fallbacks; by default the key is looked up in
	 * defaultMap.
	 */
	protected String onNotFoundKey(String key) {
		return defaultMap.get(key);
	}

	public String getValue(String key) {

		String value = manifestMap.get(key);
		if (value == null) {
			value = onNotFoundKey(key);

			// There is no file value and no default for the key; the exception message names the
			// key.
			if (value == null)
				throw new IllegalArgumentException(
						"请配置 key=" + key + "的默认值");
		}

		return value;

	}

	protected abstract String getXmlName();

	protected abstract void initDefaultMap(Map<String, String> defaultMap);

}
