/*
 * Wraps one list of row maps that DBHelper.read fills; LinkedHashMap keeps each row's columns in
 * query order.
 */
package com.renvavan.facemeapp.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DataHolder {
    private final ArrayList<LinkedHashMap<String, String>> mListholder = new ArrayList<LinkedHashMap<String, String>>();

    public ArrayList<LinkedHashMap<String, String>> get_Listholder() {
        return mListholder;
    }
}
