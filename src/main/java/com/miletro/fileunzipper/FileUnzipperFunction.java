/*
 * Adapts a typed Java callback to the FREFunction interface. call converts the FREObject arguments
 * using the types given at construction, passes them to onCall, and wraps a Boolean, String or
 * number result back into an FREObject. Subclasses supply only onCall, and getName gives the key
 * the context registers them under.
 */
package com.miletro.fileunzipper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public abstract class FileUnzipperFunction<T> implements FREFunction {
	
	private String name;
	private Class<?>[] argTypes;
	
	public FileUnzipperFunction(String name, Class<?>... params) {
		this.name = name;
		this.argTypes = params;
	}
	
	/**
	 * Converts by position, so argTypes needs an entry for each passed argument. A null argument
	 * stays null, and a type outside the four handled here also leaves null.
	 */
	private Object[] convertArgs(FREObject[] args) throws IllegalStateException, FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		Object[] params = args == null ? null : new Object[args.length];
		if (params != null) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) {
					params[i] = null;
				} else if (argTypes[i].equals(String.class)) {
					params[i] = args[i].getAsString();
				}
				else if (argTypes[i].equals(Integer.class)) {
					params[i] = args[i].getAsInt();
				}
				else if (argTypes[i].equals(Double.class)) {
					params[i] = args[i].getAsDouble();
				}
				else if (argTypes[i].equals(Boolean.class)) {
					params[i] = args[i].getAsBool();
				}
			}
		}
		return params;
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		// The cast assumes the runtime passes the FileUnzipperContext that registered this
		// function.
		FileUnzipperContext unzipperContext = (FileUnzipperContext)context;
		try {
			T res = onCall(unzipperContext, convertArgs(args));
			if (res == null) {
				return null;
			} else if (res.getClass() == Boolean.class) {
				result = FREObject.newObject((boolean)(Boolean)res);
			} else if (res.getClass() == String.class) {
				result = FREObject.newObject((String)res);
			} else if (Integer.class.isInstance(res)) {
				result = FREObject.newObject((int)(Integer)res);
			} else if (Double.class.isInstance(res)) {
				result = FREObject.newObject((double)(Double)res);
			} else if (Number.class.isInstance(res)) {
				// Other numbers go through their text form, so a Long of 5 becomes the double 5.0.
				result = FREObject.newObject(Double.valueOf(res.toString()).doubleValue());
			}
		} catch (Exception e) {
			// Any exception, including a failed argument conversion, is printed and the call
			// returns null to the runtime.
			e.printStackTrace();
		}
		return result;
	}
	
	public String getName() {
		return name;
	}

	public abstract T onCall(FileUnzipperContext context, Object[] args) throws IllegalStateException, FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException;
}
