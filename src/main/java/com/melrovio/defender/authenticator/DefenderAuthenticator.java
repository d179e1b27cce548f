/*
 * Supplies the account-authenticator object that Android binds to through
 * DefenderAuthenticatorService. Every callback in it returns null, so it manages no accounts,
 * credentials, tokens or features of its own.
 */
package com.melrovio.defender.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class DefenderAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Constructs an {@code AbstractAccountAuthenticator} for the specified context.
     *
     * @param context The application context.
     */
    public DefenderAuthenticator(Context context) {
        // The base constructor keeps the context and builds the binder that getIBinder later hands
        // to the system. A null context makes it throw IllegalArgumentException.
        super(context);
    }

    /**
     * Returns null for any account type, token type or feature list, so a request to add an
     * account gets no result Bundle from here.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] requiredFeatures, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        return null;
    }

    /**
     * Returns null for any token type, so no auth token has a display label.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] features) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        return null;
    }
}
