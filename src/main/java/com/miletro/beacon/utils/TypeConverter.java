/*
 * Converts between Android Bundles and org.json objects, recursing so that nested Bundles become
 * nested JSONObjects and back again. Null input gives null output in both directions. A put that
 * fails is logged and skipped, so the remaining keys are still converted.
 */
package com.miletro.beacon.utils;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeConverter {
	
	public static JSONObject toJSON(Bundle bundle) {
		JSONObject json = null;
		if (bundle != null) {
			json = new JSONObject();
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				// A null value means the key maps to null. Each typed getter then returns its zero
				// default, so none of the probes below puts anything and the key is left out of
				// the JSON.
				if (value == null) {
					int intValue = bundle.getInt(key);
					if (intValue != 0) {
						try {
							json.put(key, intValue);
						} catch (JSONException e) {
							Debug.log(e);
						}
					} else {
						boolean boolValue = bundle.getBoolean(key);
						if(boolValue != false) {
							try {
								json.put(key, boolValue);
							} catch (JSONException e) {
								Debug.log(e);
							}
						} else {
							double doubleValue = bundle.getDouble(key);
							if(0D != doubleValue) {
								try {
									json.put(key, doubleValue);
								} catch (JSONException e) {
									Debug.log(e);
								}
							} else {
								long longValue = bundle.getLong(key);
								if(0 != longValue) {
									try {
										json.put(key, longValue);
									} catch (JSONException e) {
										Debug.log(e);
									}
								}
							}
						}
					}
				} else if(value instanceof Bundle) {
					try {
						// Nested bundles recurse, so a bundle under key a holding x=1 becomes
						// {"a":{"x":1}}.
						json.put(key, toJSON((Bundle)value));
					} catch (JSONException e) {
						Debug.log(e);
					}
				} else {
					// Every other value, strings and numbers included, is passed to JSONObject.put
					// as it is.
					try {
						json.put(key, value);
					} catch (JSONException e) {
						Debug.log(e);
					}
				}
			}
		}
		return json;
	}
	
	/**
	 * Returns null for null JSON. Nested objects, strings, numbers and booleans are copied here;
	 * other value types, such as arrays, are not put into the bundle.
	 */
	public static Bundle toBundle(JSONObject json) {
		Bundle bundle = null;
		if (json != null) {
			bundle = new Bundle();
			// Keys come from the JSON object itself, so each one is looked up exactly once.
			Iterator<String> keys = json.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				try {
					// Numbers keep the boxed type org.json holds them in, so an Integer becomes an
					// int entry and a Long becomes a long entry.
					Object value = json.get(key);
					if(value instanceof JSONObject) {
						bundle.putBundle(key, toBundle((JSONObject)value));
					} else if (value instanceof String) {
						bundle.putString(key, (String)value);
					} else if (value instanceof Integer) {
						bundle.putInt(key, (Integer)value);
					} else if (value instanceof Boolean) {
						bundle.putBoolean(key, (Boolean)value);
					} else if (value instanceof Double) {
						bundle.putDouble(key, (Double)value);
					} else if (value instanceof Long) {
						bundle.putLong(key, (Long)value);
					}
				} catch (JSONException e) {
					// Reached only if get fails. Tries int, then boolean, double and long; the first
					// getter that succeeds decides the bundle type.
					try {
						bundle.putInt(key, json.getInt(key));
					} catch (JSONException e1) {
						try {
							bundle.putBoolean(key, json.getBoolean(key));
						} catch (JSONException e2) {
							try {
								bundle.putDouble(key, json.getDouble(key));
							} catch (JSONException e3) {
								try {
									bundle.putLong(key, json.getLong(key));
								} catch (JSONException e4) {
									Debug.log(e4);
								}
							}
						}
					}
				}
			}
		}
		return bundle;
	}

}
