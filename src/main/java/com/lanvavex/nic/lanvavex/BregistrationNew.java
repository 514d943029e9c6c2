package com.lanvavex.nic.lanvavex;

import androidx.appcompat.app.AppCompatActivity;

public class BregistrationNew extends AppCompatActivity {
}
