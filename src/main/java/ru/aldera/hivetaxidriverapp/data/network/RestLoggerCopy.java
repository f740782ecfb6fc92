package ru.aldera.hivetaxidriverapp.data.network;

public final class RestLoggerCopy implements i.q0.a.b {

    public static final RestLoggerCopy INSTANCE = new RestLoggerCopy();

    @Override
    public final void a(String message) {
        // Every message is sent to the log under the "REST:" tag.
        l.a.a.e("REST:").a(message);
    }

    private RestLoggerCopy() {
    }
}
