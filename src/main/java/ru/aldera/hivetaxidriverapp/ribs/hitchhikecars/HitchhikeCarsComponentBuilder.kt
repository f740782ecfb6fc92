package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

interface HitchhikeCarsComponentBuilder {
    fun getBuilder(): HitchhikeCarsComponent.Builder
}
