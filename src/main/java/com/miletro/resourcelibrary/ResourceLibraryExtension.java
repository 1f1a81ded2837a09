/*
 * Entry point for the AIR runtime: each context it requests is a fresh ResourceLibraryContext, and
 * initialize and dispose do nothing.
 */
package com.miletro.resourcelibrary;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ResourceLibraryExtension implements FREExtension
{
	@Override
	public void initialize()
	{
		
	}

	@Override
	public FREContext createContext(String extId)
	{
		return new ResourceLibraryContext();
	}

	@Override
	public void dispose()
	{
		
	}
}
