package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.ArrayList;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;

/**
 * An event posted on the {@link HiveBus}: the fleet news articles.
 */
public final class BusWSCarFleetNews {
    public final ArrayList<WS_Article> result;

    public BusWSCarFleetNews(ArrayList<WS_Article> result) {
        this.result = result;
    }
}
