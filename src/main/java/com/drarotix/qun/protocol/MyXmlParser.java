package com.drarotix.qun.protocol;

import android.content.Context;
import android.util.Xml;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Simplifies XML parsing with XmlPullParser.  Subclasses implement onStartTag and onEndTag,
 * which are called for each start and end tag.  The text found directly inside an element
 * is collected on a stack and handed to onEndTag.  Parsing stops as soon as a callback
 * returns true.
 */
public abstract class MyXmlParser{	

	XmlPullParser parser;
	String  source;				
	
	/**
	 * Returning true from either callback stops parsing.
	 */
	protected abstract boolean onStartTag(String tag, XmlPullParser parser);
	protected abstract boolean onEndTag(String tag, String text);
	
	private boolean parseEvents() {

		Stack<String> stack = new Stack<String>();
		
		try {
			
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
				switch (event) {
					case XmlPullParser.START_TAG:
						// Each start tag opens a fresh text slot, so an element's text excludes
						// its children's text.
						stack.push("");
						if( onStartTag( parser.getName(), parser ) )
							return true;
						break;
					case XmlPullParser.TEXT:	
						stack.push(stack.pop() + parser.getText());
						break;
					case XmlPullParser.END_TAG:
						if( onEndTag( parser.getName(), stack.pop() ) )
							return true;
				}
		} catch (IOException e) {
			AppUtils.logError("lava-xml", source);
			e.printStackTrace();
			return false;
		} catch (XmlPullParserException e) {
			AppUtils.logError("lava-xml", source);
			e.printStackTrace();
			return false;
		}
		
		// Parse errors are logged and end with false, so the caller can tell them from a
		// completed parse or an early stop.
		return true;
	}
	
	public boolean parseResource(Context context, int resource_id) {
		source = "resid: "+resource_id;
		// The parser reads the resource given by resource_id.
		parser = context.getResources().getXml(resource_id); 
		return parseEvents();
	}
	
	public boolean parseString(String xml_data) {
		source = xml_data;
		parser = Xml.newPullParser();
		// If setInput fails, parseEvents still runs on the parser without input.
		try {
			parser.setInput(new StringReader(xml_data));
		} catch (XmlPullParserException e) {
			AppUtils.logError("lava-xml", source);
			e.printStackTrace();
		}
		return parseEvents();
	}
}
