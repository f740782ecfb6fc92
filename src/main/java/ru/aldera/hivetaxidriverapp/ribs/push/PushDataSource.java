package ru.aldera.hivetaxidriverapp.ribs.push;

/**
 * The pushes a swipe list shows: their count, each one by position, and removing one. Each item
 * keeps whether its row is slid open.
 */
public abstract class PushDataSource {

    public abstract static class ItemState {
        public abstract long getId();

        /** The row's view type. */
        public abstract int getPosition();

        public abstract boolean isExpanded();

        public abstract void setExpanded(boolean isExpanded);
    }

    public abstract int size();

    public abstract ItemState getItem(int position);

    public abstract void removeAt(int position);
}
