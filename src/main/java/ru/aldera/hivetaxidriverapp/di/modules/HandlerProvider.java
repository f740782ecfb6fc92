/*
 * Dagger factory that checks its module is non-null, then returns a new WeakHandler bound to the
 * main looper, so posted work runs on the main thread.
 */
package ru.aldera.hivetaxidriverapp.di.modules;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;

import java.util.Objects;

import dagger.internal.Factory;

public final class HandlerProvider implements Factory<WeakHandler> {
    private final InteractorModule interactorModule;

    public HandlerProvider(InteractorModule interactorModule) {
        this.interactorModule = interactorModule;
    }

    @Override
    public WeakHandler get() {
        Objects.requireNonNull(interactorModule);
        return new WeakHandler(Looper.getMainLooper());
    }
}
