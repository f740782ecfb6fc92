/*
 * Replaces the system soft keyboard on registration step two with an in-app KeyboardView whose
 * keys edit the focused AppCompatEditText directly. The constructor loads the layout, wires the
 * key handler and hides the system keyboard for the window. bindToEditText then attaches focus,
 * click and touch listeners to each field that should use it. Key presses insert or delete at the
 * cursor. They use editTextPattern and the selected reg number mask to decide when FRegStep2
 * should show its keyboard, and then copy the text into textStepTwoRegNum.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

final class KeyboardHelper {
    private ActivityRegistration activity;
    private FRegStep2 step2;
    private KeyboardView keyboardView;

    KeyboardHelper(FRegStep2 step2, int resKeyboardView, int resKeyboard, final String editTextPattern) {
        this.step2 = step2;
        // step2 must already be attached to an ActivityRegistration, because its activity is cast
        // and searched for the keyboard view at once.
        activity = (ActivityRegistration) step2.getActivity();
        keyboardView = activity.findViewById(resKeyboardView);
        Keyboard keyboard = new Keyboard(activity, resKeyboard);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                View focusedView = activity.getWindow().getCurrentFocus();

                // Only a focused view whose class is exactly AppCompatEditText is edited. For a
                // subclass or any other view, a key press does nothing.
                if (focusedView != null && focusedView.getClass() == AppCompatEditText.class) {
                    AppCompatEditText actualEditText = (AppCompatEditText) focusedView;
                    Editable editable = actualEditText.getText();
                    // Inserts and deletes happen at this cursor position, not at the end of the
                    // text.
                    int start = actualEditText.getSelectionStart();

                    if (primaryCode == 55006) { // Clear button
                        if (editable != null) {
                            editable.clear();
                            step2.updateKeyboardForCursor();
                        }
                    } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        if (editable != null && start > 0) {
                            // For sourceId 974, one delete clears a seven-character text entirely.
                            // The return also skips copying the text into textStepTwoRegNum.
                            if (activity.state.selectedRegNum.sourceId == 974 && actualEditText.getText().length() == 7) {
                                editable.clear();
                                step2.updateKeyboardForCursor();
                                return;
                            } else {
                                // Removes the character before the cursor, e.g. "AB|C" becomes
                                // "A|C".
                                editable.delete(start - 1, start);

                                int length = editable.length();
                                if (length > 0)
                                    step2.showKeyboardAt(length);
                                else if (length == 0)
                                    step2.updateKeyboardForCursor();

                                // A '-' left at the end is removed as well, e.g. deleting at the
                                // end of "12-3" gives "12" rather than "12-". showKeyboardAt has
                                // already received the length of 3.
                                if (length > 0) {
                                    char symbol = editable.charAt(length - 1);
                                    if ("-".equals(String.valueOf(symbol))) {
                                        editable.delete(length - 1, length);
                                    }
                                }

                                // The trim drops spaces at either end. The cursor always ends
                                // after the last character, wherever it was before the delete.
                                actualEditText.setText(editable.toString().trim());
                                actualEditText.setSelection(actualEditText.getText().length());
                            }
                        } else {
                            // Delete with the cursor at position 0, or with no text, empties the
                            // field instead.
                            actualEditText.setText("");
                            actualEditText.setSelection(actualEditText.getText().length());
                        }
                    } else if (primaryCode == -3) { // Year Select Button
                        hideKeyboardView();
                        step2.openYearPicker();
                    } else {
                        // Any other code is taken as a character code, e.g. 65 inserts 'A'.
                        editable.insert(start, Character.toString((char) primaryCode));
                        int length = editable.length();
                        int maskLength = editTextPattern.length();
                        // The pattern character at index length is the one that follows the typed
                        // text. A '-' there calls showKeyboard, unless the pattern contains "#-#"
                        // or "U-U". A space leads to the branch below, e.g. with "## ### UU",
                        // typing the second character gives length 2, and charAt(2) is a space.
                        if (!editTextPattern.contains("#-#") && !editTextPattern.contains("U-U") && (length < maskLength) && ("-".equals(String.valueOf(editTextPattern.charAt(length))))) {
                            step2.showKeyboard();
                        } else if ((length < maskLength) && (" ".equals(String.valueOf(editTextPattern.charAt(length))))) {
                            boolean isCyrusRegNums = (activity.state.selectedRegNum.sourceId == 417);
                            String curCountryFormat = activity.state.selectedRegNum.format;
                            boolean isUUMask = "## ### UU".equals(curCountryFormat) || "## ### UUU".equals(curCountryFormat);
                            // In this case showKeyboard is skipped, and so is the copy into
                            // textStepTwoRegNum.
                            if (isCyrusRegNums && (length < 4) && isUUMask)
                                return;

                            // Skips showKeyboard only at these exact positions, e.g. sourceId 860
                            // with a ten-character mask after two characters have been typed.
                            boolean isTajikReg = (length == 2) && (maskLength == 10) && (activity.state.selectedRegNum.sourceId == 860);
                            boolean isTurkmReg = (length == 3) && (maskLength == 9) && (activity.state.selectedRegNum.sourceId == 980);
                            if (!isTajikReg && !isTurkmReg)
                                step2.showKeyboard();
                        }
                    }
                    // Copy the current text into the reg number field
                    step2.textStepTwoRegNum.setText(actualEditText.getText().toString());
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });

        //Disable standard keyboard
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Despite its name, this shows the custom keyboard: it scrolls step2 to the bottom, makes
     * activityKeyboardview visible, enables the key view and hides the system soft keyboard for
     * the given view.
     */
    private void hideKeyboard(View view) {
        step2.scrollToBottom();
        step2.activityKeyboardview.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides and disables the custom keyboard. It is used when a field loses focus and before the
     * year picker opens.
     */
    void hideKeyboardView() {
        step2.activityKeyboardview.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public void bindToEditText(int resEditText) {
        EditText editText = activity.findViewById(resEditText);
        // Gaining focus shows the custom keyboard and losing focus hides it. The click listener
        // covers a tap on a field that already has focus, which raises no focus change.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(v);
            } else {
                hideKeyboardView();
            }
        });

        editText.setOnClickListener(v -> {
            hideKeyboard(v);
        });

        // Disable soft input
        editText.setOnTouchListener(NoKeyboardTouchListener.INSTANCE);
        // The flag is added to the existing input type rather than replacing it.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }
}
