/*
 * Support screen component contract; its Dagger builder takes no inputs before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import dagger.Subcomponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface SupportBuilder	: RibComponent<SupportInteractor> {

	@Subcomponent.Builder
	interface Builder {
		fun build(): SupportBuilder
	}

}
