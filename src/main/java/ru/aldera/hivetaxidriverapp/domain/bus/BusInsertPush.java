package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.ribs.push.PushNews;

/**
 * An event posted on the {@link HiveBus} carrying a push news item to be inserted.
 */
public final class BusInsertPush {
    public BusInsertPush(PushNews modelObjPushNews) {
        // The news item is stored as given, so subscribers see the same object.
        this.modelObjPushNews = modelObjPushNews;
    }

    public final PushNews modelObjPushNews;
}
