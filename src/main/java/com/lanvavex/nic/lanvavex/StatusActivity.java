package com.lanvavex.nic.lanvavex;

import androidx.appcompat.app.AppCompatActivity;

public class StatusActivity extends AppCompatActivity {
}
