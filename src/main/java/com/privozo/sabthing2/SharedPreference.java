package com.privozo.sabthing2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps a list of strings in a preferences file under one key, stored as a JSON array.
 */
public class SharedPreference {

    /**
     * Returns the stored list, or null when nothing is stored under the key.
     */
    public static ArrayList<String> loadList(Context context, String prefsName, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String stored = settings.getString(key, null);
        if (stored == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(stored);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds the text to the stored list, once; a text already there is not added again.
     */
    public static void addList(Context context, String prefsName, String key, String text) {
        ArrayList<String> list = loadList(context, prefsName, key);
        if (list == null) {
            list = new ArrayList<String>();
        }
        if (!list.contains(text)) {
            list.add(text);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, new JSONArray(list).toString());
        editor.commit();
    }
}
