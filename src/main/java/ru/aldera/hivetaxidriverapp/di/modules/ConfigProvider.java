/*
 * Dagger factory that checks its module is non-null, then returns a fresh AppConfig with empty
 * settings on every call.
 */
package ru.aldera.hivetaxidriverapp.di.modules;

import java.util.Objects;

import dagger.internal.Factory;

import ru.aldera.hivetaxidriverapp.data.AppConfig;

public final class ConfigProvider implements Factory<AppConfig> {
    private final DataModule dataModule;

    public ConfigProvider(DataModule dataModule) {
        this.dataModule = dataModule;
    }

    @Override
    public AppConfig get() {
        Objects.requireNonNull(dataModule);
        return new AppConfig();
    }
}
