package com.lanvavex.nic.lanvavex;

import androidx.appcompat.app.AppCompatActivity;

public class Main4Activity extends AppCompatActivity {
}
