package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base fragment for the registration steps: toasts and the progress bar of {@link ActivityRegistration}.
 */
public class BaseFragment extends Fragment {

    /**
     * requireContext throws when the fragment is detached, so these toasts must be shown only
     * while it is attached.
     */
    public void showToast(int res) {
        Toast.makeText(requireContext(), res, Toast.LENGTH_LONG).show();
    }

    public void showToastText(String text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show();
    }

    void hideProgress() {
        ActivityRegistration reg = (ActivityRegistration) getActivity();

        // Hiding, like showProgress, checks only that the activity exists.
        if (reg == null)
            return;

        reg.vProgressBar.setVisibility(View.GONE);
    }

    void showProgress() {
        ActivityRegistration reg = (ActivityRegistration) getActivity();

        if (reg == null)
            return;

        reg.vProgressBar.setVisibility(View.VISIBLE);
    }
}
