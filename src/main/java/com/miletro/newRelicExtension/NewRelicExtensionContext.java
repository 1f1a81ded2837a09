/*
 * Maps the names callers use to their FREFunction handlers and owns the activity state listener.
 * StartWithApplicationTokenFunction gets this context and calls initialize after starting the
 * agent, so the listener is created only once the agent is running. dispose unregisters the
 * listener.
 */
package com.miletro.newRelicExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class NewRelicExtensionContext extends FREContext
{
	private ActivityStateChangeCallback activityStateChangeCallback;
	private boolean initialized;
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Each call builds a new map with new handler instances.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("NewRelicIsSupported",  new IsSupportedFunction());
		functionMap.put("NewRelicStartWithApplicationToken", new StartWithApplicationTokenFunction( this ) );
		functionMap.put("NewRelicNoticeHttpTransaction", new NoticeHttpTransactionFunction());
		// Keys must match the callers' names exactly; this one keeps the Function suffix.
		functionMap.put("NewRelicNoticeNetworkFailureFunction", new NoticeNetworkFailureFunction());
		functionMap.put("NewRelicCrashNow", new CrashNowFunction());
		functionMap.put("NewRelicSetNumberAttribute", new NewRelicSetNumberAttributeFunction());
		functionMap.put("NewRelicSetStringAttribute", new NewRelicSetStringAttributeFunction());
		functionMap.put("NewRelicRemoveAttribute", new NewRelicRemoveAttributeFunction());
		
		return functionMap;
	}
	
	public void initialize()
	{		
		// The flag keeps repeated starts from registering a second listener.
		if ( !this.initialized )
		{
			this.activityStateChangeCallback = new ActivityStateChangeCallback();
			this.initialized = true;
		}
	}

	@Override
	public void dispose()
	{
		// The callback is null until initialize runs. The flag is cleared, so a later initialize
		// registers again.
		if ( this.initialized )
		{
			this.activityStateChangeCallback.dispose();
			this.initialized = false;
		}
	}
}
