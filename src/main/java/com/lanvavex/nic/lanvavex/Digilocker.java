package com.lanvavex.nic.lanvavex;

import androidx.appcompat.app.AppCompatActivity;

public class Digilocker extends AppCompatActivity {
}
