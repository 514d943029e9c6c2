package com.lanvavex.nic.lanvavex;

import androidx.fragment.app.Fragment;

public class SaveOfficeLocationFragment extends Fragment {
}
