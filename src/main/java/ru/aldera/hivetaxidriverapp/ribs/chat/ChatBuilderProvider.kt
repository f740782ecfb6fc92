/*
 * Exposes one method that hands callers a builder for the chat component.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

interface ChatBuilderProvider {

    fun chatBuilder(): ChatComponent.Builder
}
