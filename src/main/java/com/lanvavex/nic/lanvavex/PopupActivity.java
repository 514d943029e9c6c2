/*
 * A dialog, not an activity, that shows the activity_popup layout with one button that dismisses
 * it. Its view is bound in onCreate, which Dialog runs on the first show(), so ok stays null until
 * the dialog has been shown.
 */
package com.lanvavex.nic.lanvavex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

public class PopupActivity extends Dialog {

    public Activity hostActivity;
    private final Context context;
    public Dialog parentDialog;
    public Button ok;
    private String header;

    public PopupActivity(@NonNull Context context) {
        super(context);
        this.context = context;
        header="";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
