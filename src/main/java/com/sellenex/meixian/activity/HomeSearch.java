/*
 * Opens the region picker at once and waits for its answer. It stores the chosen names, and the
 * first available last-known coordinates, with Futil.saveValue3, then closes. This screen never
 * sets a layout of its own.
 */
package com.sellenex.meixian.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.mrwujay.cascade.activity.MainActivity;
import com.sellenex.meixian.constant.Futil;

/**
 * 定位: the region picker chooses province, city and district; they are saved under "position"
 * with the device's last known coordinates, and the screen closes.
 */
public class HomeSearch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(this, MainActivity.class), 123);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 321 for request 123 is saved; any other answer, such as backing out of the
		// picker, just closes the screen.
		if (321 == resultCode && 123 == requestCode) {
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			String county = data.getStringExtra("county");
			Futil.saveValue3(this, "province", province, 2);
			Futil.saveValue3(this, "city", city, 2);
			Futil.saveValue3(this, "district", county, 2);
			// The three names are joined with no separator, so "A", "B" and "C" give "ABC".
			Futil.saveValue3(this, "address", province + city + county, 2);
			LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
			// The first enabled provider with a non-null fix wins; if none has one, coordinates
			// saved earlier are left as they were.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					Futil.saveValue3(this, "latitude", location.getLatitude() + "", 2);
					Futil.saveValue3(this, "longitude", location.getLongitude() + "", 2);
					break;
				}
			}
		}
		finish();
	}
}
