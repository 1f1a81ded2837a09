/*
 * Extension entry point that hands out one shared NewRelicExtensionContext. It is created on the
 * first request, reused for every extension ID, and rebuilt after dispose.
 */
package com.miletro.newRelicExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NewRelicExtension implements FREExtension {

	private static FREContext context = null;
	
	@Override
	public FREContext createContext(String extensionID) {
		if (context == null)
		{
			context = new NewRelicExtensionContext();
		}
		
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

	@Override
	public void initialize() {
	}

}
