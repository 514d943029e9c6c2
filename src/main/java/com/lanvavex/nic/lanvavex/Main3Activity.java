/*
 * Builds the app's home screen: it binds the layout's views, reads the installed package's version
 * code, and then sends three POST requests whose JSON bodies embed that code. Each request parses
 * a JSON-array reply to show a download count, show a scrolling banner, or record a hit. The rest
 * of onCreate wires buttons so that each opens another screen with a slide transition, and a
 * floating button toggles two extra buttons over a dimmed overlay. versionCode and errorLogService
 * are shared by all of these paths: requests send the version code, and most catch blocks send a
 * page/function/error string together with it to the logger.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.NumberFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main3Activity extends AppCompatActivity {

    ImageView loginIcon;
    /**
     * Filled from PackageInfo in onCreate before any request is built; stays 0 if the lookup
     * fails, and that 0 is then sent in every request body and error log.
     */
    int versionCode;
    TextView downloadsText;
    TextView marqueeView;

    /**
     * Holds the DownloadCount of the last array element parsed by GetMobileAppVersion; each loop
     * pass overwrites it.
     */
    int downloadCount;
    /**
     * Holds the MarqueeText of the last array element parsed by MarqueeGeneral; each loop pass
     * overwrites it.
     */
    String marqueeMessage;
    FloatingActionButton menuFab,facebookFab,digilockerFab;
    /**
     * Boxed Boolean read by the menu button listener; onCreate sets it to false before that
     * listener can run, so unboxing never meets null.
     */
    Boolean menuExpanded;
    TextView   facebookLabel,digilockerLabel;
    RelativeLayout menuLayout;
    /**
     * Its foreground drawable's alpha acts as the dim layer: 0 while the floating menu is closed
     * and 180 while it is open.
     */
    private FrameLayout blurOverlay;
    ImageButton childButton,mobileUpdateButton;
    private ImageView imageView;
    ImageButton aboutButton,searchButton,applyButton,checkButton,certificateButton,detailButton,pdfButton,faqButton,contactUsButton,feedbackButton,feedbackShowButton,infoButton,videoButton
               ,graphButton,qrCodeButton,facebookButton;
    TextView disclaimerView;

    WebServiceCall webServiceCall = new WebServiceCall();
    boolean flagOne = false;
    boolean flagTwo = false;
    boolean flagThree = false;
    int defaultLimit = 10;
    int defaultStep = 2;
    int defaultIndex = 1;
    int thumbnailHeight = 300;
    int thumbnailWidth = 200;
    int maxHeight = 240;
    int codeOne = 42540;
    int codeTwo = 12540;
    int codeThree = 25410;
    private static final String TAG_TotalDown="DownloadCount";

    /**
     * Receives the error strings built in the catch blocks below, together with the current
     * versionCode.
     */
    WebServiceCall errorLogService = new WebServiceCall();
    private View createMenuItemView(MenuItem menuItem,PopupMenu popupMenu) {
        View menuItemView = getLayoutInflater().inflate(R.layout.other_services, null);
        ImageView iconImageView = menuItemView.findViewById(R.id.menu_icon);
        TextView titleTextView = menuItemView.findViewById(R.id.menu_text);

        iconImageView.setImageDrawable(menuItem.getIcon());
        titleTextView.setText(menuItem.getTitle());

        return menuItemView;
    }
    private void showPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(this, menuFab);
        popupMenu.getMenuInflater().inflate(R.menu.menu_fab, popupMenu.getMenu());
        // Set custom views for menu items
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            MenuItem menuItem = popupMenu.getMenu().getItem(i);
            View menuItemView = createMenuItemView(menuItem,popupMenu);
            menuItem.setActionView(menuItemView);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_item11:
                        Toast.makeText(Main3Activity.this, "Menu Item 1 clicked", Toast.LENGTH_SHORT).show();
                        return true;
                    case R.id.menu_item12:
                        Toast.makeText(Main3Activity.this, "Menu Item 2 clicked", Toast.LENGTH_SHORT).show();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }
    /**
     * Posts the version code to /GetMobileAppVersion and, on a success status, writes the reported
     * download count into downloadsText; failures show a toast or are logged, and the UI is left
     * unchanged.
     */
    public void GetMobileAppVersion() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // The body is built by string concatenation, and versionCode is inserted as a quoted
        // string, e.g. 7 becomes "VersionCode": "7". This request alone also sends an "os" field.
        String body = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""
                + versionCode + "\",\"UserId\": \"mapp\",\"os\": \"android\"}";
        String api = "/GetMobileAppVersion";
        String requestBody = body;
        ApiCaller apiCaller = new ApiCaller(api, "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response); // Debug log
                    // A null or empty reply stops here with a toast, before any parsing could
                    // throw.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // These literal replies are compared on the raw string, before quote
                    // stripping, so a quoted "0" would not match here and would go on to fail in
                    // parsing.
                    if (response.equals("0")) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Clean up the response string if necessary
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1); // Remove outer quotes
                        response = response.replace("\\\"", "\""); // Unescape inner quotes
                    }
                    System.out.println("Cleaned-up API Response: " + response);
                    // Parse JSON response
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array "[]" throws at index 0 and is logged through the outer catch.
                    JSONObject firstObject = jsonArray.getJSONObject(0);
                    // Only the first element's apiStatus decides success; later elements are read
                    // without their own status check.
                    if ("1".equals(firstObject.optString("apiStatus", null))) {
                        StringBuilder downloadLog = new StringBuilder();
                        // Every element is visited, but only the last count survives: for
                        // [{"apiStatus":"1","DownloadCount":"1200"},{"DownloadCount":"1500"}] the
                        // screen shows 1500.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject element = jsonArray.getJSONObject(i);
                            // When DownloadCount is absent, the default text is not numeric, so
                            // parseInt throws NumberFormatException and the outer catch logs it
                            // with nothing displayed.
                            downloadCount =Integer.parseInt(element.optString("DownloadCount", "Password not found"));
                            downloadLog.append("TotalDownloads: ").append(downloadCount);
                        }
                        // Formatting has its own empty catch, so a failure here leaves the old
                        // text in downloadsText and does not reach the error logger.
                        try {
                            String downloadCountText = String.valueOf(downloadCount);
                            NumberFormat formatter = null;
                            // android.icu.text.NumberFormat exists only from API 24 (N); below
                            // that the formatter stays null, and each use is guarded by the same
                            // version check.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                formatter = NumberFormat.getInstance(new Locale("hi", "IN"));
                            }
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                                System.out.println(formatter.format(downloadCount));
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                                downloadCountText = formatter.format(downloadCount);
                            // On devices below API 24 the plain number is used, so a count of
                            // 123456 shows as "123456+ Downloads"; from API 24 on, the digits are
                            // grouped by the hi-IN locale's rules.
                            downloadsText.setText(downloadCountText + "+" + " Downloads");
                        } catch (Exception e) {}
                        System.out.println(downloadLog);
                    } else {
                        String apiMessage = firstObject.optString("apiMessage", null);
                    }
                } catch (Exception e) {
                    // Frame 0 of getStackTrace is getStackTrace itself and frame 1 is the running
                    // method, so index 2 records the method that called it, not the one that
                    // failed.
                    String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    errorLogService.logError(versionCode, er, e);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * Posts the version code to /MarqueeGeneral and, on a success status, shows the returned text
     * in the scrolling banner; it uses the same reply checks and quote cleanup as
     * GetMobileAppVersion.
     */
    public void MarqueeGeneral() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // Same body as the version request without the "os" field.
        String body = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""
                + versionCode + "\",\"UserId\": \"mapp\"}";
        String api = "/MarqueeGeneral";
        String requestBody = body;
        ApiCaller apiCaller = new ApiCaller(api, "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response); // Debug log
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Handle responses "0" and "1"
                    if (response.equals("0")) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean up the response string if necessary
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1); // Remove outer quotes
                        response = response.replace("\\\"", "\""); // Unescape inner quotes
                    }
                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse JSON response
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject firstObject = jsonArray.getJSONObject(0);

                    if ("1".equals(firstObject.optString("apiStatus", null))) {
                        StringBuilder marqueeLog = new StringBuilder();
                        // As with the download count, the banner ends up with the last element's
                        // text when several are returned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject element = jsonArray.getJSONObject(i);
                            // A missing MarqueeText key is not an error here: the default string
                            // is shown instead.
                            marqueeMessage = element.optString("MarqueeText", "Password not found");
                            marqueeLog.append("MarqueeTxt: ").append(marqueeMessage);
                        }
                        // The banner becomes visible only on a success status. Selecting it again
                        // after the text changes keeps the TextView's marquee scrolling, since a
                        // marquee scrolls only while the view is selected.
                        marqueeView.setVisibility(View.VISIBLE);
                        marqueeView.setText(marqueeMessage);
                        marqueeView.setSelected(true);
                        System.out.println(marqueeLog);
                    } else {
                        String apiMessage = firstObject.optString("apiMessage", null);
                    }
                } catch (Exception e) {
                    String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    errorLogService.logError(versionCode, er, e);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * Posts to /UpdateTotHits when the screen is created; a success reply is only printed, while a
     * failure status shows the server's apiMessage as a toast.
     */
    public void UpdateTotHits() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // Differs from the other two bodies by the numeric AppCode field, sent as the JSON number
        // 1 rather than a string.
        String body = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""
                + versionCode + "\",\"AppCode\":1,\"UserId\": \"mapp\"}";
        String api = "/UpdateTotHits";
        String requestBody = body;
        ApiCaller apiCaller = new ApiCaller(api, "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response); // Debug log
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Handle responses "0" and "1"
                    if (response.equals("0")) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(Main3Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean up the response string if necessary
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1); // Remove outer quotes
                        response = response.replace("\\\"", "\""); // Unescape inner quotes
                    }

                    System.out.println("Cleaned-up API Response: " + response);
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject firstObject = jsonArray.getJSONObject(0);  // Only the first object is needed for status

                    // apiMessage comes from optString with a null default, so a failure reply
                    // without that key passes null text to the toast.
                    if ("1".equals(firstObject.optString("apiStatus", null))) {
                        System.out.println(response);
                    } else {
                        String apiMessage = firstObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    errorLogService.logError(versionCode, er, e);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * Replaces the default back behaviour: back never finishes the screen directly, and the exit
     * decision is left to the dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
            // A non-cancelable dialog cannot be dismissed by tapping outside it or by pressing
            // back again, so the user must pick Yes or No.
            exitDialogBuilder.setCancelable(false);
            exitDialogBuilder.setTitle("\u092a\u0939\u091a\u093e\u0928");
            exitDialogBuilder.setIcon(R.mipmap.logoblue);
            exitDialogBuilder.setMessage("Do you want to Exit?");
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity, rather than only this screen.
            exitDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @TargetApi(16)
                public void onClick(DialogInterface dialog, int arg1) {
                    finishAffinity();
                }
            });
            // cancel only dismisses the dialog; the home screen stays as it was.
            exitDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = exitDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
           String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            errorLogService.logError(versionCode, er, e);
        }
    }
    /**
     * Sets up the screen in one outer try. Any exception stops the remaining setup: later views
     * stay unbound and later buttons get no listener. The failure is logged at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate is inside the try, so even a failure there is only logged rather than
            // rethrown.
            super.onCreate(savedInstanceState);
            setTitle("Civil Registration System Rajasthan");
            // getSupportActionBar returns null when the theme has no action bar; the hide call
            // would then throw, and every step below would be skipped.
            ActionBar actionBar = getSupportActionBar();
            actionBar.hide();
            setContentView(R.layout.activity_main3);

            // Each findViewById below must match a view in activity_main3; a missing id gives null
            // and fails later at that view's first use.
            loginIcon =  findViewById(R.id.loginicn);
            childButton = findViewById(R.id.child);
            downloadsText = findViewById(R.id.down);
            aboutButton = findViewById(R.id.about);
            searchButton = findViewById(R.id.search);
            applyButton = findViewById(R.id.apply);
            checkButton = findViewById(R.id.check);
            certificateButton = findViewById(R.id.certificate);
            detailButton = findViewById(R.id.detail);
            pdfButton = findViewById(R.id.pdf);
            faqButton = findViewById(R.id.faq);
            contactUsButton = findViewById(R.id.contactus);
            feedbackButton = findViewById(R.id.feedback);
            feedbackShowButton = findViewById(R.id.feedbackshow);
            qrCodeButton = findViewById(R.id.qrcode);
            mobileUpdateButton =findViewById(R.id.mobileupdate);
            facebookButton = findViewById(R.id.facebook);
             menuExpanded = false;
            infoButton = findViewById(R.id.linfo);
            videoButton = findViewById(R.id.video);
            graphButton = findViewById(R.id.graph);
            // These two labels sit beside the extra floating buttons and are shown and hidden
            // together with them.
            facebookLabel = findViewById(R.id. add_alarm_action_text);
            digilockerLabel = findViewById(R.id.add_person_action_text);
            marqueeView = findViewById(R.id.marqueeText);
            menuLayout =  findViewById(R.id.menulayout);
            // Selecting the banner starts its marquee scroll; MarqueeGeneral repeats this after it
            // changes the text.
            marqueeView.setSelected(true);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            disclaimerView = findViewById(R.id.dis);
            menuFab = findViewById(R.id.fab);
            facebookFab = findViewById(R.id.fab1);
            digilockerFab = findViewById(R.id.fab2);
            // The extra buttons and their labels start hidden, which matches menuExpanded being
            // false.
            facebookFab.setVisibility(View.GONE);
            digilockerFab.setVisibility(View.GONE);
            facebookLabel.setVisibility(View.GONE);
            digilockerLabel.setVisibility(View.GONE);
            imageView = findViewById(R.id.imageView);
            blurOverlay = findViewById(R.id.mainmenu);
            // Starts with the dim layer fully transparent; this assumes the mainmenu layout has a
            // foreground drawable, since getForeground returns null otherwise.
            blurOverlay.getForeground().setAlpha(0);
            // The version code must be read before the three requests below, because their bodies
            // and error logs embed it.
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                String er = "Page:Main5Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
               errorLogService.logError(versionCode,er,e);
            }
            // The local and public addresses are only logged, and neither is stored or sent with
            // the requests.
            String mobileIp = NetworkUtils.getMobileNetworkIPAddress();
            if (mobileIp != null) {
                Log.d("IP Address", "Mobile Network IP: " + mobileIp);
                System.out.println("mobileIp="+mobileIp);
            } else {
                Log.d("IP Address", "Could not fetch IP");
            }
            // The callback only prints the address it receives; nothing on the screen depends on
            // it.
            PublicIPFetcher.getPublicIPAddress(new PublicIPFetcher.IPCallback() {
                @Override
                public void onIPReceived(String ip) {
                    System.out.println("ip="+ip);
                    Log.d("mobileIp", "Your Public IP: " + ip);
                }
            });
            // All three requests start one after another and their callbacks run independently, so
            // the download count, banner and hit update may finish in any order.
            GetMobileAppVersion();
            MarqueeGeneral();
            UpdateTotHits();
            // Navigation buttons follow one pattern: they start the target screen, then call
            // overridePendingTransition right after startActivity so the slide animation applies
            // to that transition. A failure is logged.
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), Circular.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens the video screen with the same slide transition.
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), VideoGallery.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens the Digilocker screen, the same target as digilockerFab, but with a slide
            // transition and error logging.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), Digilocker.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens the dashboard screen from this activity's context.
            graphButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Main3Activity.this, DashBoardCount.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // This listener has no try; it runs after onCreate has returned, so an exception here
            // is not caught by onCreate's outer catch.
            qrCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Main3Activity.this, ScannedBarcodeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            });
            // Also without a try, and without the error logging the other Digilocker button has.
            digilockerFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Main3Activity.this, Digilocker.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            });
            // First asks for the named app package to open the page; if no such package can handle
            // the intent, startActivity throws ActivityNotFoundException.
            facebookFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleRegistryPage"));
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The fallback sends the same link without a package, so any installed
                        // handler such as a browser can open it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleRegistryPage"));
                        startActivity(intent);
                    }
                }
            });
            // Toggles the extra menu: one tap shows both buttons, their labels and the dim layer
            // and swaps in the close icon; the next tap reverses every step and restores the list
            // icon.
            menuFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!menuExpanded) {
                        // 180 of a 0–255 range makes the overlay about 71% opaque (180 / 255 ≈
                        // 0.71) behind the extra buttons.
                        blurOverlay.getForeground().setAlpha(180);
                        facebookFab.show();
                        digilockerFab.show();
                        facebookLabel.setVisibility(View.VISIBLE);
                        digilockerLabel.setVisibility(View.VISIBLE);
                        menuExpanded = true;
                        menuFab.setImageResource(R.drawable.close);
                    } else {
                        facebookFab.hide();
                        digilockerFab.hide();
                        blurOverlay.getForeground().setAlpha(0);
                        facebookLabel.setVisibility(View.GONE);
                        digilockerLabel.setVisibility(View.GONE);
                        menuExpanded = false;
                        menuFab.setImageResource(R.drawable.list);
                    }
                }
            });
            // Opens the CheckIMEIActivity screen without overridePendingTransition, so it uses the
            // default animation rather than the slide.
            loginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Main3Activity.this, CheckIMEIActivity.class);
                    startActivity(intent);
                }
            });
            // Shows PopupActivity as a dialog; the background and animation are set on its window
            // before show so both apply when it first appears.
            disclaimerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Dialog dialog;
                        dialog = new PopupActivity(Main3Activity.this);
                        // A transparent window background lets the dialog's own layout shape show
                        // without the default frame behind it.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // This has its own try so that a failure while underlining the text does not skip the
            // listeners wired after it.
            try {

                // This is the same view as disclaimerView; the layout text is replaced by
                // "Disclaimer".
                TextView disclaimerTextView = findViewById(R.id.dis);
                SpannableString spannableString = new SpannableString("Disclaimer");
                // The underline spans the whole word, from 0 to its length of 10; flag 0 sets no
                // span inclusion flags.
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                disclaimerTextView.setText(spannableString);
            }catch (Exception e) {
                String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                errorLogService.logError(versionCode, er, e);
            }
            // Opens LangSecForLegicy with the slide transition.
            feedbackShowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), LangSecForLegicy.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens the ChildName screen from this activity's context.
            childButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent=new Intent(Main3Activity.this,ChildName.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode, er, e);
                    }
                }
            });
            // Opens the MobileUpdate screen with the slide transition.
            mobileUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent=new Intent(Main3Activity.this,MobileUpdate.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode, er, e);
                    }
                }
            });
            // Opens the About screen.
            aboutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), AboutActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens Main2Activity.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), Main2Activity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens InstractionForInsertActivity.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), InstractionForInsertActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens StatusActivity.
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), StatusActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens DownloadCertificateActivity with two string extras that the target reads by
            // key.
            certificateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), DownloadCertificateActivity.class);
                        // regnum is sent as an empty string and type as "0"; the target receives
                        // these values and not missing extras.
                        i.putExtra("regnum", "");
                        i.putExtra("type","0");
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens Main5Activity.
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), Main5Activity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens FormDownloadActivity.
            pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), FormDownloadActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens the FaqNew screen.
            faqButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), FaqNew.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens Main7Activity.
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), Main7Activity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
            // Opens Main4Activity; this is the last listener wired, so it is the first one lost if
            // any earlier setup step throws.
            contactUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), Main4Activity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogService.logError(versionCode,er,e);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when any setup step above throws; versionCode may still be 0 here if the
            // failure came before the package lookup.
            String er = "Page:Main3Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            errorLogService.logError(versionCode, er, e);
        }
    }
}
