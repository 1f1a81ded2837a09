/*
 * Answers ActionScript with the name of the device's first Google account that isn't blank, read
 * through AccountManager; with none it answers an empty string, and on any exception it logs a
 * warning and answers null.
 */
package com.miletro.anes.accountinfo.functions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetUserEmailFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // A context whose activity is unset throws here, which ends in the catch with null.
            AccountManager accountManager = AccountManager.get(context.getActivity().getApplicationContext());
            // A Google account's name is its address: the first non-blank one, else "".
            for (Account account : accountManager.getAccountsByType("com.google")) {
                if (account.name != null && !account.name.trim().isEmpty()) {
                    return FREObject.newObject(account.name);
                }
            }
            return FREObject.newObject("");
        } catch (Exception e) {
            Log.w("Default Account Email", e);
            return null;
        }
    }
}
