/*
 * Lets a parent component hand out the builder that creates the order route screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

interface OrderRouteParentComponent {
	fun orderRouteBuilder(): OrderRouteBuilder.Builder
}
