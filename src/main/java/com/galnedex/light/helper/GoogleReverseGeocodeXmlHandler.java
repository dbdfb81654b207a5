/*
 * Collects the text of a LocalityName element while a SAX parser walks the reply. startElement
 * opens a buffer, characters appends only while it is open, and endElement trims and stores it.
 * getLocalityName gives the last such text, or an empty string if none came.
 */
package com.galnedex.light.helper;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the reverse geocode XML reply: keeps the text of its LocalityName element.
 */
public class GoogleReverseGeocodeXmlHandler extends DefaultHandler {

	private StringBuilder text;
	private String localityName = "";

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Checking both names works whether or not the parser is namespace-aware.
		if ("LocalityName".equals(localName) || "LocalityName".equals(qName)) {
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (text != null && ("LocalityName".equals(localName) || "LocalityName".equals(qName))) {
			localityName = text.toString().trim();
			text = null;
		}
	}

	public String getLocalityName() {
		return localityName;
	}
}
