/*
 * Exposes a native function that triggers a New Relic test crash on an AsyncTask background
 * thread.
 */
package com.miletro.newRelicExtension;

import android.os.AsyncTask;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.newrelic.agent.android.NewRelic;

public class CrashNowFunction implements FREFunction
{
	
	private class CrashNowThread extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected Void doInBackground(Void... params)
		{
			NewRelic.crashNow();
			return null;
		}

	}

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// execute returns at once, so the caller gets null before the crash happens.
		new CrashNowThread().execute();
		return null;
	}
	
}
