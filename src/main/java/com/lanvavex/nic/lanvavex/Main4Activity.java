/*
 * Contact screen. Two taps open other screens with a slide-in animation, and a third tap shows the
 * disclaimer as a dialog. The disclaimer label is built in code as underlined text, which replaces
 * whatever text the layout gives it.
 */
package com.lanvavex.nic.lanvavex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Contact us: the portal's address, the way to the registrar office contacts (Main5Activity) and
 * to the feedback form (Main7Activity), and the disclaimer.
 */
public class Main4Activity extends AppCompatActivity {
    TextView disclaimerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        this.setTitle("Civil Registration System Rajasthan");

        findViewById(R.id.officecontacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Main5Activity.class));
                // This must come right after startActivity so that the new screen uses these slide
                // animations instead of the default transition.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        findViewById(R.id.feedbackform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Main7Activity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        disclaimerText = findViewById(R.id.dis);
        disclaimerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PopupActivity is shown here as a Dialog. Its window gets a transparent
                // background so that only its own layout is visible, and it gets the
                // DialogAnimation style for showing and hiding.
                Dialog disclaimerPopup = new PopupActivity(Main4Activity.this);
                disclaimerPopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                disclaimerPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                disclaimerPopup.show();
            }
        });
        // The underline covers the whole word, from 0 to its length of 10 characters.
        SpannableString content = new SpannableString("Disclaimer");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        disclaimerText.setText(content);
    }
}
