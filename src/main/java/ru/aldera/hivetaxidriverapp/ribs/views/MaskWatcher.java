package ru.aldera.hivetaxidriverapp.ribs.views;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.ParseException;

public final class MaskWatcher implements TextWatcher {

    private String mask;
    String lastText = "";

    public MaskWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String newMask = mask;
        String newS = s.toString();
        if (newS.equals(lastText)) {
            return;
        }
        try {
            MaskFormatter maskFormatter = new MaskFormatter(newMask);
            maskFormatter.setPlaceholderCharacter('\u0001');
            String result = maskFormatter.valueToString(newS);
            try {
                // cut the text at the first placeholder and drop a trailing mask literal
                result = result.substring(0, result.indexOf('\u0001'));
                char[] resultArray = result.toCharArray();
                if (resultArray[resultArray.length - 1] == newMask.charAt(result.length() - 1)) {
                    result = result.substring(0, result.length() - 1);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            lastText = result;
            s.replace(0, s.length(), result);
        } catch (ParseException excF) {
            excF.printStackTrace();
            int errorOffset = excF.getErrorOffset();
            newS = String.format("%s%s", newS.substring(0, errorOffset), newS.substring(errorOffset + 1));
            s.replace(0, s.length(), newS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
