/*
 * Screen for resetting an MPIN; onCreate only calls super and inflates the reset layout. The class
 * declares response key names, a WebServiceCall and a functionsforhelp instance, and state fields
 * for the captcha, mobile number, MPIN entries and progress flags. All of these keep their initial
 * values in the shown code: strings start empty and flags start false.
 */
package com.lanvavex.nic.lanvavex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ResetMpin extends AppCompatActivity {

    /**
     * Fixed key names, such as those for the captcha image data and captcha id, kept as constants
     * so each spelling is defined once.
     */
    private static final String NAME_CAP = "CaptchaB64";
    private static final String NAME_CAPID = "CaptchaId";
    private static final String TAG_StatusProfile = "status";

    private static final String TAG_Mobile_Aadhar = "Mobile_Aadhar";
    private static final String TAG_Block ="Block";
    private static final String TAG_RType="RType";
    private static final String TAG_TID ="TID";
    private static final String TAG_OldRunitAll ="OldRunitAll";
    private static final String TAG_Mobile = "Mobile";
    private static final String TAG_AuthToken = "AuthToken";
    private static final String TAG_Dso_Code = "Dso_Code";
    private static final String TAG_LBDCODE = "LBDCODE";
    private static final String TAG_Status = "Status";
    private static final String TAG_Message = "Message";
    private static final String TAG_RedirectString = "RedirectString";

    String captchaB64 = "";
    String captchaId ="";
    String mobileNumber = "";

    /**
     * Both helpers are created when the activity object is constructed, so they exist before
     * onCreate runs.
     */
    WebServiceCall webServiceCall = new WebServiceCall();
    functionsforhelp helperFunctions= new functionsforhelp();

    /**
     * Progress flags start false.
     */
    boolean isCaptchaLoaded = false;
    boolean isMpinSet = false;
    boolean isSubmitting= false;
    String mpin= "";
    String confirmMpin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_mpin);
    }
}
