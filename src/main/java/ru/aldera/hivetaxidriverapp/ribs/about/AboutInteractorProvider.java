/*
 * Dagger factory that builds a new AboutInteractorImpl on every get(); the held AboutModule is
 * only null-checked and never otherwise consulted.
 */
package ru.aldera.hivetaxidriverapp.ribs.about;

import dagger.internal.Factory;

import java.util.Objects;

public final class AboutInteractorProvider implements Factory<AboutInteractorImpl> {
    private final AboutModule module;

    public AboutInteractorProvider(AboutModule module) {
        this.module = module;
    }

    @Override
    public AboutInteractorImpl get() {
        AboutModule aboutModule = this.module;
        Objects.requireNonNull(aboutModule);
        return new AboutInteractorImpl();
    }
}
