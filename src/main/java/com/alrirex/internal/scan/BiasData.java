/*
 * Wraps an array of doubles read from and written to a JSON object's "bias" member. Parsing
 * accepts a JSONObject or its string form; toJson and toString write it back in the same shape.
 */
package com.alrirex.internal.scan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BiasData {

  public final double[] bias;

  public BiasData(JSONObject data) throws JSONException {
    // a missing "bias" member yields an empty array
    bias = data.has("bias")
        ? JsonArrayUtils.toDoubleArray(data.getJSONArray("bias"))
        : new double[0];
  }

  public BiasData(String json) throws JSONException {
    this(new JSONObject(json));
  }

  /**
   * Writes {"bias": [...]}, with elements in the same order as the array.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject out = new JSONObject();
    JSONArray json = JsonArrayUtils.toJsonArray(bias, new JSONArray());
    out.put("bias", json);
    return out;
  }

  /**
   * org.json rejects non-finite numbers, so a NaN or infinite bias value makes toJson throw; here
   * that becomes an unchecked IllegalStateException.
   */
  @Override
  public String toString() {
    try {
      return toJson().toString();
    } catch (JSONException ex) {
      throw new IllegalStateException("formatting data as JSON failed", ex);
    }
  }

}
