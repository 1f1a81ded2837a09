/*
 * Entry point for the device-id extension: each requested context is a new UniqueDeviceIdContext,
 * and the lifecycle hooks do nothing.
 */
package com.miletro.uniquedeviceid;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class UniqueDeviceIdExtension implements FREExtension 
{

	@Override
	public FREContext createContext(String extensionId) 
	{
		return new UniqueDeviceIdContext();
	}

	@Override
	public void dispose() 
	{
		
	}

	@Override
	public void initialize() 
	{
		
	}

}
