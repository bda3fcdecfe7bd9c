package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the cascade region picker (not served). Lists the provinces of
 * assets/province_data.xml, then the cities of the one picked, then the districts of the city
 * picked; picking a district returns result 321 with extras province, city and county.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private NodeList items;
	private String province, city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		try {
			show(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(getAssets().open("province_data.xml")).getElementsByTagName("province"));
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	private void show(NodeList list) {
		items = list;
		String[] names = new String[list.getLength()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Element) list.item(i)).getAttribute("name");
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Element item = (Element) items.item(position);
		String name = item.getAttribute("name");
		if (item.getTagName().equals("province")) {
			province = name;
			show(item.getElementsByTagName("city"));
		} else if (item.getTagName().equals("city")) {
			city = name;
			show(item.getElementsByTagName("district"));
		} else {
			setResult(321, new Intent().putExtra("province", province).putExtra("city", city).putExtra("county", name));
			finish();
		}
	}
}
