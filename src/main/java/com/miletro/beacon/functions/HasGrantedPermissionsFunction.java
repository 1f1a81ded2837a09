package com.miletro.beacon.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.miletro.beacon.utils.Debug;

/**
 * Native function that reports permissions as granted by returning an FREObject that wraps true,
 * with no check at all. If creating that object fails on the wrong thread, it logs the error and
 * returns null.
 */
public class HasGrantedPermissionsFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException exc) {
			Debug.log(exc);
		}
		return result;
	}

}
