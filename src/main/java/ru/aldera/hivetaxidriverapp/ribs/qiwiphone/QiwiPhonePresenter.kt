/*
 * Actions the phone view sends to its interactor, which implements all three.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface QiwiPhonePresenter : RibModel {

    fun close()

    fun openTutorial(videoId: String)

    fun onPhoneSelected(phone: String, amount: Long, phoneNumbers: List<String>)
}
