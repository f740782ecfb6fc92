/*
 * Shows a searchable list of car options for one registration choice and writes the picked option
 * into the registration activity's shared store. onCreate reads the mode argument and a reference
 * to that store, and onCreateView builds the response callback. onActivityCreated then sends the
 * request chosen by mode, and the fragment lifecycle calls it after onCreateView, so the callback
 * already exists. A successful response sets the toolbar title and fills the list, and a row click
 * records the choice and asks the activity to show the next step. Leaving the view resets the
 * toolbar title.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.ribs.registration.adapters.HighlightingFilterAdapter;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.Option;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.OptionsResponse;

public final class FRegListData extends BaseFragment {

    private static final String TAG = FRegListData.class.getName();
    /**
     * Taken once per fragment instance from the app component; onActivityCreated sends no request
     * when it is null.
     */
    private final HRApi hiveApi = ((AppComponent2) App.instance.getAppComponent()).getNetwork().getHiveApi();
    /**
     * Options from the last successful response; setupList hands them to the adapter.
     */
    private List<Option> items;
    /**
     * The choice this screen serves: 1 brand, 2 model, 3 color, 4 body type, as the switches below
     * use it. Any other value sends no request and sets no field.
     */
    private int mode;
    private Callback<OptionsResponse> callback;
    /**
     * The same object as the activity's state.store, so writes here are seen by the other steps
     * without copying back.
     */
    private CarInfo2 registrationData;

    @BindView(R.id.reg_list_search) ListView regListSearch;
    @BindView(R.id.reg_edit_filter) EditText regEditFilter;
    HighlightingFilterAdapter adapter = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_list_data, container, false);
        ButterKnife.bind(this, view);

        callback = new Callback<OptionsResponse>() {
            @Override
            public void onResponse(@NotNull retrofit2.Call<OptionsResponse> call, @NotNull Response<OptionsResponse> response) {
                // Retrofit gives a null body for a non-success HTTP code, and that case is
                // reported below as a server access error.
                OptionsResponse body = response.body();
                // A response that arrives after the fragment is hidden or gone is dropped before
                // any view or resource is touched.
                if (!isVisible())
                    return;
                hideProgress();
                if (body == null) {
                    showToast(R.string.central_server_access_error);
                    return;
                }
                // The server can report an error inside a normal body, and its message is shown to
                // the user as is.
                HRError error = body.error;
                if (error != null) {
                    Log.e(TAG, "initRegistration failed:" + error.code + " " + error.message);
                    showToastText(error.message);
                } else {
                    final List<Option> items = body.result;
                    // A missing activity means the fragment is detached, so the list is not built.
                    ActivityRegistration router = (ActivityRegistration) getActivity();
                    if (router == null)
                        return;
                    switch (mode) {
                        case 1:
                            router.setToolbarTitle(getResources().getString(R.string.reg_select_brand));
                            break;
                        case 2:
                            router.setToolbarTitle(getResources().getString(R.string.reg_select_model));
                            break;
                        case 3:
                            router.setToolbarTitle(getResources().getString(R.string.reg_select_color));
                            break;
                        case 4:
                            router.setToolbarTitle(getResources().getString(R.string.reg_select_type_of_body));
                            break;
                    }
                    // Assigned to the field before setupList, which reads it to build the adapter.
                    FRegListData.this.items = items;
                    setupList();
                }

            }

            @Override
            public void onFailure(@NotNull retrofit2.Call<OptionsResponse> call, @NotNull Throwable t) {
                hideProgress();
                showToast(R.string.central_server_access_error);
            }
        };

        return view;
    }

    private void setupList() {
        // A new adapter replaces any earlier one, so a second response rebuilds the list.
        adapter = new HighlightingFilterAdapter(requireContext(), android.R.layout.simple_list_item_1, items);
        regListSearch.setAdapter(adapter);
        regListSearch.setOnItemClickListener((adapterView, view1, i, l) -> {
            // The clicked option is read from the row view's tag, so the adapter must set each
            // row's tag to its Option.
            Option item = (Option) view1.getTag();
            // Each mode stores the choice in its own field and names the next step: brand leads to
            // 2, model to 3, color to 5 and body type to 6. An unknown mode leaves step at -1 and
            // changes no field.
            int step = -1;
            switch (mode) {
                case 1:
                    registrationData.brand = item;
                    step = 2;
                    break;
                case 2:
                    registrationData.model = item;
                    step = 3;
                    break;
                case 3:
                    registrationData.color = item;
                    step = 5;
                    break;
                case 4:
                    registrationData.bodyType = item;
                    step = 6;
                    break;
            }
            // The keyboard opened by the filter field is closed before the step changes.
            InputMethodManager inputManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            ((ActivityRegistration) requireActivity()).showStep2(step, false);
        });
        // Adds 20 pixels of left padding.
        regEditFilter.setPadding(20, 0, 0, 0);
        // Typing in the filter field drives the adapter's filtering through FilterTextWatcher,
        // which receives this fragment.
        regEditFilter.addTextChangedListener(new FilterTextWatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b;
        ActivityRegistration router = (ActivityRegistration) getActivity();
        if (getArguments() != null && router != null) {
            b = getArguments();
            // Arguments without a mode key give 0, which matches no case.
            mode = b.getInt("mode");
            // Nothing is set when the arguments or the activity are missing, so mode stays 0 and
            // registrationData stays null.
            registrationData = router.state.store;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback's response and failure paths hide the progress indicator again.
        showProgress();
        if (hiveApi == null)
            return;
        switch (mode) {
            case 1:
                hiveApi.initBrands().enqueue(callback);
                break;
            case 2:
                // Models depend on the brand picked in mode 1, so brand must already be set in the
                // store.
                hiveApi.initModels(registrationData.brand.id).enqueue(callback);
                break;
            case 3:
                hiveApi.initColors().enqueue(callback);
                break;
            case 4:
                hiveApi.initBodyTypes().enqueue(callback);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        ActivityRegistration router = (ActivityRegistration) getActivity();
        if (router != null) {
            // Replaces the title that the callback set with the general registration title when
            // the list is left.
            router.setToolbarTitle(getString(R.string.login_mod_reg));
        }
        super.onDestroyView();
    }

}
