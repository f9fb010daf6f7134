/*
 * Walks UTF-8 XML bytes with the Android pull parser and passes each start and end tag to a
 * callback. Any exception stops the walk and is reported once.
 */
package com.sdk.plugable.TvPayment.server;

import android.util.Xml;

import com.elrotec.framework.plugable.Logger;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class JniXmlAdapter {
	private static final String TAG = "JniXmlAdapter";

	/**
	 * A null or malformed xmlData, or an exception thrown from a callback, sends the walk to
	 * onParseXmlError, and tags already delivered stay delivered.
	 */
	protected void parseJniXml(Object runnable, byte[] xmlData,IParseJniXml mBack) {	
		Logger.d(TAG, "parseJniXml begin");
		
		XmlPullParser pullParserTmp = Xml.newPullParser();
		try {
			pullParserTmp.setInput(new ByteArrayInputStream(xmlData),"UTF-8");

			pullParserTmp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);

			int event = pullParserTmp.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG: {
					mBack.onStartTag(pullParserTmp, pullParserTmp.getName());
					break;
				}

				case XmlPullParser.END_TAG:
					mBack.onEndTag(pullParserTmp, pullParserTmp.getName());
					break;

				default:
					break;
				}

				// next() resumes from wherever onStartTag left the parser, so a handler that reads
				// ahead moves the walk forward.
				event = pullParserTmp.next();
			}
		} catch (Exception e) {
			Logger.e(TAG, "pullParse", e);
			
			mBack.onParseXmlError();
		}
		
		Logger.d(TAG, "parseJniXml end");
	}
}
