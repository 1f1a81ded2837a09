/*
 * Maps fixed ids to resource names through a static table filled when the class loads.
 */
package com.miletro.resourcelibrary;

import java.util.HashMap;
import java.util.Map;

public class Resource
{
	private static final String SMALL_NOTIFICATION_ICON = "SMALL_NOTIFICATION_ICON";
	
	private static final Map<String, String> lut = new HashMap<String, String>();
	
	static
	{
		lut.put(SMALL_NOTIFICATION_ICON, "notification_star");
	}
	
	public static final String fromId(String id)
	{
		// Unknown ids, and null, give null.
		return lut.get(id);
	}
}
