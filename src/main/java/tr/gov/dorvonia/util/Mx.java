/*
 * Static helpers that replace or remove a fragment in a single transaction. They log instead of
 * throwing when the fragment is null or the transaction fails.
 */
package tr.gov.dorvonia.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class Mx {

	public static void replaceFragment(FragmentManager fragmentManager,
			Fragment fragment, int container, boolean addToStack) {

		try {
			if (fragment != null) {

				FragmentTransaction ft = fragmentManager.beginTransaction();

				// Added before replace so that pressing back reverses this replacement.
				if (addToStack)
					ft.addToBackStack(null);
				ft.replace(container, fragment);
				// Allows the commit after the activity's state is saved, at the risk of losing
				// this change on restore. removeFragment uses a plain commit, which throws in that
				// case, and the exception is caught and logged.
				ft.commitAllowingStateLoss();
			} else {
				Log.e("ERR", "Fragment object is null");
			}
		} catch (Exception e) {
			Log.e("ERR", "Error in creating Fragment : " + e.getMessage());
		}
	}

	public static void removeFragment(FragmentManager fragmentManager,
			Fragment fragment) {

		try {
			if (fragment != null) {

				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.remove(fragment);
				ft.commit();
			} else {
				Log.e("ERR", "Fragment object is null");
			}
		} catch (Exception e) {
			Log.e("ERR", "Error in Removing Fragment");
		}

	}

}
