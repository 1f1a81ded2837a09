/*
 * Native function that configures and starts the New Relic agent from an application token, plus
 * an optional log level, custom build ID and SSL flag. It then initializes the extension context,
 * so activity state changes start reaching the agent. Each optional argument is read in its own
 * try block: an unreadable one is skipped and the rest still apply. The agent starts only after
 * all settings are applied. The context's initialize runs only if start returns without throwing.
 */
package com.miletro.newRelicExtension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.newrelic.agent.android.harvest.crash.Crash;

public class StartWithApplicationTokenFunction implements FREFunction
{
	private static final String ALL = "All";
	private static final String ERROR = "Error";
	private static final String INFO = "Info";
	private static final String NONE = "None";
	private static final String VERBOSE = "Verbose";
	private static final String WARNING = "Warning";
	
	/**
	 * Kept apart from the call's context parameter because initialize exists only on
	 * NewRelicExtensionContext; the parameter is used only to reach the activity.
	 */
	private NewRelicExtensionContext context;
	
	public StartWithApplicationTokenFunction( NewRelicExtensionContext theContext )
	{
		this.context = theContext;
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.d( Debug.CHANNEL, "Newrelic: StartWithApplicationTokenFunction" );
		
		if ( args.length > 0 )
		{
			try
			{
				// If the token is missing or cannot be read, the outer catch returns null without
				// starting anything.
				PMNewRelic newRelic = PMNewRelic.withApplicationToken(args[0].getAsString());
				
				if ( args.length > 1 )
				{
					try
					{
						// Numeric log levels, from most verbose (5) down to errors only (1)
						String s = args[1].getAsString();
						// A name that matches none of these leaves the logging settings untouched.
						if ( ALL.equals(s) ) newRelic.withLogLevel( 5 );
						else if ( VERBOSE.equals(s) ) newRelic.withLogLevel( 4 );
						else if ( INFO.equals(s) ) newRelic.withLogLevel( 3 );
						else if ( WARNING.equals(s) ) newRelic.withLogLevel( 2 );
						else if ( ERROR.equals(s) ) newRelic.withLogLevel( 1 );
						else if ( NONE.equals(s) ) newRelic.withLoggingEnabled( false );
					}
					catch (IllegalStateException e) { }
					catch (FRETypeMismatchException e) { }
					catch (FREInvalidObjectException e) { }
					catch (FREWrongThreadException e) { }
				}
				
				if ( args.length > 2 )
				{
					try
					{
						String buildId = args[2].getAsString();
						// The build ID is set statically on Crash, not on the builder, so it stays
						// set even if start later fails.
						Crash.setCustomBuildId(buildId);
					}
					catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
				}
				
				if ( args.length > 3 )
				{
					try
					{
						newRelic.usingSsl(args[3].getAsBool());
					}
					catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
				}
				
				// Uses the application of the activity attached to the calling context.
				newRelic.start(context.getActivity().getApplication());
				this.context.initialize();
			}
			catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { }
		}
		
		return null;
	}
}
