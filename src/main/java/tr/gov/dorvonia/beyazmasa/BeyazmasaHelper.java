/*
 * Holds one lazily created shared instance that offers flag-based navigation and a common way to
 * turn a failed HTTP response into a toast. The login screen's reset handlers pass their failure
 * status and body to failureMessage. The list flag is a plain getter and setter pair.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dorvonia.util.CToast;

public class BeyazmasaHelper {
    private static BeyazmasaHelper Instance = null;

    private String xmlString = null;

    private boolean isNear = false;
    private boolean isList = false;
    private boolean isDrivingRoute = false;


    protected BeyazmasaHelper() { }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * constructor is protected, so the package and subclasses can still create others.
     */
    public static BeyazmasaHelper getInstance() {
        if (Instance == null) {
            Instance = new BeyazmasaHelper();
        }
        return Instance;
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing instance in the task and finishes the
     * activities above it; the 0, 0 transition removes the animation.
     */
    public void openActivity(Activity fromActivity, Class<?> activityClass) {
        Intent intent = new Intent(fromActivity, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(0, 0);
    }

    public boolean isList() {
        return isList;
    }

    public void setList(boolean isList) {
        this.isList = isList;
    }

    /**
     * Maps a failure to one toast: 401 shows the authorization message, and 0 shows error_code_2
     * with "(kod:101)" appended. Any other code shows error_code_3 when the body is JSON with
     * errorMessage and error_code_0 otherwise. For example, a 500 with body {"errorMessage":"x"}
     * logs x and shows error_code_3.
     */
    public void failureMessage(Activity instance, int statusCode, byte[] responseBody){
        if(statusCode == 401) {
            new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, instance.getString(R.string.beyazmasa_yetki_problemi)).show();
        }else if (statusCode == 0) {
                new CToast(instance, CToast.ERROR, Toast.LENGTH_SHORT,
                    instance.getString(R.string.beyazmasa_error_code_2) +"(kod:101)").show();
        }else {
            try {
                if (responseBody != null) {
                    String st = new String(responseBody, "UTF-8");
                    // The raw body is logged before parsing, so a body that is not JSON still
                    // appears in the log.
                    Log.e("ERROR", " " + statusCode + " - "+ st);
                    JSONObject obj = new JSONObject(st);
                    if (obj.has("errorMessage")) {
                        Log.e("CRM_ERROR", obj.getString("errorMessage"));
                        new CToast(instance, CToast.ERROR, Toast.LENGTH_SHORT,
                                instance.getString(R.string.beyazmasa_error_code_3)).show();
                    }else{
                        new CToast(instance, CToast.ERROR, Toast.LENGTH_SHORT,
                                instance.getString(R.string.beyazmasa_error_code_0)).show();
                    }
                } else {
                    new CToast(instance, CToast.ERROR, Toast.LENGTH_SHORT,
                            instance.getString(R.string.beyazmasa_error_code_0)).show();
                }
            } catch (UnsupportedEncodingException e) {
                new CToast(instance, CToast.ERROR, Toast.LENGTH_SHORT,
                        instance.getString(R.string.beyazmasa_error_code_0)).show();
                e.printStackTrace();
            } catch (JSONException e) {
                new CToast(instance, CToast.ERROR, Toast.LENGTH_SHORT,
                        instance.getString(R.string.beyazmasa_error_code_0)).show();
                e.printStackTrace();
            }
        }
    }
}
