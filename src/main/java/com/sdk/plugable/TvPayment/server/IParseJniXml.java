/*
 * Receives the events of a pull-parser walk: each start and end tag, with the parser placed on it,
 * and any parse failure.
 */
package com.sdk.plugable.TvPayment.server;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface IParseJniXml {
	public void onParseXmlError();
	
	public abstract void onStartTag(XmlPullParser pull, String tag)
			throws IOException, XmlPullParserException;
	
	public abstract void onEndTag(XmlPullParser pull, String tag);
}
