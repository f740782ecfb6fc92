/*
 * Empty Dagger module; it contributes no bindings to the graph.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import dagger.Module

@Module
class HitchhikeAddressesModule {
}
