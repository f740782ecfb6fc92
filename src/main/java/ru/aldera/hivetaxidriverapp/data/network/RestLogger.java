/*
 * Forwards each line produced by an OkHttp HttpLoggingInterceptor to Timber at debug level under
 * the tag "REST:".
 */
package ru.aldera.hivetaxidriverapp.data.network;

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

public final class RestLogger implements HttpLoggingInterceptor.Logger {

    public static final RestLogger INSTANCE = new RestLogger();

    @Override
    public final void log(String message) {
        Timber.tag("REST:").d(message);
    }

    private RestLogger() {
    }
}
