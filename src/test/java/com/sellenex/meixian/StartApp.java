/*
 * Checks none of what it prints. It waits until the home tab is visible and its product grid has
 * an adapter, then gathers the location label, notice, banner dot count, every shop and product
 * row and the resource name of each bottom tab icon. It prints all of this as one block on
 * standard output.
 */
package com.sellenex.meixian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meixian.bean.BinForHome;
import com.sellenex.meixian.bean.BinForSD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the backend stand-in, then the
 * app as Android does (AppcationHome, then the manifest's launcher activity), and prints what its
 * first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Jobs {

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		final View home = activity.findViewById(R.id.ll_quanbu);
		// Both conditions must hold, because the loops below read the shop and product adapters
		// and would fail on a null one.
		waitFor(() -> home.getVisibility() == View.VISIBLE
				&& ((AdapterView<?>) activity.findViewById(R.id.gv_cp)).getAdapter() != null);
		StringBuilder out = new StringBuilder("\n== " + activity.getClass().getSimpleName() + ", home tab ==\n");
		out.append("location: ").append(((TextView) activity.findViewById(R.id.tv_home_where)).getText()).append('\n');
		out.append("notice: ").append(((TextView) activity.findViewById(R.id.notice)).getText()).append('\n');
		out.append("banner dots: ").append(((ViewGroup) activity.findViewById(R.id.ll_container_home)).getChildCount()).append('\n');
		AdapterView<?> shops = (AdapterView<?>) activity.findViewById(R.id.haodian);
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			BinForSD shop = (BinForSD) shops.getAdapter().getItem(i);
			out.append("shop: ").append(shop.getName()).append(" - ").append(shop.getInfo()).append('\n');
		}
		AdapterView<?> products = (AdapterView<?>) activity.findViewById(R.id.gv_cp);
		for (int i = 0; i < products.getAdapter().getCount(); i++) {
			BinForHome product = (BinForHome) products.getAdapter().getItem(i);
			out.append("product: ").append(product.getName()).append(" ¥ ").append(product.getPrice_all())
					.append(" ").append(product.getTag()).append('\n');
		}
		out.append("tab icons:");
		for (int id : new int[] { R.id.home, R.id.find, R.id.shop_car, R.id.my }) {
			// getCreatedFromResId gives the resource id the drawable was loaded from.
			// getResourceEntryName turns that id into the name that is printed.
			int icon = shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
			out.append(' ').append(activity.getResources().getResourceEntryName(icon));
		}
		System.out.println(out);
	}
}
