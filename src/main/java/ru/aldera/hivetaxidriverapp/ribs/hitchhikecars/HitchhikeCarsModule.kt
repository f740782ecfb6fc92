/*
 * An empty class handed to the factory; it holds no state.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

internal class HitchhikeCarsModule
