package ru.aldera.hivetaxidriverapp.ribs.registration;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.ribs.registration.model.ValueRange;

/**
 * Holds the plate-mask choices and the selected one during registration.
 */
public final class RegNumState {
    List<ValueRange> regNumItems = new ArrayList<>();
    ValueRange selectedRegNum;
    int selectedIndex;

    final CarInfo2 store = new CarInfo2();
    /** The session the registration started in. */
    Object session;
    /** The id the server gave the registration request; step 4 confirms it. */
    int requestId;
    /**
     * Starts at zero for a new state.
     */
    int pendingCount = 0;
}
