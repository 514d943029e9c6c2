/*
 * Shows the report table layout and wires its floating action button to open BarChatExample. The
 * switch to that screen plays a custom slide animation.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ReportTblActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_tbl);


        FloatingActionButton fab = findViewById(R.id.fab);
        // The anonymous listener is created once and starts a new BarChatExample screen on each
        // tap.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),BarChatExample.class);
                startActivity(intent);
                // Called right after startActivity so the slide animations replace the default
                // transition for this launch.
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

    }

}
