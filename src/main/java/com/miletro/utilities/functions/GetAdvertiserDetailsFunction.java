/*
 * Looks up the advertising id off the caller's thread and reports it as an asynchronous status
 * event rather than a return value. call starts an AsyncTask with the activity. doInBackground
 * queries AdvertisingIdClient and packs either JSON or the error into a TrackingResult, and
 * onPostExecute dispatches that result as code and level.
 */
package com.miletro.utilities.functions;

import android.content.Context;
import android.os.AsyncTask;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.miletro.utilities.Constants;
import com.miletro.utilities.UtilitiesExtension;

import org.json.JSONObject;

public class GetAdvertiserDetailsFunction implements FREFunction
{

    public FREObject call(FREContext freContext, FREObject[] args)
    {
        AdvertiserTrackingAsyncTask asyncTask = new AdvertiserTrackingAsyncTask(freContext);
        asyncTask.execute(freContext.getActivity());
        // Always returns null. The caller must listen for a status event with code
        // ADVERTISER_TRACKING or UTILITIES_ERROR.
        return null;
    }

    private class AdvertiserTrackingAsyncTask extends AsyncTask<Context, Void, TrackingResult>
    {
        private final FREContext freContext;

        public AdvertiserTrackingAsyncTask(FREContext freContext)
        {
            super();
            this.freContext = freContext;
        }

        protected TrackingResult doInBackground(Context... params)
        {
            return sendAdvertiserTrackingDetails(params[0]);
        }

        private TrackingResult sendAdvertiserTrackingDetails(Context context)
        {
            TrackingResult trackingResult;

            try
            {
                // This call blocks and throws on the main thread, so it must stay inside
                // doInBackground.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

                JSONObject json = new JSONObject();
                json.put(Constants.ADVERTISER_ID_KEY, adInfo.getId());
                // The enabled flag is the inverse of limit-ad-tracking, so a user who limits
                // tracking yields false.
                json.put(Constants.ADVERTISER_ENABLED_KEY, !adInfo.isLimitAdTrackingEnabled());

                UtilitiesExtension.Log("Advertiser details: " + json.toString());
                trackingResult = new TrackingResult(Constants.ADVERTISER_TRACKING_CODE,
                        json.toString());
            }
            catch (Exception e) {
                UtilitiesExtension.Log("Advertiser details error: " + e.toString());
                // Any exception becomes an error event whose level is the exception text.
                trackingResult = new TrackingResult(Constants.UTILITIES_ERROR_CODE,
                        e.toString());
            }
            return trackingResult;
        }

        protected void onPostExecute(TrackingResult result)
        {
            // Runs on the main thread; the level slot carries either the JSON or the error text.
            freContext.dispatchStatusEventAsync(result.getCode(), result.getLevel());
        }
    }

    private class TrackingResult
    {
        private String code;
        private String level;

        public TrackingResult(String code, String level)
        {
            this.code = code;
            this.level = level;
        }

        public String getCode()
        {
            return code;
        }

        public String getLevel()
        {
            return level;
        }
    }

}
