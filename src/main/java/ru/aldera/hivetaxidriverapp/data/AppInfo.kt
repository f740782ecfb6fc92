/*
 * Holds an app's uid, package name, name and enabled flag as read-only values.
 */
package ru.aldera.hivetaxidriverapp.data

class AppInfo(val uid: Int, val packageName: String, val name: String, val enabled: Boolean)
