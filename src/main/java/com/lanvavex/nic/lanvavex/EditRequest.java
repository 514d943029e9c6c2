/*
 * Fragment that only inflates the editrequest layout; when the activity is created, it keeps
 * references to the hosting activity and that activity's intent.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class EditRequest extends Fragment {

    private FragmentActivity mFrgAct;
    private Intent mIntent;


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mFrgAct = this.getActivity();
        mIntent = mFrgAct.getIntent();
        System.out.println("Root=" + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root gets no layout params at inflate time; the fragment
        // manager adds the returned view to the container itself.
        return inflater.inflate(R.layout.editrequest, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }


}
