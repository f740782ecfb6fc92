/*
 * Dagger factory that checks its module is non-null, then builds a new HiveBus on every get call
 * without using the module.
 */
package ru.aldera.hivetaxidriverapp.di.modules;

import java.util.Objects;

import dagger.internal.Factory;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class BusProvider implements Factory<HiveBus> {
    private final InteractorModule interactorModule;

    public BusProvider(InteractorModule interactorModule) {
        this.interactorModule = interactorModule;
    }

    @Override
    public HiveBus get() {
        Objects.requireNonNull(interactorModule);
        return new HiveBus();
    }
}
