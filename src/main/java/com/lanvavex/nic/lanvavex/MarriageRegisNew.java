package com.lanvavex.nic.lanvavex;

import androidx.appcompat.app.AppCompatActivity;

public class MarriageRegisNew extends AppCompatActivity {
}
