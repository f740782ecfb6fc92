package ru.aldera.hivetaxidriverapp.ribs.about;

import java.util.Objects;

/**
 * Provider that makes a new AboutInteractorImpl per get() call; the module is only null-checked.
 */
public final class AboutInteractorProvider implements f.a.b {
    private final AboutModule module;

    public AboutInteractorProvider(AboutModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        AboutModule aboutModule = this.module;
        // Fails fast with NullPointerException if constructed with a null module.
        Objects.requireNonNull(aboutModule);
        return new AboutInteractorImpl();
    }
}
