package ru.aldera.hivetaxidriverapp.data.network;

public final class RestLogger implements i.q0.a.b {

    public static final RestLogger INSTANCE = new RestLogger();

    @Override
    public final void a(String message) {
        // Every message is sent to the log under the "REST:" tag.
        l.a.a.e("REST:").a(message);
    }

    private RestLogger() {
    }
}
