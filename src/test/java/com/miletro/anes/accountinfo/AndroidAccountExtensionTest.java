/*
 * Runs the account-info extension through Air against Robolectric's account manager and build
 * fields, and checks the email, user name, OS version and device name its functions return. Each
 * test makes its context with Air.context, so the extension is initialized and has an activity
 * before any call by name.
 */
package com.miletro.anes.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;

import com.adobe.fre.FREContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class AndroidAccountExtensionTest {

    @Test
    public void answersTheFirstGoogleAccountAndTheDevice() throws Exception {
        // Accounts are added through the shadow of the AccountManager that the application gets.
        // The account of type com.example comes first, so the expected answer shows that the first
        // account of type com.google is picked and other types are skipped.
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("other@example.org", "com.example"));
        shadowOf(accounts).addAccount(new Account("player.one@example.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("player.two@example.com", "com.google"));
        AndroidAccountExtension extension = new AndroidAccountExtension();
        FREContext context = Air.context(extension, "");

        assertEquals("player.one@example.com", Air.call(context, "getDefaulEmail").getAsString());
        assertEquals("player.one", Air.call(context, "getUserName").getAsString());
        assertEquals(Build.VERSION.RELEASE, Air.call(context, "getOSVersion").getAsString());
        // createContext with the same type must hand back the context that Air.context already
        // made, not a new one.
        assertSame(context, extension.createContext(""));
    }

    @Test
    public void withoutAGoogleAccountEmailAndNameAreEmpty() throws Exception {
        FREContext context = Air.context(new AndroidAccountExtension(), "");

        assertEquals("", Air.call(context, "getDefaulEmail").getAsString());
        assertEquals("", Air.call(context, "getUserName").getAsString());
    }

    @Test
    public void deviceNameNamesTheMakerOnce() throws Exception {
        FREContext context = Air.context(new AndroidAccountExtension(), "");
        // The manufacturer stays acme for both checks and only the model changes. A model that
        // already starts with the maker still gives Acme Z1, so the maker appears once and is
        // capitalized.
        ShadowBuild.setManufacturer("acme");

        ShadowBuild.setModel("Z1");
        assertEquals("Acme Z1", Air.call(context, "getDeviceName").getAsString());
        ShadowBuild.setModel("acme Z1");
        assertEquals("Acme Z1", Air.call(context, "getDeviceName").getAsString());
    }
}
