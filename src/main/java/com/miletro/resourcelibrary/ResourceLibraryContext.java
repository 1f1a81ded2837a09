/*
 * Exposes two AIR native functions. One reports support; the other turns an id string from the
 * caller into a resource name through Resource.fromId.
 */
package com.miletro.resourcelibrary;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.util.HashMap;
import java.util.Map;

public class ResourceLibraryContext extends FREContext
{
	@Override
	public void dispose()
	{
		Log.e("ResourceLibraryAIR", "ResourceLibraryContext.dispose()");
	}
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A new map is built on each call, keyed by the names the caller invokes.
		Map<String, FREFunction> funcs = new HashMap<String, FREFunction>();
		
		funcs.put("IsSupported", new IsSupported());
		funcs.put("GetResource", new GetResource());
			
		return funcs;
	}
	
	public class IsSupported implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			FREObject retval = null;

			try
			{
				// Always answers true, and returns null only if the object can't be created on
				// this thread.
				retval = FREObject.newObject(true);

			}
			catch (FREWrongThreadException ex)
			{
				ex.printStackTrace();
			}
			
			return retval;
		}
	}
	
	public class GetResource implements FREFunction
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] freObjects)
		{
			// With no arguments, or on any failure reading the id or building the result, the
			// caller receives null.
			if (freObjects.length > 0)
			{
				try
				{
					String id = freObjects[0].getAsString();
					
					return FREObject.newObject(Resource.fromId(id));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
	}
}
