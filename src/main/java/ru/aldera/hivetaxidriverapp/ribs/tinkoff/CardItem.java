package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import android.view.View;

import ru.tinkoff.acquiring.sdk.g_2;

/**
 * Pairs an SDK instance with the row view that shows it. Both are fixed at construction.
 */
final class CardItem {

    final g_2 acquiringSdk;
    final View rootView;

    CardItem(g_2 acquiringSdk, View rootView) {
        this.acquiringSdk = acquiringSdk;
        this.rootView = rootView;
    }
}
