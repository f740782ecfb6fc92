/*
 * Filters the list of FRegListData as the user types. Each change passes the whole text to the
 * adapter's filter, and an empty text switches the field to the default background, while any
 * other text gives the enabled one.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.text.Editable;
import android.text.TextWatcher;

import ru.aldera.hivetaxidriverapp.demo.R;

class FilterTextWatcher implements TextWatcher
    {
        final FRegListData listData;

        FilterTextWatcher(FRegListData listData)
        {
            this.listData = listData;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if(s == null)
                return;

            listData.regEditFilter.setBackgroundResource(s.length() == 0 ? R.drawable.reg_text_field_default : R.drawable.reg_text_field_enabled);
            listData.adapter.filter(s.toString());
            // The padding is set after setBackgroundResource because a new background drawable
            // replaces the view's padding with its own.
            listData.regEditFilter.setPadding(20, 0, 0, 0);
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
