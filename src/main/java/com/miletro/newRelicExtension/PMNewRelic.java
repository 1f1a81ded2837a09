/*
 * Wraps the NewRelic builder so settings can be chained: withApplicationToken creates it, each
 * with or using method passes its value on and returns the same wrapper, and start hands the
 * application to the agent last.
 */
package com.miletro.newRelicExtension;

import android.app.Application;

import com.newrelic.agent.android.NewRelic;

/**
 * Builds the agent's start from the settings that StartWithApplicationTokenFunction reads.
 */
public class PMNewRelic
{
	private final NewRelic newRelic;

	private PMNewRelic(NewRelic newRelic)
	{
		this.newRelic = newRelic;
	}

	public static PMNewRelic withApplicationToken(String token)
	{
		return new PMNewRelic(NewRelic.withApplicationToken(token));
	}

	public PMNewRelic withLogLevel(int level)
	{
		newRelic.withLogLevel(level);
		return this;
	}

	public PMNewRelic withLoggingEnabled(boolean enabled)
	{
		newRelic.withLoggingEnabled(enabled);
		return this;
	}

	public PMNewRelic usingSsl(boolean useSsl)
	{
		newRelic.usingSsl(useSsl);
		return this;
	}

	public void start(Application application)
	{
		newRelic.start(application);
	}
}
