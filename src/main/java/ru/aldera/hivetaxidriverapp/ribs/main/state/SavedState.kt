/*
 * Holds an optional state key paired with an optional saved Bundle.
 */
package ru.aldera.hivetaxidriverapp.ribs.main.state

import android.os.Bundle

class SavedState(val stateKey: String?, val bundle: Bundle?)
