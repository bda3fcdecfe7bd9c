/*
 * An Activity that overrides nothing, so it sets no content view.
 */
package com.sellenex.meixian.activity;

import android.app.Activity;

public class CqCar2Activity extends Activity {
}
