/*
 * Looks up addresses by text or by coordinates through the platform Geocoder on AsyncTask
 * background threads and hands the list to a listener on the UI thread. Both search methods store
 * the context, result limit and listener in shared fields that the tasks read, so starting a
 * second search before the first finishes makes both deliver to the newer listener. Static helpers
 * format an Address into display strings.
 */
package com.quaberix.ibbmobil.mapv2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class GoogleMapSearch {


    private GoogleMapSearchListener googleMapSearchListener;

    private Context context;
    private int maxResult;
    
	 /**
	  * Joins every address line with ", ": lines "A" and "B" give "A, B"; an address with no lines
	  * gives an empty string.
	  */
	 public static String getFullAddress(Address address){

        String fullAdres="";
        // getMaxAddressLineIndex() is the index of the last line, so it is inclusive
        for(int i =0;i<=address.getMaxAddressLineIndex();i++){

            fullAdres = fullAdres + address.getAddressLine(i);

            if(i!=address.getMaxAddressLineIndex()){
                fullAdres = fullAdres + ", ";
            }
        }


        return fullAdres;

    }
	 
	 public void searchAdressWithKey(Context context, String key, int maxResult, GoogleMapSearchListener googleMapSearchListener){
         this.context = context;
         this.maxResult = maxResult;
         this.googleMapSearchListener = googleMapSearchListener;

         SearchAdressWithKeyTask keyTask = new SearchAdressWithKeyTask();
         keyTask.execute(key);

        }

    public void searchAdressWithLatLong(Context context,LatLng key, int maxResult, GoogleMapSearchListener googleMapSearchListener){
        this.context = context;
        this.maxResult = maxResult;
        this.googleMapSearchListener = googleMapSearchListener;

        SearchAdressWithLatLngTask latLngTask = new SearchAdressWithLatLngTask();
        latLngTask.execute(key);

    }

     /**
      * Takes the third address line and, if it has a slash, the part before the slash in its
      * second space-separated word: "34000 Kadikoy/Istanbul" gives the suffix " / Kadikoy". A
      * missing line or too few words throws and leaves the suffix empty; null sub-locality or
      * thoroughfare values appear as the text "null".
      */
     public static String getSokakMahIlce(Address address){
            String son="";
            String ilce="";
            try {
                String line = address.getAddressLine(2);

                if (line.indexOf("/") != -1) {
                    line = line.split(" ")[1];
                    ilce = line.split("/")[0];
                }
            }catch (Exception ex){}

            if(!ilce.equals("")){ son = " / "+ilce; }

            return address.getSubLocality()  + " "  + address.getThoroughfare() + son;

     }

private class SearchAdressWithKeyTask extends AsyncTask<String, Integer , List<Address>> {

         @Override
         protected List<Address> doInBackground(String ... keys ) {
            List<Address> addresses = null;
            Geocoder gcd = new Geocoder(context);

            try {

             // On IOException addresses stays null, so the listener receives null rather than an
             // empty list.
             addresses =  gcd.getFromLocationName(keys[0] , maxResult);

            } catch (IOException e) {}

            return addresses;
         }
         protected void onProgressUpdate(Integer... progress) {
         }

         /**
          * Runs on the UI thread after the background lookup.
          */
         protected void onPostExecute(List<Address> result) {
             if(googleMapSearchListener!= null) {
                googleMapSearchListener.onSearchWithKeyResult(result);
             }
         }

        }

    private class SearchAdressWithLatLngTask extends AsyncTask<LatLng, Integer , List<Address>> {

        @Override
        protected List<Address> doInBackground(LatLng ... keys ) {
            List<Address> addresses = null;
            Geocoder gcd = new Geocoder(context);

            try {

                // Only the first coordinate passed to execute is used.
                addresses =  gcd.getFromLocation(keys[0].latitude, keys[0].longitude , maxResult);

            } catch (IOException e) {}

            return addresses;
        }
        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(List<Address> result) {
            if(googleMapSearchListener!= null) {
                googleMapSearchListener.onSearchWithLatLngResult(result);
            }
        }

    }

}
