/*
 * Empty class with no members; the success rib takes nothing from it.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

class QiwiSuccessModule {
}
