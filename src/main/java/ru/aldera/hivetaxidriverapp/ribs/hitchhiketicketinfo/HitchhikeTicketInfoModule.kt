/*
 * Empty Dagger module listed by the component; it adds no bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import dagger.Module

@Module
class HitchhikeTicketInfoModule
