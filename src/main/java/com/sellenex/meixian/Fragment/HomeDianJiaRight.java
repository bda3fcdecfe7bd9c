/*
 * A support-library Fragment that overrides nothing and supplies no view.
 */
package com.sellenex.meixian.Fragment;

import android.support.v4.app.Fragment;

public class HomeDianJiaRight extends Fragment {
}
