/*
 * Declares an empty class that holds no state, members or provided values.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

class NewsModule
