/*
 * Empty class handed to the calls interactor factory.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

class CallsModule
