/*
 * Passes every HttpLoggingInterceptor line to Timber as a debug message tagged "REST:", using one
 * shared instance with a private constructor.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

public final class RestLoggerCopy implements HttpLoggingInterceptor.Logger {

    public static final RestLoggerCopy INSTANCE = new RestLoggerCopy();

    @Override
    public final void log(String message) {
        Timber.tag("REST:").d(message);
    }

    private RestLoggerCopy() {
    }
}
