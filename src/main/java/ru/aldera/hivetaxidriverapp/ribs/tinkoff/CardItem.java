package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import android.view.View;

import ru.tinkoff.acquiring.sdk.g_2;

/**
 * Pairs a saved card with the row's selection marker. Both are fixed at construction.
 */
final class CardItem {

    final g_2 card;
    final View selectedView;

    CardItem(g_2 card, View selectedView) {
        this.card = card;
        this.selectedView = selectedView;
    }
}
