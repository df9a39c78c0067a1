package com.dravitro.record.commmon.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows a clear icon next to an input while it holds text; tapping the icon empties the input.
 */
public class EditTextClearTools {

    public static void addclerListener(final EditText editText, final ImageView delImg) {
        delImg.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                delImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        delImg.setOnClickListener(v -> editText.setText(""));
    }
}
