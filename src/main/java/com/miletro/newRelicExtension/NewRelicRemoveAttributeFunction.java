/*
 * Native function that removes the New Relic custom attribute named by the first argument and
 * returns the agent's boolean result as an object.
 */
package com.miletro.newRelicExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.newrelic.agent.android.NewRelic;

public class NewRelicRemoveAttributeFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// With no arguments, or when reading the name or building the result fails, null is
		// returned.
		if ( args.length > 0 )
		{
			try 
			{
				return FREObject.newObject( NewRelic.removeAttribute(args[0].getAsString()) );
			}
			catch (IllegalStateException | FREWrongThreadException | FRETypeMismatchException | FREInvalidObjectException e) { }
		}
		
		return null;
	}
	
}
