/*
 * Declares an empty module class for the About screen, with no members.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

class AboutModule
