/*
 * Native function that records an HTTP transaction with New Relic from six arguments: URL, status
 * code, start and end times, received bytes and response body. It returns null in every case and
 * swallows any exception.
 */
package com.miletro.newRelicExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.newrelic.agent.android.NewRelic;

public class NoticeHttpTransactionFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Fewer than six arguments makes the call do nothing.
		if ( args.length > 5 )
		{
			try 
			{
				String url = args[0].getAsString();
				int statusCode = args[1].getAsInt();
				// Times and byte counts are read as doubles and truncated, e.g. 1500.9 becomes
				// 1500.
				long startTime = (long)args[2].getAsDouble();
				long endTime = (long)args[3].getAsDouble();
				long rxBytes = (long)args[4].getAsDouble();
				String responseBody = args[5].getAsString();
				// The bytes-sent value is fixed at 1, not taken from the arguments.
				NewRelic.noticeHttpTransaction(url, statusCode, startTime, endTime, 1L, rxBytes, responseBody);
			}
			catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
			catch (Exception noe) {}
		}
		
		return null;
	}
}
