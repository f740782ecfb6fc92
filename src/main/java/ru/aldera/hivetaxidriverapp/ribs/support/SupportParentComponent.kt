/*
 * Lets a parent component hand out builders for the support screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

interface SupportParentComponent {
	fun supportBuilder(): SupportBuilder.Builder
}
