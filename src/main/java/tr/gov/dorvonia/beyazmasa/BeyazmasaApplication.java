/*
 * Registers the Material icon font module with Iconify once when the application process starts.
 */
package tr.gov.dorvonia.beyazmasa;

import android.support.multidex.MultiDexApplication;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;

public class BeyazmasaApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new MaterialModule());
    }
}
