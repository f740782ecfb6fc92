/*
 * An empty class for the debug screen's module.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

class DebugModule
