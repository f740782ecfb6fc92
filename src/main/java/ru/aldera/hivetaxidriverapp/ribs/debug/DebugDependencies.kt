/*
 * Gives parent components access to the debug screen's builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

interface DebugDependencies {

    fun debugBuilder(): DebugBuilder.Builder

}
