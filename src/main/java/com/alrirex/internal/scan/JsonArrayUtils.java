/*
 * Converts between double[] and org.json JSONArray. Element order is preserved in both directions.
 */
package com.alrirex.internal.scan;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Utilities related to JsonArray.
 */
public final class JsonArrayUtils {

  public static JSONArray toJsonArray(double[] array, JSONArray out) throws JSONException {
    int i = 0;
    // Each value is written at index i from 0, so existing entries in out at those indexes are
    // replaced and any later entries are kept.
    for (Double d : array) {
      out.put(i++, d.doubleValue());
    }
    return out;
  }

  public static double[] toDoubleArray(JSONArray in) throws JSONException {
    int len = in.length();
    double[] out = new double[len];
    for (int i = 0; i < len; i++) {
      // getDouble throws JSONException for an element that is not a number or numeric string.
      out[i] = in.getDouble(i);
    }
    return out;
  }

}
