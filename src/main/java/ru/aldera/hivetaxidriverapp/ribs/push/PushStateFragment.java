package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * View-less fragment that holds the swipe list's pushes, so the list and the page share one
 * source. The pushes are read from the database when the fragment is created.
 */
public final class PushStateFragment extends Fragment {
    private PushDataSource state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = new PushDataSourceImpl();
    }

    public PushDataSource getState() {
        return state;
    }
}
