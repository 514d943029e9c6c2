/*
 * Activity that only sets the activity_listviewexmp layout on creation; it adds no handlers or
 * state.
 */
package com.lanvavex.nic.lanvavex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class listviewexmp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewexmp);



    }
}
