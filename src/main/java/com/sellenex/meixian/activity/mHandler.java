/*
 * A SAX handler that builds two parallel lists. Each city start tag adds the city's name and a
 * fresh district list, and each district tag goes into the list of the latest city.
 */
package com.sellenex.meixian.activity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses assets/province_data.xml: every city, and each city's districts at the same index.
 */
public class mHandler extends DefaultHandler {
	private ArrayList<String> cityList = new ArrayList<String>();
	private ArrayList<ArrayList<String>> districtList = new ArrayList<ArrayList<String>>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if ("city".equals(qName)) {
			cityList.add(attributes.getValue("name"));
			districtList.add(new ArrayList<String>());
		} else if ("district".equals(qName)) {
			// A district met before any city makes the index -1, which throws
			// IndexOutOfBoundsException.
			districtList.get(districtList.size() - 1).add(attributes.getValue("name"));
		}
	}

	public ArrayList<String> getCityList() {
		return cityList;
	}

	public ArrayList<ArrayList<String>> getDistrictList() {
		return districtList;
	}
}
