/*
 * Declares TinkoffRibUtils with no body, so it carries no state or behavior.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

class TinkoffRibUtils
