/*
 * Reads a single attribution id from another app's content provider and returns it to AIR as a
 * string. If the query returns no cursor or the cursor has no rows, the result is an empty string.
 */
package com.miletro.utilities.functions;

import android.database.Cursor;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.miletro.utilities.UtilitiesExtension;

public class GetFacebookAttributionIdFunction implements FREFunction
{
    private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
    private static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject retVal = null;
        // Only the aid column is requested, and only the first row is read.
        final String [] projection = {ATTRIBUTION_ID_COLUMN_NAME};
        final Cursor c = freContext.getActivity().getContentResolver().query(
                ATTRIBUTION_ID_CONTENT_URI, projection, null, null, null);

        String attributionId = "";
        if (c != null) {
            if (c.moveToFirst()) {
                attributionId = c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
            }
            // The cursor is closed once read, whether or not a row was found.
            c.close();
        }

        try
        {
            UtilitiesExtension.Log("Facebook attribution id: " + attributionId);
            // A wrong-thread failure leaves null as the returned value.
            retVal = FREObject.newObject(attributionId);
        }
        catch (FREWrongThreadException exception){
            exception.printStackTrace();
        }

        return retVal;
    }
}
