/*
 * Hosts a popup-image screen. onCreate inflates activity_new_img_popup and binds popupImage and
 * okButton, and nothing in this class sets an image.
 */
package com.lanvavex.nic.lanvavex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class NewImgPopup extends AppCompatActivity {
    public Activity activity;
    public Dialog dialog;
    public ImageView popupImage;
    WebServiceCall webService = new WebServiceCall();
    String statusText = "",message="";
    private final String header = "";
    boolean enabledFlag=false,shownFlag=false,closedFlag=false;

    private static final String TAG_POPUP="IsPopupImageEnabled";
    private static final String TAG_POPUPIMG="PopupImage_Base64";

    public ImageButton okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_img_popup);
        // The views are looked up only after setContentView, because findViewById searches the
        // inflated layout and would return null before it exists.
        okButton = findViewById(R.id.ok);
        popupImage=findViewById(R.id.imgpop);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        }

}
