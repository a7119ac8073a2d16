/*
 * Holds a place suggestion parsed from JSON fields "description" and "place_id".
 */
package com.quaberix.ibbmobil.mapv2;

import org.json.JSONObject;

public class GooglePlace {

    public String location = "";
    public String description = "";
    public String placeId;

    public GooglePlace(){

    }

    public GooglePlace(JSONObject jsonObject){

        try

        {
          String description = jsonObject.getString("description");
          placeId = jsonObject.getString("place_id");
          // "Taksim, Beyoglu, Istanbul" gives description "Taksim" and location "Beyoglu"; without
          // a comma the location stays empty.
          String[] list = description.split(",");
          this.description = list[0];
          this.location = list[1].trim();

        }
        catch (Exception e)
        {
        e.printStackTrace();
        }


    }
}
