/*
 * Native function that sets a numeric New Relic custom attribute from a name and a number and
 * returns the agent's boolean result.
 */
package com.miletro.newRelicExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.newrelic.agent.android.NewRelic;

public class NewRelicSetNumberAttributeFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Fewer than two arguments, or any failed read, returns null.
		if ( args.length > 1 )
		{
			try 
			{
				String attName = args[0].getAsString();
				// Narrowing to float keeps about seven digits, e.g. 123456789 becomes 123456792.
				float attValue = (float)args[1].getAsDouble();
				
				return FREObject.newObject( NewRelic.setAttribute(attName, attValue) );
			}
			catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
		}
		
		return null;
	}

}
