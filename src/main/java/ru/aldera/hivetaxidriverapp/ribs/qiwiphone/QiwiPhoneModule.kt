/*
 * Empty class with no members; the phone rib takes nothing from it.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

class QiwiPhoneModule {


}
