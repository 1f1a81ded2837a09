/*
 * Native function that sets a string New Relic custom attribute from a name and a value and
 * returns the agent's boolean result. It logs each attempt under the extension's tag.
 */
package com.miletro.newRelicExtension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.newrelic.agent.android.NewRelic;

public class NewRelicSetStringAttributeFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Fewer than two arguments, or a failed read or call, returns null.
		if ( args.length > 1 )
		{
			try 
			{
				String attName = args[0].getAsString();
				String attValue = args[1].getAsString();
				
				// Logged only after both arguments were read without error.
				Log.d( Debug.CHANNEL, "NewRelicSetStringAttributeFunction" );
				
				return FREObject.newObject( NewRelic.setAttribute(attName, attValue) );
			}
			catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
		}
		
		return null;
	}

}
