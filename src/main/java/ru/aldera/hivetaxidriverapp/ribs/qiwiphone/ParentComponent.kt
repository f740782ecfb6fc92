/*
 * Lets a parent rib's component hand out builders for the phone-selection component.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

interface ParentComponent {

    fun getQiwiPhoneBuilder(): QiwiPhoneComponent.Builder
}
