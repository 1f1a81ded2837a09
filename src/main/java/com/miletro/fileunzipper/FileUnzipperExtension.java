/*
 * Entry point for the AIR runtime: every context type gets a new FileUnzipperContext, and
 * initialize and dispose do nothing.
 */
package com.miletro.fileunzipper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FileUnzipperExtension implements FREExtension {
	
	@Override
	public FREContext createContext(String contextType) {
		return new FileUnzipperContext();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void initialize() {

	}
}
