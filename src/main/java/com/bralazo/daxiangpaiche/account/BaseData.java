/*
 * Keeps the signed-in user's phone number in memory. It is loaded once at construction from the
 * "userData" JSON string in the private "userdata" preferences file, and saveUserData parses new
 * JSON before storing it. Screens share the copy held by the application object.
 */
package com.bralazo.daxiangpaiche.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralazo.daxiangpaiche.DaXiangApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData {

    public String tel = null;

    SharedPreferences.Editor userEditor;

    public BaseData(Context context) {
        SharedPreferences userPreferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        userEditor = userPreferences.edit();

        String userData = userPreferences.getString("userData", null);

        // A missing or empty stored string leaves tel null.
        parseUserData(userData);
    }

    public static BaseData getInstance(Context context) {
        return ((DaXiangApplication) context.getApplicationContext()).baseData;
    }

    public void saveUserData(String userData) {
        parseUserData(userData);

        userEditor.putString("userData", userData);
        userEditor.commit();
    }

    public void parseUserData(String userData) {
        if (TextUtils.isEmpty(userData)) {
            return;
        }

        JSONObject jobj = null;
        try {
            jobj = new JSONObject(userData);

            // isNull is true for both an absent key and an explicit JSON null, so either clears
            // tel.
            if (jobj.isNull("tel")) {
                tel = null;
            } else {
                tel = jobj.optString("tel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
