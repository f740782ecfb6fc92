/*
 * Empty class with no members; the interactor factory only checks it is non-null.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

class TransferDependencies
