/*
 * Runs the second registration screen. Here the driver picks brand, model, color and body type on
 * list screens opened by the activity, picks a year from a spinner, and types a registration
 * number under a chosen mask. All choices live in the activity's shared state. Each screen switch
 * first copies the typed number into that store, and onResume repaints every field from it. The
 * nextMode argument names one follow-up action to run on resume or after a year pick, and -1 means
 * none. The number field uses a custom keyboard picked from the mask slot under the cursor, and
 * the send button's color shows whether every value is filled.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.adapters.HeaderColorAdapter;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.ValueRange;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskWatcher;

public final class FRegStep2 extends BaseFragment {
    @BindView(R.id.activity_image_flag)
    ImageView activityImageFlag;
    @BindView(R.id.activity_keyboardview)
    LinearLayout activityKeyboardview;
    @BindView(R.id.activity_reg_num_image)
    ImageView activityRegNumImage;
    @BindView(R.id.blok_edit_click)
    LinearLayout blokEditClick;
    @BindView(R.id.image_flag)
    ImageView image_flag;
    @BindView(R.id.send_step_two_button)
    Button sendStepTwoButton;
    @BindView(R.id.step_two_body_types)
    TextView stepTwoBodyTypes;
    @BindView(R.id.step_two_brands)
    TextView stepTwoBrands;
    @BindView(R.id.step_two_colors)
    TextView stepTwoColors;
    @BindView(R.id.step_two_models)
    TextView stepTwoModels;
    @BindView(R.id.step_two_reg_num)
    EditText stepTwoRegNum;
    @BindView(R.id.step_two_scroll)
    ScrollView stepTwoScroll;
    @BindView(R.id.step_two_year)
    Spinner stepTwoYear;
    @BindView(R.id.text_step_two_reg_num)
    TextView textStepTwoRegNum;
    /**
     * Same object as the activity's state, so selections made on other screens show up here on
     * resume. selectedRegNum holds the chosen mask and store holds the collected values.
     */
    private RegNumState registrationState;
    /**
     * Created on first use by scrollToBottom and reused after that. It is cancelled in
     * onDestroyView.
     */
    private CountDownTimer scrollTimer;
    private boolean focusRequested = false;
    private KeyboardHelper keyboardHelper;
    private ArrayList<String> yearList;
    /**
     * Keyboard XML resource id currently shown. showKeyboard compares it with R.xml.number_kbd to
     * decide which layout comes next.
     */
    private int keyboardMode;
    /**
     * Pending action; -1 means none. Values 5 and 6 are handled in onResume, and 4 also chains
     * from a year pick. Any other value is passed to openStep.
     */
    private int nextMode = -1;
    /**
     * Copied from selectedRegNum.format. '#' marks a digit slot, and any other character selects
     * the mask's letter keyboard.
     */
    private String regNumMask;
    /**
     * Kept so the old watcher can be removed before a new mask attaches its own; otherwise two
     * watchers would both rewrite the same text.
     */
    private MaskWatcher regNumWatcher;

    /**
     * Returns true only when it opened the mask dialog, which needs an empty field and no chosen
     * mask, so callers stop there. In every other case, including an empty field with a mask
     * already chosen, it reapplies the mask and returns false.
     */
    private boolean showNumberInputIfEmpty() {
        if (this.stepTwoRegNum.getText().toString().length() == 0 && this.registrationState.selectedRegNum == null) {
            new RegNumMaskDialog((ActivityRegistration) getActivity()).showMaskDialog();
            return true;
        }
        applyRegNumState();
        return false;
    }

    /**
     * Does nothing until a mask is chosen. minLength and maxLength are read as image resource ids
     * here, and a value of 0 or less leaves that image unchanged.
     */
    private void applyRegNumState() {
        if (this.registrationState.selectedRegNum != null) {
            regNumMask = this.registrationState.selectedRegNum.format;
            if (this.regNumWatcher != null) {
                this.stepTwoRegNum.removeTextChangedListener(this.regNumWatcher);
            }
            this.regNumWatcher = new MaskWatcher(this.regNumMask);
            this.stepTwoRegNum.addTextChangedListener(this.regNumWatcher);
            if (this.registrationState.selectedRegNum.minLength > 0) {
                this.image_flag.setImageResource(this.registrationState.selectedRegNum.minLength);
                this.activityImageFlag.setImageResource(this.registrationState.selectedRegNum.minLength);
            }
            if (this.registrationState.selectedRegNum.maxLength > 0) {
                this.activityRegNumImage.setImageResource(this.registrationState.selectedRegNum.maxLength);
            }
            // Must run after regNumMask is set, because showKeyboardAt reads it.
            updateKeyboardForCursor();
            // sample hint built from the mask: digit slots become '5', letter slots become 'A'
            String hint = this.registrationState.selectedRegNum.format.replace("#", "5").replace("U", "A");
            // For a mask "U###UU" the hint becomes "A555AA".
            this.stepTwoRegNum.setHint(hint);
            this.image_flag.setVisibility(View.VISIBLE);
            this.blokEditClick.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the typed number before handing over, because onResume repaints the field from the
     * store on return. The click handlers pass 1 for brands, 2 for models, 3 for colors and 4 for
     * body types.
     */
    private void openStep(int modeStep) {
        this.registrationState.store.regNum = this.stepTwoRegNum.getText().toString();
        ActivityRegistration activity = (ActivityRegistration) requireActivity();
        if (activity.isFinishing()) {
            return;
        }
        activity.showListData(modeStep);
    }

    /**
     * Also writes the current text into store.regNum, so every completeness check keeps the store
     * in sync. An empty number counts as missing.
     */
    private boolean isStepComplete() {
        this.registrationState.store.regNum = this.stepTwoRegNum.getText().toString();
        return this.registrationState.store.brand != null &&
                this.registrationState.store.model != null &&
                this.registrationState.store.color != null &&
                this.registrationState.store.bodyType != null &&
                this.registrationState.store.year != null &&
                this.registrationState.store.regNum != null &&
                !"".equals(this.registrationState.store.regNum);
    }

    public void showError(String error) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.step_two_reg_num)
    void initEdit() {
        this.showNumberInputIfEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs non-null arguments, because nextMode and reqFocus are read from them.
        this.nextMode = getArguments().getInt("nextMode");
        this.focusRequested = getArguments().getBoolean("reqFocus");
        this.registrationState = ((ActivityRegistration) getActivity()).state;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_reg_step_2, container, false);
        ButterKnife.bind(this, rootView);
        // Position 0 of the year list is a prompt label, followed by 117 years counting down. With
        // current year Y, position 1 holds Y and position 117 holds Y - 116.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.yearList = new ArrayList<>();
        this.yearList.add(getResources().getString(R.string.reg_select_year));
        for (int i = 0; i < 117; i++) {
            this.yearList.add(String.valueOf(currentYear - i));
        }
        int labelColor = ContextCompat.getColor(getActivity(), R.color.night_text_secondary);
        ActivityRegistration activity = (ActivityRegistration) getActivity();
        ArrayAdapter<String> yearDataAdapter = new HeaderColorAdapter(activity, android.R.layout.simple_spinner_item, this.yearList, labelColor);
        yearDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.stepTwoYear.setAdapter(yearDataAdapter);
        this.stepTwoYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, so it never becomes a stored year.
                if (position != 0) {
                    FRegStep2.this.registrationState.store.year = (String) FRegStep2.this.yearList.get(position);
                    // A pending mode 4, set by the Done action or openYearPicker, goes straight on
                    // to openStep(4) once a year is picked. Any real pick then clears the pending
                    // mode.
                    if (FRegStep2.this.nextMode == 4) {
                        FRegStep2.this.openStep(4);
                    }
                    FRegStep2.this.nextMode = -1;
                    FRegStep2.this.sendStepTwoButton.setBackgroundResource(FRegStep2.this.isStepComplete() ? R.color.login_separator : R.color.bg_disabled_night);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        stepTwoRegNum.setOnEditorActionListener(new EditorActionHandler(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (this.scrollTimer != null) {
            this.scrollTimer.cancel();
        }
        requireActivity().getWindow().setSoftInputMode(32);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper exists only once a mask has been applied, hence the null check.
        if (this.keyboardHelper != null) {
            this.keyboardHelper.hideKeyboardView();
        }
        this.registrationState.store.regNum = this.stepTwoRegNum.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the mask watcher before the setText below, so the restored text passes
        // through the current mask.
        applyRegNumState();
        String str = "";
        this.stepTwoBrands.setText(this.registrationState.store.brand != null ? this.registrationState.store.brand.value : str);
        this.stepTwoModels.setText(this.registrationState.store.model != null ? this.registrationState.store.model.value : str);
        this.stepTwoColors.setText(this.registrationState.store.color != null ? this.registrationState.store.color.value : str);
        this.stepTwoBodyTypes.setText(this.registrationState.store.bodyType != null ? this.registrationState.store.bodyType.value : str);
        String year = this.registrationState.store.year;
        if (year != null) {
            // Reselecting the saved year can fire the spinner listener, which stores the year
            // again and may run a pending mode 4.
            this.stepTwoYear.setSelection(this.yearList.indexOf(year));
        }
        EditText editText = this.stepTwoRegNum;
        editText.setText(this.registrationState.store.regNum == null ? "" : this.registrationState.store.regNum);
        textStepTwoRegNum.setText(this.registrationState.store.regNum != null ? this.registrationState.store.regNum : str);
        this.sendStepTwoButton.setBackgroundResource(isStepComplete() ? R.color.login_separator : R.color.bg_disabled_night);
        // One-shot: reqFocus is honored on the first resume only.
        if (this.focusRequested) {
            this.stepTwoRegNum.requestFocus();
            this.focusRequested = false;
        }
        if (this.nextMode == -1) {
            return;
        }
        // Mode 5 focuses the number field, or opens the mask dialog first. Mode 6 only scrolls,
        // and any other mode opens that list screen.
        switch (this.nextMode) {
            case 5:
                if (!showNumberInputIfEmpty()) {
                    this.stepTwoRegNum.requestFocus();
                    scrollToBottom();
                    break;
                }
                // Returns without clearing nextMode, so mode 5 is tried again on the next resume
                // after the mask dialog.
                return;
            case 6:
                scrollToBottom();
                break;
            default:
                openStep(nextMode);
                break;
        }
        this.nextMode = -1;
    }

    @OnClick({R.id.step_two_body_types_frame})
    void onStepTwoBodyTypesFrame() {
        openStep(4);
    }

    @OnClick(R.id.step_two_brands_frame)
    void onStepTwoBrandsFrame() {
        openStep(1);
    }

    @OnClick({R.id.step_two_colors_frame})
    void onStepTwoColorsFrame() {
        openStep(3);
    }

    @OnClick({R.id.step_two_models_frame})
    void onStepTwoModelsFrame() {
        // The model list is refused until a brand is chosen.
        if (this.registrationState.store.brand == null) {
            showError(getResources().getString(R.string.error_brand));
        } else {
            openStep(2);
        }
    }

    /**
     * Picks the keyboard for the slot of the last typed character, or slot 0 when the field is
     * empty. With mask "U###UU" and text "A12" it checks slot 2, finds '#', and shows the digit
     * keyboard.
     */
    void updateKeyboardForCursor() {
        int cur = this.stepTwoRegNum.getText().length();
        if (cur == 0) {
            showKeyboardAt(0);
        } else {
            showKeyboardAt(cur - 1);
        }
    }

    /**
     * Done opens the year spinner and sets mode 4, so the next year pick leads to openStep(4).
     * Returning false lets the default Done handling run as well.
     */
    public boolean onRegNumEditorAction(TextView view, int actionId, KeyEvent e) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.stepTwoYear.performClick();
            this.nextMode = 4;
            if (isStepComplete()) {
                this.sendStepTwoButton.setBackgroundResource(R.color.login_separator);
            } else {
                this.sendStepTwoButton.setBackgroundResource(R.color.bg_disabled_night);
            }
        }
        return false;
    }

    // toggles between the digit keyboard and the mask's letter keyboard
    void showKeyboard() {
        int resId;
        ValueRange regNum = this.registrationState.selectedRegNum;
        // The digit keyboard switches to the letter keyboard held in regNum.count. Any other mode,
        // including the initial 0, switches to the digit keyboard.
        if (this.keyboardMode == R.xml.number_kbd) {
            resId = regNum.count;
        } else {
            resId = R.xml.number_kbd;
        }
        this.keyboardMode = resId;
        // A new helper is built on every switch and bound to the number field, replacing the
        // previous one.
        this.keyboardHelper = new KeyboardHelper(this, R.id.keyboardview, resId, regNumMask);
        this.keyboardHelper.bindToEditText(R.id.step_two_reg_num);
    }

    @OnClick({R.id.send_step_two_button})
    void sendStepTwoButton() {
        // First checks that all values are present, then that the number's length equals the mask
        // length, e.g. 6 characters for "U###UU". It reads selectedRegNum.format, so it relies on
        // a mask having been chosen.
        if (isStepComplete()) {
            if (requireActivity().isFinishing()) {
                return;
            }
            if (this.registrationState.selectedRegNum.format.length() != stepTwoRegNum.getText().length()) {
                showError(getResources().getString(R.string.error_reg_num_avto));
                return;
            }
            ((ActivityRegistration) requireActivity()).showStep3();
        } else {
            this.sendStepTwoButton.setBackgroundResource(R.color.bg_disabled_night);
            showError(getResources().getString(R.string.error_count_edit));
        }
    }

    @OnClick({R.id.image_flag, R.id.blok_edit_click, R.id.activity_reg_num_image, R.id.activity_image_flag})
    void setNewMask() {
        // Clears the text first, so an old number is not kept under a new mask.
        this.stepTwoRegNum.setText("");
        new RegNumMaskDialog((ActivityRegistration) getActivity()).showMaskDialog();
    }

    // picks the keyboard matching the mask slot at the given position ('#' is a digit)
    void showKeyboardAt(int position) {
        int resId;
        ValueRange regNum = this.registrationState.selectedRegNum;
        // For mask "U###UU", position 0 gives the letter keyboard from regNum.count, and positions
        // 1 to 3 give R.xml.number_kbd.
        if ("#".equals(String.valueOf(this.regNumMask.charAt(position)))) {
            resId = R.xml.number_kbd;
        } else {
            resId = regNum.count;
        }
        this.keyboardMode = resId;
        this.keyboardHelper = new KeyboardHelper(this, R.id.keyboardview, resId, this.regNumMask);
        this.keyboardHelper.bindToEditText(R.id.step_two_reg_num);
    }

    /**
     * Opens the spinner and sets mode 4, so a chosen year leads on to openStep(4).
     */
    void openYearPicker() {
        this.stepTwoYear.performClick();
        this.nextMode = 4;
    }

    /**
     * Scrolls 1000 pixels down after 200 ms. A second call before that cancels and restarts the
     * delay, so rapid calls produce one scroll.
     */
    void scrollToBottom() {
        if (this.scrollTimer != null) {
            this.scrollTimer.cancel();
            this.scrollTimer.start();
        } else {
            this.scrollTimer = new CountDownTimer(200L, 100L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    FRegStep2.this.stepTwoScroll.scrollBy(0, 1000);
                }
            };
            this.scrollTimer.start();
        }
    }
}
