/*
 * Orders ServerError objects by their time field in descending order, using one shared stateless
 * instance.
 */
package ru.aldera.hivetaxidriverapp.utils;

import java.util.Comparator;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

public final class ServerErrorTimeComparator implements Comparator {
    public static final ServerErrorTimeComparator INSTANCE = new ServerErrorTimeComparator();

    private ServerErrorTimeComparator() {
    }

    // Newest errors first
    @Override
    public final int compare(Object a, Object b) {
        ServerError priorityA = (ServerError) a;
        ServerError priorityB = (ServerError) b;

        // Equal times give 0. Otherwise, for times 5 and 3, the entry with time 5 gets -1 and
        // sorts first.
        return priorityA.time.equals(priorityB.time) ? 0 : priorityA.time > priorityB.time ? -1 : 1;
    }
}
