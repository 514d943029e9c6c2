/*
 * Shows the signed-in user's profile. onCreateView reads the login id, auth token and login pin
 * from the fragment arguments. onViewCreated binds the text views, shows the pin and calls
 * GetProfileInfo. The reply to that POST to /LoginProfileInfo fills the name, department,
 * designation, mobile, email and telephone views. The callback writes both the profile string
 * fields and the views bound in onViewCreated, so views must be bound before the request starts.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import org.json.JSONArray;

public class MenuAccount extends Fragment {
    private FragmentActivity mFrgAct;
    private Intent mIntent;
    /**
     * Filled from the fragment arguments in onCreateView. authToken and loginId go into the
     * profile request body, loginPin is only displayed, and lbdCode and userRole are only stored.
     */
    String loginId, lbdCode, authToken, userRole, loginPin;
    TextView profileNameView, designationView, mobileView, emailView, telephoneView, departmentView, loginPinView;
    Button saveButton;
    boolean flagOne = false, flagTwo = false, flagThree = false;
    /**
     * Copies of the last successful profile reply, written by the GetProfileInfo callback
     * alongside the matching views.
     */
    String userName, department, designation, mobile, emailId, telephone;
    WebServiceCall webService = new WebServiceCall();
    functionsforhelp helper = new functionsforhelp();

    /**
     * The JSON body is built by string concatenation, so a quote or backslash in authToken or
     * loginId ends up unescaped in the request body.
     */
    public void GetProfileInfo(int versionCode, final String loginId){
        // Prepare headers and request body
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // VersionCode is sent as a quoted string, so the -1 from onViewCreated goes out as "-1".
        // By Java string concatenation, a null authToken is written as the text null inside its
        // quotes.
        String requestBody = "{" +
                "\"Password\": \"YzI1Pby7NhXnJeLzYIBpFaOaU8P7UhU9QBZmNRQ6VDX0VjL2QpQoAnLeMqD1FuWzGKPsQeF7DHNdK6LqDgPiWd==\"," +
                "\"salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"," +
                "\"AuthToken\": \"" + authToken + "\"," +
                "\"LoginId\": \"" + loginId + "\"" +
                "}";

        System.out.println(requestBody);

        // Create an instance of ApiCaller
        ApiCaller apiCaller = new ApiCaller("/LoginProfileInfo", "POST", headers, requestBody);

        // Execute the API call
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                // A null, empty, "0" or "1" reply falls into the empty branch and changes nothing
                // on screen. Any other reply is parsed, and any exception along the way, such as
                // non-array text or a missing key, is only logged.
                try {
                    // Log the raw API response
                    System.out.println("Raw API Response: " + result);

                    // Check for empty or null response
                    if (result == null || result.isEmpty() || result.equals("0") || result.equals("1")) {

                    } else {
                        // Clean up the response: remove wrapping quotes and unescape characters
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            // A reply sent as one JSON string literal is unwrapped:
                            // "[{\"apiStatus\":\"1\"}]" loses its outer quotes, and each \"
                            // becomes ", giving [{"apiStatus":"1"}].
                            result = result.substring(1, result.length() - 1);
                            result = result.replace("\\\"", "\"");  // Unescape JSON string quotes
                        }

                        // Log the cleaned API response
                        System.out.println("Cleaned-up API Response: " + result);

                        // Parse the JSON response
                        JSONArray jsonArray = new JSONArray(result);
                        // Only the first element is read. Its apiStatus picks the branch, and when
                        // the key is absent optString yields null, which leads to the toast.
                        String apiStatus = jsonArray.getJSONObject(0).optString("apiStatus", null);

                        if ("1".equals(apiStatus)) {
                            // Successful response, process the data
                            userName = jsonArray.getJSONObject(0).getString("Name");
                            System.out.println("Name= " + userName);
                            // Each getString here throws if its key is missing, which jumps to the
                            // catch. Views set before the missing key keep their new text, and
                            // later ones keep their old text.
                            profileNameView.setText(userName);

                            department = jsonArray.getJSONObject(0).getString("department");
                            System.out.println("department= " + department);
                            departmentView.setText("Department: " + department);

                            designation = jsonArray.getJSONObject(0).getString("Designation");
                            System.out.println("Designation= " + designation);
                            designationView.setText(designation);

                            mobile = jsonArray.getJSONObject(0).getString("Mobile");
                            System.out.println("Mobile= " + mobile);
                            mobileView.setText("Mobile: " + mobile);

                            emailId = jsonArray.getJSONObject(0).getString("EmailId");
                            String decodedEmail = emailId.replace("[at]", "@").replace("[dot]", ".");
                            System.out.println("EmailId= " + decodedEmail);
                            emailView.setText("EmailId: " + decodedEmail);

                            telephone = jsonArray.getJSONObject(0).getString("Telephone");
                            System.out.println("Telephone= " + telephone);
                            telephoneView.setText("Telephone: " + telephone);
                        } else {
                            // Update profile message
                            Toast.makeText(mFrgAct, "Please Update Your Profile Information", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // The method name is taken from frame index 2 of the current thread's stack
                    // trace and logged with the exception through WebServiceCall.logError.
                    String errorMessage = "Page:MenuAccount Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);  // Log the error for debugging
                    System.out.println(result);  // Log raw result for debugging
                }

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the activity used by the toast in the profile callback. In the fragment lifecycle
        // this runs after onViewCreated, which has already sent the request.
        mFrgAct = getActivity();
        mIntent = mFrgAct.getIntent();

        System.out.println("Root=");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be set on the fragment before it is shown, or getArguments returns null
        // and this line throws. An absent key only leaves its field null.
        loginId = getArguments().getString("edttext");
        userRole = getArguments().getString("userrole");
        lbdCode = getArguments().getString("LBDCODE");
        authToken = getArguments().getString("AuthToken");
        loginPin = getArguments().getString("LoginPin");
        System.out.println("strtext=" + loginId);
        // With a null parent, the layout_ attributes on the layout's root view are not applied.
        return inflater.inflate(R.layout.menu_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        profileNameView = view.findViewById(R.id.profileName);
        designationView = view.findViewById(R.id.profileDesi);
        mobileView = view.findViewById(R.id.prifileMob);
        emailView = view.findViewById(R.id.profileEmail);
        telephoneView = view.findViewById(R.id.profileTele);
        departmentView = view.findViewById(R.id.profileDept);
        saveButton = view.findViewById(R.id.saveloc);
        loginPinView = view.findViewById(R.id.loginpin);
        System.out.println("LoginPin=" + loginPin);
        loginPinView.setText("Login Pin: "+loginPin);
        // versionCode is the constant -1 here. It goes into the request body and into any error
        // log entry.
        int versionCode = -1;
        System.out.println("versionCode=" + versionCode);
        // loginId, the "edttext" argument, is sent as LoginId.
        GetProfileInfo(versionCode, loginId);
    }

}
