/*
 * Declares ChatModule as an empty class; ChatFactory receives an instance of it.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

class ChatModule
