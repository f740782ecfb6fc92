/*
 * Marker type for models that views read; declares no members.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

interface RibModel
