/*
 * Callback contract the support view uses to report back presses.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface SupportListener	: RibModel {
	fun onBackClicked()
}
