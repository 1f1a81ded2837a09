/*
 * Forwards AIR activity start and stop events to the New Relic application state monitor. The
 * constructor registers the instance with the AIR activity wrapper and dispose removes it, so each
 * instance stands for one registration. If no wrapper exists at either point, nothing is
 * registered or removed.
 */
package com.miletro.newRelicExtension;

import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.NewRelicStateChangeCallback;
import com.newrelic.agent.android.background.ApplicationStateMonitor;

public class ActivityStateChangeCallback implements NewRelicStateChangeCallback
{
	public ActivityStateChangeCallback()
	{
		AndroidActivityWrapper actWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		if ( actWrapper != null )
		{
			actWrapper.addActivityStateChangeListner(this);
		}
	}
	
	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
	{
		switch ( state )
		{
			case STARTED:
				ApplicationStateMonitor.getInstance().activityStarted();
				break;
				
			case STOPPED:
				ApplicationStateMonitor.getInstance().activityStopped();
				break;
				
			// All other states are ignored.
			default: break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {}

	public void dispose()
	{
		AndroidActivityWrapper actWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		if ( actWrapper != null )
		{
			actWrapper.removeActivityStateChangeListner(this);
		}
	}
}
