/*
 * Lets a parent component hand out taximeter component builders.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

interface TaximeterParentComponent {
	fun taximeterBuilder(): TaximeterComponent.TaximeterComponentBuilder
}
