/*
 * Empty class whose instance the interactor factory only null-checks.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

class HitchhikeHistoryModule
