/*
 * A dialog showing the popupimage layout with an image view and an image button that closes it.
 * Both public views, ok and popupImage, are bound in onCreate, which Dialog runs during the first
 * show(). A caller must therefore show the dialog before setting an image on popupImage.
 */
package com.lanvavex.nic.lanvavex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class PopupImage extends Dialog {

    public Activity hostActivity;
    private final Context context;
    public Dialog parentDialog;
    public ImageButton ok;
    private String header;
    WebServiceCall webServiceCaller = new WebServiceCall();
    private static final String TAG_POPUPIMG = "PopupImage_Base64";
    private static final String TAG_POPUP = "IsPopupImageEnabled";
    String imgBase64 = "";
    boolean popupImageFlag_bool = false;
    boolean imgLoaded = false;
    boolean imgCalled = false;
    public ImageView popupImage;
    String popupText = "";

    public PopupImage(@NonNull Context context) {
        super(context);
        this.context = context;
        header="";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupimage);
        ok = findViewById(R.id.ok);
        popupImage = findViewById(R.id.imgpop);
        // Tapping the button only dismisses the dialog, so the same instance can be shown again
        // later.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
