/*
 * Returns the part before the first @ of the first non-blank account name of type com.google. It
 * returns an empty string when there is no such name, or null when any step throws, for example
 * with no activity.
 */
package com.miletro.anes.accountinfo.functions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetUserAccountNameFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject defaultNameObject = null;

        try {
            Activity activity = context.getActivity();
            Context applicationContext = activity.getApplicationContext();
            AccountManager accountManager = AccountManager.get(applicationContext);

            Account[] accounts = accountManager.getAccountsByType("com.google");

            // Stays empty when there are no accounts or only blank names, so the script gets ""
            // rather than null.
            String defaultName = "";
            for (Account account : accounts) {
                if(account.name == null || account.name.trim().equals("")) {
                    continue;
                }
                // Keeps the text before the first @; a name without @ is kept whole.
                defaultName = account.name.split("@")[0];
                break;
            }

            defaultNameObject = FREObject.newObject(defaultName);
        } catch (Exception e) {
            Log.w("Defaul Account Name", e);
        }
        return defaultNameObject;
    }

}
