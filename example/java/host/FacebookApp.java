/*
 * Answers every query, whatever its uri, projection or selection, with a one-row cursor whose
 * single column aid holds attributionId. Device registers it under the Facebook attribution
 * authority for option facebook=. Insert, delete and update change nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The Facebook app's attribution id provider on the device, holding one id. */
public class FacebookApp extends ContentProvider {
    /**
     * Set by Device before registration. Because it is static, every instance returns the same id,
     * and null if it was never set.
     */
    static String attributionId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"aid"});
        cursor.addRow(new Object[] {attributionId});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
