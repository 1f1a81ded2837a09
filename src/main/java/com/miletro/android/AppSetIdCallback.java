package com.miletro.android;

/**
 * What AppSetIdProvider.getAppSetId tells its caller; Unity hands in the implementation.
 */
public interface AppSetIdCallback
{
    void onAppSetIdNotSupported();

    void onAppSetIdRetrieved(String id, int scope);
}
