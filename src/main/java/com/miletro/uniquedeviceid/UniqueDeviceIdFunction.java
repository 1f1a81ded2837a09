/*
 * Base for named AIR functions. It converts incoming FREObject arguments to Java values by
 * declared type, runs the subclass's onCall, and wraps the typed result back into an FREObject.
 * Subclasses supply a name, which UniqueDeviceIdContext uses as the map key, and optional argument
 * types.
 */
package com.miletro.uniquedeviceid;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public abstract class UniqueDeviceIdFunction<T> implements FREFunction
{
	/**
	 * convertArgs indexes this by argument position, so a call must pass no more arguments than
	 * there are declared types.
	 */
	private Class<?>[] argTypes;
	private String name;

	public UniqueDeviceIdFunction(String name, Class<?>... argTypes)
	{
		this.name = name;
		this.argTypes = argTypes;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		// This cast sits outside the try, so any ClassCastException reaches the caller rather than
		// yielding null.
		UniqueDeviceIdContext uniqueDeviceIdContext = (UniqueDeviceIdContext) context;
		FREObject result = null;
		try
		{
			T retval = onCall(uniqueDeviceIdContext, convertArgs(args));
			// A null result or any exception gives the caller null. A type other than Boolean,
			// String or Number also leaves result null.
			if (retval == null)
				return null;
			if (retval.getClass() == Boolean.class)
			{
				result = FREObject.newObject(((Boolean) retval).booleanValue());
			}
			else if (retval.getClass() == String.class)
			{
				result = FREObject.newObject((String) retval);
			}
			else if (Integer.class.isInstance(retval))
			{
				result = FREObject.newObject(((Integer) retval).intValue());
			}

			else if (Double.class.isInstance(retval)){
				result=FREObject.newObject(((Double)retval).doubleValue());
			}

			else if (Number.class.isInstance(retval))
			{
				result = FREObject.newObject(Double.valueOf(retval.toString()).doubleValue());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public String getName()
	{
		return name;
	}


	private Object[] convertArgs(FREObject[] args) throws IllegalStateException, FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException
	{
		if (args == null)
			return null;
		Object[] nargs = new Object[args.length];
		for (int i = 0; i < args.length; i++)
		{
			if (args[i] == null)
				nargs[i] = null;
			else
			{
				// A non-null argument whose declared type is none of these four stays null.
				if (argTypes[i] == String.class)
				{
					nargs[i] = args[i].getAsString();
				}
				else if (argTypes[i] == Integer.class)
				{
					nargs[i] = args[i].getAsInt();
				}
				else if (argTypes[i] == Double.class)
				{
					nargs[i] = args[i].getAsDouble();
				}
				else if (argTypes[i] == Boolean.class)
				{
					nargs[i] = args[i].getAsBool();
				}
			}
		}
		return nargs;
	}

	

	public abstract T onCall(UniqueDeviceIdContext context, Object[] args) throws IllegalStateException,
			FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException;


}
