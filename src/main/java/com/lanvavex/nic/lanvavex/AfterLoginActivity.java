/*
 * Runs the screen shown after sign-in: a navigation drawer whose expandable menu swaps fragments
 * into content_frame and also offers share, rate, login PIN and logout actions. onCreate copies
 * the session strings from the launching intent's extras into fields, shows Menu1 as the start
 * page, builds the menu with prepareListData and attaches the group and child click listeners.
 * Each handler copies those fields into a fresh Bundle for the fragment it opens. The menu layout
 * depends on userRole: role "A" gets an extra Edit Request group at index 3, which shifts every
 * later group down by one, so prepareListData and both listeners must be changed together. Logout
 * encrypts the IMEI, posts it through ApiCaller, and on an apiStatus of "1" opens Main3Activity
 * and finishes this activity.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AfterLoginActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    WebServiceCall webServiceCall = new WebServiceCall();
    ExpandableListAdapter listAdapter;
    ExpandableListView expandableListView;
    /**
     * Group rows in display order, rebuilt by prepareListData; the click listeners match a tapped
     * group by its index in this list, not by its label.
     */
    List menuModels;
    /**
     * Maps a group MenuModel to its child labels; only the Reports group gets an entry, so it is
     * the only group that can expand.
     */
    HashMap childData;

    /**
     * Assigned in onCreate. closeDrawer dereferences it without a null check, so closeDrawer must
     * not run before onCreate has set it.
     */
    DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView nvDrawer;
    private DrawerLayout mDrawer;

    /**
     * Session values read from the intent extras in onCreate. Each is null when its extra is
     * absent, and that null is passed unchanged into every fragment Bundle.
     */
    String userId, userName, block, userType, rUnit, userRole, district, dsoCode, lbdCode, authToken;

    /**
     * The user's login PIN from the "LoginPin" extra; showLoginPinBottomSheet treats null, "" and
     * "0" as no PIN created.
     */
    String loginPin;

    /**
     * Plain device IMEI from the extras; MPinLogout encrypts it before it goes into the request
     * body.
     */
    String imei;

    /**
     * Read from the same "user_role" extra as userRole, so both fields hold the same string; it is
     * passed to fragments under the "UserRole" and "userrole" keys.
     */
    String userRoleValue;


    /**
     * Handles ids from the NavigationView menu. Fragment cases build MenuAccount, MenuReport or
     * Menu1 with no arguments, unlike the expandable list handlers, which always attach a Bundle.
     * Share, rate and manage only start another UI. An unknown id matches no case and only closes
     * the drawer.
     */
    private void displaySelectedScreen(int itemId) {
        androidx.fragment.app.Fragment fragment = null;

        switch (itemId) {
            case R.id.nav_camera:
                fragment = new MenuAccount();
                closeDrawer();

                break;
            case R.id.nav_gallery:
                fragment = new MenuReport();
                closeDrawer();

                break;
            case R.id.nav_slideshow:
                fragment = new Menu1();
                closeDrawer();

                break;
            case R.id.nav_share:
                shareIt();
                closeDrawer();

                break;
            case R.id.nav_send:

                closeDrawer();

                // The dialog is not cancelable, so back or an outside tap does not close it; only
                // its two buttons do.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Rate App");
                builder.setIcon(R.mipmap.logoblue);
                builder.setMessage("Please Rate Lanvavex App");
                builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on the store listing URL hands the link to whatever app on
                        // the device handles it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri
                                .parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                        startActivity(i);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            // Main3Activity is started on top of this screen without calling finish, so back can
            // return here; MPinLogout instead finishes after the same start.
            case R.id.nav_manage:
                Intent intent = new Intent(AfterLoginActivity.this, Main3Activity.class);
                startActivity(intent);
                closeDrawer();

                break;

        }
        // Only the three fragment cases reach here with a non-null fragment. replace removes
        // whatever is in content_frame, and with no addToBackStack call the back key cannot
        // restore the previous page.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }

        // Closes the left drawer once more after the per-case closeDrawer, so every id, including
        // one no case matched, ends with the drawer shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.LEFT);




    }

    /**
     * True only for a non-null PIN that is not blank after trimming and is not exactly "0" or
     * "0000". Examples: null gives false, "  " gives false, "0000" gives false, "1234" gives true.
     */
    private boolean isLoginPinValid() {
        return loginPin != null && !loginPin.trim().isEmpty()
                && !"0".equals(loginPin) && !"0000".equals(loginPin);
    }

    /**
     * Builds menuModels and childData from scratch for the current userRole. userRole.equals
     * throws a NullPointerException if the "user_role" extra was missing. Role "A" yields nine
     * groups at indexes 0 to 8; any other role yields eight at 0 to 7.
     */
    private void prepareListData() {
        // Role "A" order: 0 My Account, 1 Dashboard, 2 Reports, 3 Edit Request, 4 Save Office
        // Location, 5 Login PIN, 6 Share App, 7 Rate App, 8 Logout.
        if (userRole.equals("A")) {
            menuModels = new ArrayList<>();
            childData = new HashMap<>();
            MenuModel accountItem = new MenuModel();
            accountItem.setLabel("My Account");
            accountItem.setIndicatorImg(R.drawable.before);
            accountItem.setmenuIcon(R.drawable.myaccount);
            menuModels.add(accountItem);

            MenuModel dashboardItem = new MenuModel();
            dashboardItem.setLabel("Dashboard");
            dashboardItem.setIndicatorImg(R.drawable.before);
            dashboardItem.setmenuIcon(R.drawable.pie);
            menuModels.add(dashboardItem);
            MenuModel reportsItem = new MenuModel();
            reportsItem.setLabel("Reports");
            // Reports is the only group with the arrow indicator, matching that it is the only
            // group with children.
            reportsItem.setIndicatorImg(R.drawable.arrowright);
            reportsItem.setmenuIcon(R.drawable.growth);
            menuModels.add(reportsItem);

            MenuModel editRequestItem = new MenuModel();
            editRequestItem.setLabel("Edit Request");
            editRequestItem.setIndicatorImg(R.drawable.before);
            editRequestItem.setmenuIcon(R.drawable.sketch);
            menuModels.add(editRequestItem);

            MenuModel locationItem = new MenuModel();
            locationItem.setLabel("Save Office Location");
            locationItem.setIndicatorImg(R.drawable.before);
            locationItem.setmenuIcon(R.drawable.location);
            menuModels.add(locationItem);

            MenuModel loginPinItem = new MenuModel();
            loginPinItem.setLabel("Login PIN");
            loginPinItem.setIndicatorImg(R.drawable.before);
            loginPinItem.setmenuIcon(R.drawable.key);
            menuModels.add(loginPinItem);

            MenuModel shareItem = new MenuModel();
            shareItem.setLabel("Share App");
            shareItem.setIndicatorImg(R.drawable.before);
            shareItem.setmenuIcon(R.drawable.share);
            menuModels.add(shareItem);

            MenuModel rateItem = new MenuModel();
            rateItem.setLabel("Rate App");
            rateItem.setIndicatorImg(R.drawable.before);
            rateItem.setmenuIcon(R.drawable.review);
            menuModels.add(rateItem);

            MenuModel logoutItem = new MenuModel();
            logoutItem.setLabel("Logout");
            logoutItem.setIndicatorImg(R.drawable.before);
            logoutItem.setmenuIcon(R.drawable.logout);
            menuModels.add(logoutItem);


            // Child order matters: positions 0, 1 and 2 map to reportType "1", "2" and "3" in the
            // child click listener.
            List<String> reportKinds = new ArrayList<>();
            reportKinds.add("Public Application");
            reportKinds.add("E-Mitra Application");
            reportKinds.add("Private Hospital Application");

            // The key is the same MenuModel instance held in the list, so the lookup depends on
            // object identity or on MenuModel's own equals, which is not shown here.
            childData.put(menuModels.get(2), reportKinds);   // Reports
        } else {


            // Every other role uses the same groups without Edit Request: 0 My Account, 1
            // Dashboard, 2 Reports, 3 Save Office Location, 4 Login PIN, 5 Share App, 6 Rate App,
            // 7 Logout.
            menuModels = new ArrayList<>();
            childData = new HashMap<>();


            menuModels = new ArrayList<>();
            childData = new HashMap<>();

            MenuModel accountItem = new MenuModel();
            accountItem.setLabel("My Account");
            accountItem.setIndicatorImg(R.drawable.before);
            accountItem.setmenuIcon(R.drawable.myaccount);
            menuModels.add(accountItem);

            MenuModel dashboardItem = new MenuModel();
            dashboardItem.setLabel("Dashboard");
            dashboardItem.setIndicatorImg(R.drawable.before);
            dashboardItem.setmenuIcon(R.drawable.pie);
            menuModels.add(dashboardItem);

            // Reports stays at index 2 in both roles, which lets the child listener test the same
            // group index in both branches.
            MenuModel reportsItem = new MenuModel();
            reportsItem.setLabel("Reports");
            reportsItem.setIndicatorImg(R.drawable.arrowright);
            reportsItem.setmenuIcon(R.drawable.growth);
            menuModels.add(reportsItem);

            MenuModel locationItem = new MenuModel();
            locationItem.setLabel("Save Office Location");
            locationItem.setIndicatorImg(R.drawable.before);
            locationItem.setmenuIcon(R.drawable.location);
            menuModels.add(locationItem);

            MenuModel loginPinItem = new MenuModel();
            loginPinItem.setLabel("Login PIN");
            loginPinItem.setIndicatorImg(R.drawable.before);
            loginPinItem.setmenuIcon(R.drawable.key);
            menuModels.add(loginPinItem);

            MenuModel shareItem = new MenuModel();
            shareItem.setLabel("Share App");
            shareItem.setIndicatorImg(R.drawable.before);
            shareItem.setmenuIcon(R.drawable.share);
            menuModels.add(shareItem);

            MenuModel rateItem = new MenuModel();
            rateItem.setLabel("Rate App");
            rateItem.setIndicatorImg(R.drawable.before);
            rateItem.setmenuIcon(R.drawable.review);
            menuModels.add(rateItem);

            MenuModel logoutItem = new MenuModel();
            logoutItem.setLabel("Logout");
            logoutItem.setIndicatorImg(R.drawable.before);
            logoutItem.setmenuIcon(R.drawable.logout);
            menuModels.add(logoutItem);

            // -------- CHILDREN DATA --------
            List<String> reportKinds = new ArrayList<>();
            reportKinds.add("Public Application");
            reportKinds.add("E-Mitra Application");
            reportKinds.add("Private Hospital Application");

            // children are keyed by the group at position 2
            childData.put(menuModels.get(2), reportKinds);


        }


    }

    /**
     * Installs a listener that only checks the tapped item and closes all drawers. onCreate calls
     * this after registering the activity as the listener, and a NavigationView keeps a single
     * selection listener, so the order of those two calls decides which one handles taps.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
    }


    /**
     * Opens the system share sheet with a plain-text subject and download message. Any exception
     * thrown while starting it is caught here, and the user sees no message.
     */
    private void shareIt() {

        try {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Click here to Download Lanvavex App: " + " https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ");

            // createChooser makes the system show the app picker on every share, even if the user
            // has set a default app for text.
            startActivity(Intent.createChooser(sendIntent, "Share via"));

        } catch (Exception e) {

            String ErrorMessage = e.toString();
        }
    }


    /**
     * Shows the PIN in a bottom sheet that closes itself after a timed countdown. A PIN that is
     * null, empty or exactly "0" shows the no-PIN alert and returns before any view is built.
     */
    private void showLoginPinBottomSheet() {

        if (loginPin == null || loginPin.equals("0") || loginPin.isEmpty()) {
            showNoLoginPinAlert();
            return;
        }

        com.google.android.material.bottomsheet.BottomSheetDialog dialog =
                new com.google.android.material.bottomsheet.BottomSheetDialog(AfterLoginActivity.this);

        // Inflated with a null parent because the BottomSheetDialog supplies the container when
        // setContentView is called.
        View view = getLayoutInflater()
                .inflate(R.layout.bottomsheet_login_pin, null);

        dialog.setContentView(view);

        TextView tvPin = view.findViewById(R.id.tvPin);
        ImageView imgEye = view.findViewById(R.id.imgEye);
        com.google.android.material.progressindicator.CircularProgressIndicator progress =
                view.findViewById(R.id.circularProgress);

        // The sheet opens with the PIN masked and the progress ring at zero.
        tvPin.setText("****");
        progress.setProgress(0);

        // A one-element array lets the click lambda flip this flag, since a captured plain local
        // must be effectively final.
        final boolean[] isVisible = {false};

        // Each tap toggles between the masked text and the real PIN and swaps the eye icon to
        // match; the flag flips after the view is updated.
        imgEye.setOnClickListener(v -> {
            if (isVisible[0]) {
                tvPin.setText("******");
                imgEye.setImageResource(R.drawable.eye);
            } else {
                tvPin.setText(loginPin);
                imgEye.setImageResource(R.drawable.eyebrow);
            }
            isVisible[0] = !isVisible[0];
        });

        // Bound to the main looper so every progress update and the final dismiss run on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());

        // advances the progress to 100 over 20 seconds, then closes the sheet
        handler.post(new Runnable() {
            // A field of the anonymous Runnable, so the count survives each repost of this same
            // object.
            int count = 0;

            @Override
            public void run() {
                count++;
                progress.setProgressCompat(count, true);

                // Each step waits 20000 / 100 = 200 ms, so 100 steps take about 20 seconds; the
                // run that brings count to 100 dismisses the sheet. The loop does not check
                // whether the user has already closed the sheet and keeps posting until count
                // reaches 100.
                if (count < 100) {
                    handler.postDelayed(this, 20000 / 100);
                } else {
                    dialog.dismiss();
                }
            }
        });

        // post only queues the first step, which runs after this method returns, so the sheet is
        // already showing when the progress starts.
        dialog.show();
    }
    /**
     * Asks for logout confirmation. runOnUiThread makes the method usable from any thread, and the
     * finishing or destroyed check stops a dialog from being attached to a window that is going
     * away.
     */
    private void showLogoutDialog() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) return;

            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }

            // The drawer gets 300 ms to close before the dialog is built, and the activity state
            // is checked again because it may have finished during that wait.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isFinishing() || isDestroyed()) return;

                // Not cancelable, so the user must pick Yes, which calls MPinLogout, or No, which
                // only dismisses.
                new AlertDialog.Builder(this)
                        .setTitle("Logout")
                        .setIcon(R.mipmap.logoblue)
                        .setMessage("Do you want to Logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", (dialog, which) -> MPinLogout())
                        .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }, 300);
        });
    }
    /**
     * Shown by showLoginPinBottomSheet when no PIN exists; unlike the other dialogs here it can be
     * cancelled by back or an outside tap.
     */
    private void showNoLoginPinAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Login PIN");
        builder.setIcon(R.mipmap.logoblue);
        builder.setMessage("You haven't created a Login PIN yet.");

        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * Sends the logout request with the encrypted IMEI. A successful reply opens Main3Activity and closes this screen.
     */
    public void MPinLogout() {

        // Declared final with no initial value: the catch always rethrows, so the compiler can
        // prove the variable is assigned once the try finishes.
        final String encryptedImei;
        AESUtil aesUtil = new AESUtil();
        try {
            encryptedImei = aesUtil.AESEncrypt(getApplicationContext(), imei);
            System.out.println("Str_IMEI=" + imei);
        } catch (Exception e) {

            // Any encryption failure becomes an unchecked exception thrown on the caller's thread,
            // here the dialog's Yes click, and no request is sent.
            throw new RuntimeException(e);
        }



        // The only header set; the body below is JSON text in UTF-8.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The JSON is built by string concatenation. userId and encryptedImei go in as they are, with
        // no escaping.
        String requestBody = "{" +
                "\"Password\": \"YOUR_API_PASSWORD\"," +
                "\"Salt\": \"YOUR_API_SALT\"," +
                "\"VersionCode\": \"87\"," +
                "\"UserIdAPI\": \"" + userId + "\"," +
                "\"IMEI\": \"" + encryptedImei + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        // The path is relative; ApiCaller supplies the rest of the address and delivers the reply
        // to the callback below.
        ApiCaller apiCaller = new ApiCaller("/MPinLogout", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {

            // Fields of the anonymous callback, not of the activity, and overwritten by each
            // response.
            String apiStatus;
            String apiMessage;

            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Raw API Response: " + response);

                    // A null or empty body counts as failure and shows the retry toast without
                    // parsing anything.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(AfterLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A body that is exactly "0" or exactly "1" also counts as failure. A bare "1"
                    // is not the same as an apiStatus of "1" inside the JSON array, which is the
                    // only success signal.
                    if (response.equals("0")) {
                        Toast.makeText(AfterLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(AfterLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Remove extra quotes and unescape backslashes if needed
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        // Handles a JSON array sent back as a quoted string. Example: the text
                        // "[{\"apiStatus\":\"1\"}]" with its outer quotes loses them here, then
                        // each backslash-quote becomes a plain quote, giving [{"apiStatus":"1"}].
                        // Other escapes such as \n are left as they are.
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response for logout: " + response);

                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array or a non-array body throws here, and the catch below shows
                    // the retry toast.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // The null fallback makes a missing key give null, and "1".equals(null) is
                    // false, so a reply without apiStatus takes the message branch.
                    apiStatus = jsonObject.optString("apiStatus", null);

                    // On success the next screen is started before finish, and finish removes this
                    // screen from the back stack so back cannot return to the signed-in menu.
                    if ("1".equals(apiStatus)) {

                        Intent intent = new Intent(AfterLoginActivity.this, Main3Activity.class);
                        startActivity(intent);
                        closeDrawer();
                        finish();
                    } else {
                        // The server's apiMessage is shown as it was sent; no text is substituted
                        // when the key is missing.
                        apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Catches JSON parse errors and anything else thrown above. The method name
                    // and error text are kept only in locals, so the user sees just the retry
                    // toast.
                    String ErrorLocation = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String ErrorMessage = e.toString();
                    System.out.println(response);
                    Toast.makeText(AfterLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Closes the start-side drawer only when it is open, so calling it when the drawer is already
     * closed does nothing.
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * super is not called, so back only closes an open drawer; with the drawer closed, back does
     * nothing and the user stays on this screen.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }


    }

    /**
     * Layout and toolbar come first because the drawer toggle needs the toolbar. The extras are
     * read before anything that uses the session fields. getExtras returns null for an intent
     * without extras, and the reads below would then throw, so this activity must be started with
     * extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_login);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle turns the toolbar's navigation icon into the drawer button; syncState aligns
        // the icon with the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Closes the drawer with animation so the screen opens on the content rather than the
        // menu.
        drawerLayout.closeDrawer(Gravity.START, true);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Registers the activity as the NavigationView listener. setupDrawerContent, called later
        // in this method, registers a different listener on the same view.
        navigationView.setNavigationItemSelectedListener(this);
        closeDrawer();

        // Extra keys are case- and spelling-sensitive and must match what the starting activity
        // put in; a mismatched key leaves the field null.
        Bundle extras = getIntent().getExtras();
        userId = extras.getString("Str_userId");
        userRole = extras.getString("user_role");
        dsoCode = extras.getString("Dso_code");
        block = extras.getString("Loc_Block");
        district = extras.getString("Loc_District");
        userName = extras.getString("user_name");
        lbdCode = extras.getString("LBDCODE");
        userType = extras.getString("UserType");
        rUnit = extras.getString("Loc_RUnit");
        authToken = extras.getString("AuthToken");
        imei = extras.getString("Str_IMEI");
        loginPin = extras.getString("LoginPin");

        userRoleValue = extras.getString("user_role");



        System.out.println("struserid=" + userId);

        // The action bar title shows the user id, not the user name; the name goes into the drawer
        // header below.
        setTitle(userId);

        System.out.println("Loc_District=" + district);
        System.out.println("Loc_District=" + userId);
        System.out.println("Loc_District=" + userRoleValue);
        System.out.println("Loc_District=" + dsoCode);
        System.out.println("Loc_District=" + block);
        System.out.println("Loc_District=" + userRoleValue);


        // Header view 0 is the drawer's first header; its user and des TextViews get the name and
        // the id.
        View headerView = navigationView.getHeaderView(0);
        TextView userNameView = headerView.findViewById(R.id.user);
        TextView userIdView = headerView.findViewById(R.id.des);
        // The start page gets the same keys and values that the Dashboard group handler passes to
        // Menu1, so the first page and a later Dashboard tap behave alike.
        Bundle bundle = new Bundle();
        bundle.putString("edttext", userId);
        bundle.putString("strRType", userRole);
        bundle.putString("strDso_Code", dsoCode);
        bundle.putString("strBlock", block);
        bundle.putString("Loc_District", district);
        bundle.putString("UserRole", userRoleValue);
        bundle.putString("LBDCODE", lbdCode);
        bundle.putString("Loc_RUnit", rUnit);
        bundle.putString("AuthToken", authToken);
        userNameView.setText(userName);
        userIdView.setText(userId);
        // Runs on every onCreate, recreation included, so a fresh Menu1 replaces any fragment the
        // system restored into content_frame.
        androidx.fragment.app.Fragment fragment = new Menu1();
        fragment.setArguments(bundle);
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        ft.commit();

        expandableListView = findViewById(R.id.expandableListView);
        // Called after the listener set above, so this listener is the one the NavigationView
        // keeps.
        setupDrawerContent(navigationView);

        // Must run before the adapter is built, because the adapter receives menuModels and
        // childData as they are at this moment.
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, menuModels, childData, expandableListView);

// Setting the list adapter
        expandableListView.setAdapter(listAdapter);

        // Only Reports, group 2 in both roles, has children, so both branches test the same
        // positions and build identical Bundles. Child 0, 1 or 2 opens MenuReport with reportType
        // "1", "2" or "3" plus the session fields.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                if (userRole.equals("A")) {

                    // Example: tapping "E-Mitra Application" gives groupPosition 2 and
                    // childPosition 1, which skips this block and matches the next one, reportType
                    // "2".
                    if (groupPosition == 2 && childPosition == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reportType", "1");
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("UserType", userType);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("userid", userId);


                        androidx.fragment.app.Fragment fragment = new MenuReport();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        // syncState is called again after the swap, then the drawer is closed, so
                        // the toggle icon matches the drawer once the new page shows.
                        actionBarDrawerToggle.syncState();

                        closeDrawer();

                    }
                    if (groupPosition == 2 && childPosition == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reportType", "2");
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("UserType", userType);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("userid", userId);


                        androidx.fragment.app.Fragment fragment = new MenuReport();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }
                    if (groupPosition == 2 && childPosition == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reportType", "3");
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("UserType", userType);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("userid", userId);


                        androidx.fragment.app.Fragment fragment = new MenuReport();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }

                } else {
                    if (groupPosition == 2 && childPosition == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reportType", "1");
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("UserType", userType);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("userid", userId);


                        androidx.fragment.app.Fragment fragment = new MenuReport();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();

                    }
                    if (groupPosition == 2 && childPosition == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reportType", "2");
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("UserType", userType);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("userid", userId);


                        androidx.fragment.app.Fragment fragment = new MenuReport();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }
                    if (groupPosition == 2 && childPosition == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reportType", "3");
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("UserType", userType);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("userid", userId);


                        androidx.fragment.app.Fragment fragment = new MenuReport();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }
                }
                // Reports every child click as not handled, whichever branch ran.
                return false;
            }
        });


        // Group indexes mean different items per role (see prepareListData). For any group except
        // Logout the listener returns false, so ExpandableListView's default handling runs; that
        // is how Reports, which matches no branch here, expands and collapses.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (userRole.equals("A")) {


                    // MenuAccount is the only fragment that receives the login PIN, under the
                    // "LoginPin" key.
                    if (groupPosition == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("edttext", userId);
                        bundle.putString("userrole", userRoleValue);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("LoginPin", loginPin);


                        androidx.fragment.app.Fragment fragment = new MenuAccount();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }

                    // Dashboard reopens Menu1 with the same arguments as the start page built in
                    // onCreate.
                    if (groupPosition == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("edttext", userId);
                        bundle.putString("strRType", userRole);
                        bundle.putString("strDso_Code", dsoCode);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);


                        androidx.fragment.app.Fragment fragment = new Menu1();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }


                    // Index 3 is Edit Request only in this branch; in the other branch index 3 is
                    // Save Office Location.
                    if (groupPosition == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userId);
                        bundle.putString("district", district);
                        bundle.putString("strDso_Code", dsoCode);
                        bundle.putString("strBlock", block);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("AuthToken", authToken);

                        androidx.fragment.app.Fragment fragment = new MenuEditRequest();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }
                    // These fragments receive the district under "district", not the
                    // "Loc_District" key used for Menu1 and MenuReport.
                    if (groupPosition == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userId);
                        bundle.putString("district", district);
                        bundle.putString("strDso_Code", dsoCode);
                        bundle.putString("strBlock", block);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("AuthToken", authToken);

                        androidx.fragment.app.Fragment fragment = new SaveOfficeLocationFragment();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }

                    // Index 7 is Rate App for role "A"; the dialog is the same one built in
                    // displaySelectedScreen.
                    if (groupPosition == 7) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(AfterLoginActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle("Rate App");
                        builder.setIcon(R.mipmap.logoblue);
                        builder.setMessage("Please Rate Lanvavex App");
                        builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                                startActivity(i);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                        actionBarDrawerToggle.syncState();
                        closeDrawer();

                    }

                    if (groupPosition == 6) {

                        shareIt();

                        actionBarDrawerToggle.syncState();
                        closeDrawer();

                    }

                    // Index 5 is Login PIN for role "A"; the bottom sheet can open while the
                    // drawer is still closing.
                    if (groupPosition == 5) {

                        showLoginPinBottomSheet();

                        actionBarDrawerToggle.syncState();
                        closeDrawer();


                    }
                    // only Logout consumes the click; other groups keep the default handling
                    if (groupPosition != 8) {
                        return false;
                    }
                    // Only index 8, Logout, gets past the check above; the confirmation dialog
                    // then decides whether MPinLogout runs.
                    showLogoutDialog();
                } else {

                    // Indexes 0 to 2 match the role "A" branch; from index 3 on, each item sits
                    // one lower because Edit Request is absent.
                    if (groupPosition == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("edttext", userId);
                        bundle.putString("userrole", userRoleValue);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("AuthToken", authToken);
                        bundle.putString("LoginPin", loginPin);


                        androidx.fragment.app.Fragment fragment = new MenuAccount();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }

                    if (groupPosition == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("edttext", userId);
                        bundle.putString("strRType", userRole);
                        bundle.putString("strDso_Code", dsoCode);
                        bundle.putString("strBlock", block);
                        bundle.putString("Loc_District", district);
                        bundle.putString("UserRole", userRoleValue);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("Loc_RUnit", rUnit);
                        bundle.putString("AuthToken", authToken);


                        androidx.fragment.app.Fragment fragment = new Menu1();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }


                    // Index 3 here is Save Office Location, with the same Bundle keys as index 4
                    // in the role "A" branch.
                    if (groupPosition == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userId);
                        bundle.putString("district", district);
                        bundle.putString("strDso_Code", dsoCode);
                        bundle.putString("strBlock", block);
                        bundle.putString("LBDCODE", lbdCode);
                        bundle.putString("AuthToken", authToken);

                        androidx.fragment.app.Fragment fragment = new SaveOfficeLocationFragment();

                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();


                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }
                    // Index 4 is Login PIN for this role.
                    if (groupPosition == 4) {
                        showLoginPinBottomSheet();

                        actionBarDrawerToggle.syncState();
                        closeDrawer();
                    }

                    // Index 6 is Rate App for this role.
                    if (groupPosition == 6) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(AfterLoginActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle("Rate App");
                        builder.setIcon(R.mipmap.logoblue);
                        builder.setMessage("Please Rate Lanvavex App");
                        builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                                startActivity(i);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                        actionBarDrawerToggle.syncState();
                        closeDrawer();

                    }

                    // Index 5 is Share App for this role.
                    if (groupPosition == 5) {

                        shareIt();

                        actionBarDrawerToggle.syncState();
                        closeDrawer();

                    }

                    // only Logout consumes the click; other groups keep the default handling
                    if (groupPosition != 7) {
                        return false;
                    }
                    // Only index 7, Logout, reaches this call in this branch.
                    showLogoutDialog();
                }

                // Returning true consumes the Logout click, so the list does not try to expand
                // that group.
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.after_login, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    /**
     * Maps the selected drawer item through displaySelectedScreen; returning true marks the item
     * as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        displaySelectedScreen(id);
        return true;
    }

}
