/*
 * Parses a place-details JSON response into a position and a display address. The address is taken
 * from "formatted_address" or, failing that, from "vicinity". Any parse error is printed and
 * leaves the fields not yet reached null.
 */
package com.quaberix.ibbmobil.mapv2;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.quaberix.ibbmobil.managers.UtilityManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlaceDetails {

    public LatLng position;
    public String formattedAddress;
    public String placeId;


    public GooglePlaceDetails(JSONObject jsonObject){

        Log.e("GooglePlace","object: "+jsonObject.toString());
        try

        {
            JSONObject resultJsonObject = jsonObject.getJSONObject("result");


                if(resultJsonObject.has("formatted_address")) {
                    formattedAddress = resultJsonObject.getString("formatted_address");


                }
                String vicinity = "";
                if(resultJsonObject.has("vicinity")) {
                    vicinity = resultJsonObject.getString("vicinity");


                }

                // Vicinity is never null here, so with neither field present the address becomes
                // an empty string.
                if(formattedAddress == null && vicinity!= null){
                    formattedAddress = vicinity;
                }



                // A missing geometry or location object throws, leaving position null while the
                // address is already set.
                JSONObject geometryJSOnObject = resultJsonObject.getJSONObject("geometry");

                JSONObject locationJsonObject = geometryJSOnObject.getJSONObject("location");

                String lat = locationJsonObject.getString("lat");
                String lng = locationJsonObject.getString("lng");

                double latD  = UtilityManager.stringValueToDouble(lat);
                double lngD  = UtilityManager.stringValueToDouble(lng);


                position = new LatLng(latD,lngD);


        } catch (JSONException e1) {
            e1.printStackTrace();

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }


    }




}
