/*
 * Base class for fragments of ActivityInitPin. Each one unregisters from the app's event bus
 * whenever its view is destroyed, and isBackHandled returns false unless a subclass overrides it.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import androidx.fragment.app.Fragment;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

/**
 * Base fragment hosted by {@link ActivityInitPin}.
 */
public class RibFragment extends Fragment
{
    ActivityInitPin getInitPinActivity()
    {
        return (ActivityInitPin)getActivity();
    }

    @Override
    public void onDestroyView() {
        ((AppComponent2) App.instance.getAppComponent()).eventBus().unregister(this);
        super.onDestroyView();
    }

    public boolean isBackHandled() {
        return false;
    }
}
