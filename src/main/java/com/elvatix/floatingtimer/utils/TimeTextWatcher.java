/*
 * Keeps an EditText showing an mm:ss value: each edit is reparsed through Time and written back
 * with the cursor at the end, so new digits land after the existing ones and shift the rest left.
 */
package com.elvatix.floatingtimer.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class TimeTextWatcher implements TextWatcher {
    private EditText target;

    public TimeTextWatcher(EditText target) {
        this.target = target;
        this.target.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor is moved to the end only when focus is gained, not when it is lost.
                if (!hasFocus) return;
                target.setSelection(target.getText().length());
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Time time = new Time(s.toString());
        String value = time.format();

        // The watcher is detached while it rewrites the text, since setText would otherwise call
        // onTextChanged again without end.
        this.target.removeTextChangedListener(this);
        this.target.setText(value);
        this.target.setSelection(value.length());
        this.target.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
