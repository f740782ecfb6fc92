/*
 * Holds one stand shown in a list; the id and name are fixed at construction, while the comment,
 * address and selection flag may be reassigned in place.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StandItem {

    public final long standId;
    @NonNull
    public final String name;
    @Nullable
    public String comment;
    @NonNull
    public String address;
    public boolean selected;

    public StandItem(long standId, @NonNull String name, @Nullable String comment, @NonNull String address, boolean selected) {
        this.standId = standId;
        this.name = name;
        this.comment = comment;
        this.address = address;
        this.selected = selected;
    }

}
