/*
 * An Activity with no members, so it shows no content view.
 */
package com.sellenex.meixian.activity;

import android.app.Activity;

public class SouSou extends Activity {
}
