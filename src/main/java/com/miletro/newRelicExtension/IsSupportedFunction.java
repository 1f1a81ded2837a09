/*
 * Native function that reports support by returning a boolean true object.
 */
package com.miletro.newRelicExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class IsSupportedFunction implements FREFunction
{

	public IsSupportedFunction()
	{
		super();
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
			result = FREObject.newObject(true);
		}
		catch (FREWrongThreadException e)
		{		
		}
		
		// If the object cannot be created on this thread, null is returned instead.
		return result;
	}

}
