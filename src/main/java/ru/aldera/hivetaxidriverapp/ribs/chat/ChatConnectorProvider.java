/*
 * Dagger factory that builds a new WsChatConnector on every get(); the chat module is checked for
 * null but not otherwise used.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat;

import java.util.Objects;

import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector;

public final class ChatConnectorProvider implements dagger.internal.Factory<WsChatConnector> {
    private final ChatModule module;

    public ChatConnectorProvider(ChatModule chatModule) {
        this.module = chatModule;
    }

    @Override
    public WsChatConnector get() {
        Objects.requireNonNull(this.module);
        return new WsChatConnector();
    }
}
