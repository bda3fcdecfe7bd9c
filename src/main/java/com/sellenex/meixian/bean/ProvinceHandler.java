/*
 * Parses XML through SAX into province names from pn text, one list of city names per p element,
 * and a map from city name to city id. The p element's first attribute, read as an int, picks the
 * layout: below 5, cities come from d elements whose first attribute is the id; from 5 up, from c
 * elements whose id is rewritten when the nested cn text arrives. The results exist only once
 * parsing has started, since startDocument creates them.
 */
package com.sellenex.meixian.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceHandler extends DefaultHandler {


	private List<String> citiesList;

	private List<List<String>> prin_cities;

	private Map<String, String> city_num;

	public List<String> getCitiesList() {
		return citiesList;
	}

	public void setCitiesList(List<String> citiesList) {
		this.citiesList = citiesList;
	}

	private List<String> proList;
	
	private String city ;
	private String cityId;
	private String tagName ;
	
	private String province;

	private int p_id;

	public List<List<String>> getPrin_cities() {
		return prin_cities;
	}

	public Map<String, String> getCity_num() {
		return city_num;
	}

	public List<String> getProList() {
		return proList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		proList = new ArrayList<String>();
		prin_cities = new ArrayList<List<String>>();
		city_num = new HashMap<String, String>();
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = qName ;
		if("p".equals(tagName)){
			// Throws NumberFormatException if the first attribute is not an integer; the fresh
			// list here keeps each province's cities apart.
			p_id = Integer.parseInt(attributes.getValue(0));
			citiesList = new ArrayList<String>();
		}else if((p_id<5 && "d".equals(tagName)) || ("c".equals(tagName)&& p_id>=5)){
			cityId = attributes.getValue(0) ;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the tag stops characters from treating text after a closing tag as part of the
		// element just ended.
		tagName = "" ;
		if("p".equals(qName)){
			prin_cities.add(citiesList);
		}else if((p_id<5 && qName.equals("d")) || "c".equals(qName)){
			city_num.put(city, cityId);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if("pn".equals(tagName)){
			province = new String(ch,start,length) ;
			proList.add(province);
		}else if("cn".equals(tagName)&& p_id>=5){
			city = new String(ch,start,length) ;
			citiesList.add(city);
			// For example, a c id of 2501 becomes 101250101; the map entry is written later, when
			// c ends, and a repeated city name overwrites the earlier entry.
			cityId = "101"+cityId+"01";
		}else if(p_id<5 && tagName.equals("d")){
			city = new String(ch,start,length) ;
			citiesList.add(city);
		}
	}

}
