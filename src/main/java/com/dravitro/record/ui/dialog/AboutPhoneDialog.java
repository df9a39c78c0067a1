/*
 * Translucent dialog showing a phone number taken from its layout. Call dismisses it and starts a
 * direct call to that number.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dravitro.record.R;

/**
 * Shows the customer-service number; "call" dials it (AboutActivity has CALL_PHONE by then).
 */
public class AboutPhoneDialog extends Dialog {
    public AboutPhoneDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        setContentView(R.layout.about_phone_dialog);
        TextView phone = findViewById(R.id.phoneNum);
        findViewById(R.id.cancle).setOnClickListener(v -> dismiss());
        findViewById(R.id.call).setOnClickListener(v -> {
            dismiss();
            // ACTION_CALL dials at once and needs CALL_PHONE. The number is read from the text
            // view when the button is clicked.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText())));
        });
    }
}
