/*
 * Gathers hardware and system identifiers and serves them to AIR as named functions. The
 * constructor registers anonymous UniqueDeviceIdFunction subclasses in a list, and getFunctions
 * turns that list into the name-to-function map. Every call except isSupported stores the calling
 * context. Those that read system services also store its activity in androidContext, which
 * getAndroidId, getMacAddress and getTelephonyId depend on. getUniqueDeviceId reads only Build
 * fields, so it sets no activity.
 */
package com.miletro.uniquedeviceid;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONObject;

public class UniqueDeviceIdContext extends FREContext 
{
	private FREContext freContext;
	/**
	 * Null until a registered function sets it, so the public getters that use system services
	 * need one of those calls first.
	 */
	private Context androidContext;
	/**
	 * If two entries shared a name, only the later one would survive in getFunctions' map.
	 */
	private List<UniqueDeviceIdFunction<?>> methods = new ArrayList<UniqueDeviceIdFunction<?>>();
	
	private boolean isUniqueDeviceIdInitialized = false;
	
	public UniqueDeviceIdContext ()
	{
		super();
		
		
		methods.add(new UniqueDeviceIdFunction<Boolean>("isSupported") 
		{
			@Override
			public Boolean onCall(UniqueDeviceIdContext context,Object[] args) 
			{
				return true;
			}
		});
		
		methods.add(new UniqueDeviceIdFunction<String>("getUniqueDeviceId") 
		{
			@Override
			public String onCall(UniqueDeviceIdContext context, Object[] args) 
			{
				freContext = context;
				
				return getUniqueDeviceID();
			}
		});
		
		methods.add(new UniqueDeviceIdFunction<String>("getSecondUniqueDeviceId") 
		{
			@Override
			public String onCall(UniqueDeviceIdContext context, Object[] args) 
			{
				freContext = context;
				// This must precede the call below, because getSecondUniqueDeviceID reads the
				// telephony and Android ids through androidContext.
				androidContext = context.getActivity();
				
				return getSecondUniqueDeviceID();
			}
		});
		
		methods.add(new UniqueDeviceIdFunction<String>("getDeviceInfo") 
		{
			@Override
			public String onCall(UniqueDeviceIdContext context, Object[] args) 
			{
				freContext = context;
				androidContext = context.getActivity();

				return getDeviceInfo();
			}
		});
		
		methods.add(new UniqueDeviceIdFunction<String>("getAndroidId") 
		{
			@Override
			public String onCall(UniqueDeviceIdContext context, Object[] args) 
			{
				freContext = context;
				androidContext = context.getActivity();

				return getAndroidId();
			}
		});
	}
	
	@Override
	public void dispose()
	{
		Log.e("UniqueDeviceId", "UniqueDeviceIdContext.dispose()");
	}
	
	public String getAndroidId()
	{
	    String androidId = Settings.Secure.getString(androidContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	
	    // A missing id becomes an empty string, so the JSON and hashing callers get no null from
	    // here.
	    return androidId == null ? "" : androidId;
	}
	
	public String getDeviceInfo()
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("board", Build.BOARD);
		jsonObj.put("brand", Build.BRAND);
		jsonObj.put("cpu_abi", Build.CPU_ABI);
		jsonObj.put("device", Build.DEVICE);
		jsonObj.put("manufacturer", Build.MANUFACTURER);
		jsonObj.put("model", Build.MODEL);
		jsonObj.put("product", Build.PRODUCT);
		// These last three entries need androidContext, and each gives an empty string when its
		// value is absent.
		jsonObj.put("telephony_id", getTelephonyId());
		jsonObj.put("android_id", getAndroidId());
		jsonObj.put("mac_address", getMacAddress());
		
		String result = "";
		try
		{
			StringWriter out = new StringWriter();
			jsonObj.writeJSONString(out);

			result = out.toString();
			System.out.print("getDeviceInfo: " + result);
		}
		catch (Exception e)
		{
			// If writing fails, the exception message is returned in place of JSON.
			result = e.getMessage();
		}
		
		return result;
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String,FREFunction> map = new HashMap<String,FREFunction>();
		for (UniqueDeviceIdFunction<?> func: methods)
		{
			map.put(func.getName(), func);
		}
		return map;
	}
	
	public String getMacAddress()
	{
		WifiManager wifiManager = (WifiManager) androidContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		final String macAddress = wInfo.getMacAddress();
		
		// Null becomes an empty string, matching the other getters.
		return macAddress == null ? "" : macAddress;
	}
	
	// This method combines multiple ids together in an attempt to produce a unique device
	// id. It's not meant for cryptographic use.
	public String getSecondUniqueDeviceID()
	{
	 	String firstId, secondId, thirdId;
	
	 	firstId = getUniqueDeviceID();
	 	secondId = getTelephonyId();
	 	thirdId = getAndroidId();
	
	 	// Each 32-bit hashCode is sign-extended into one 64-bit half of a UUID, so equal inputs
	 	// always give equal output. For example, hashes 1 and 2 give
	 	// 00000000-0000-0001-0000-000000000002.
	 	String twoCombinedIds = new UUID(secondId.hashCode(), thirdId.hashCode()).toString();
	 	
	 	// The combined UUID string is hashed again, so all three ids feed the final value.
	 	String threeCombinedIds = new UUID(firstId.hashCode(), twoCombinedIds.hashCode()).toString();
	 	
	 	return threeCombinedIds;
	}
	
	public String getTelephonyId()
	{
		TelephonyManager tm = (TelephonyManager) androidContext.getSystemService(Context.TELEPHONY_SERVICE);
	 	
		String tmDevice = "";
		// getSystemService can return null when there is no telephony service, and getDeviceId can
		// return null. Both cases end as an empty string.
		if(tm != null)
		{
			tmDevice = tm.getDeviceId();
		}
	 	
	 	return tmDevice == null ? "" : tmDevice;
	}
	
	public String getUniqueDeviceID()
	{
		// Builds a 9-character string: the prefix 35, then the last decimal digit of each of seven
		// Build field lengths. For example, a MODEL of length 12 contributes 2.
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) 
										+ (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10); 
		
		String serial;
		try 
		{
		    // A missing field or a null value throws here and lands in the catch below.
		    serial = Build.class.getField("SERIAL").get(null).toString();

		    return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} 
		catch (Exception e) 
		{
		    // fall back to a fixed value when the serial can't be read
		    serial = "serial";
		}
		
		// Reached only from the catch, hashing the fixed fallback serial.
		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}
}
