/*
 * Native function that reports a failed network request to New Relic from a URL, start and end
 * times and an optional failure name. The name is matched against three fixed strings to pick a
 * NetworkFailure value. Anything else, including a missing or unreadable fourth argument, reports
 * Unknown. The call returns null in every case.
 */
package com.miletro.newRelicExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.util.NetworkFailure;

public class NoticeNetworkFailureFunction implements FREFunction
{
	/**
	 * Matching uses equals, so it is exact and case-sensitive; "badurl" stays Unknown.
	 */
	private static final String CANNOT_CONNECT_TO_HOST = "CannotConnectToHost";
	private static final String SECURE_CONNECTION_FAILED = "SecureConnectionFailed";
	private static final String BAD_URL = "BadURL";

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Fewer than three arguments does nothing.
		if ( args.length > 2 )
		{
			try
			{
				String urlString = args[0].getAsString();
				// Times are truncated from double to long.
				long startTime = (long)args[1].getAsDouble();
				long endTime = (long)args[2].getAsDouble();
				NetworkFailure networkFailure = NetworkFailure.Unknown;
				
				// A failed read of the reason is caught here, so the failure is still reported, as
				// Unknown.
				if ( args.length > 3 )
				{
					try
					{
						String s = args[3].getAsString();
						if ( BAD_URL.equals(s) ) networkFailure = NetworkFailure.BadURL;
						else if ( CANNOT_CONNECT_TO_HOST.equals(s) ) networkFailure = NetworkFailure.CannotConnectToHost;
						else if ( SECURE_CONNECTION_FAILED.equals(s) ) networkFailure = NetworkFailure.SecureConnectionFailed;
					}
					catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
				}
				
				NewRelic.noticeNetworkFailure(urlString, startTime, endTime, networkFailure);
			}
			catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
		}
		return null;
	}
}
