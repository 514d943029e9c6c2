/*
 * Shows one civil registration record passed in through Intent extras and lets the user share a
 * picture of it. onCreate reads the extras, binds the TextViews inside the scroll view and
 * rewrites their captions according to the event extra. The share menu item runs screenShot, which
 * renders the whole scroll view content into a bitmap, stores copies in app-private and external
 * storage, then calls sharescreentext to render again, insert the image into MediaStore and send
 * it with ACTION_SEND. Each step catches its own exceptions and passes them to webService.logError
 * with versionCode, so a failure leaves the screen partly filled instead of ending the activity.
 */
package com.lanvavex.nic.lanvavex;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Main6Activity extends AppCompatActivity {
    /**
     * Filled from the launching Intent in onCreate: keys name, date, fnm, regs, add, mn, sx, hos
     * and event map to personName, eventDate, fatherName, registrationNumber, address, motherName,
     * sex, hospital and eventType; a missing key leaves the field null.
     */
    String eventType, personName, eventDate, fatherName, registrationNumber, address, hospital, sex, motherName;

    ScrollView scrollView;
    /**
     * The plain-named views show record values, while the ...LabelView views and eventTitleView
     * show captions that onCreate rewrites per event type, so the layout must keep every ID looked
     * up there.
     */
    TextView nameView, dateView, fatherNameView, registrationNumberView, spouseNameView, sexView, hospitalView, addressView,
            registrationLabelView, nameLabelView, fatherLabelView, dateLabelView, brideLabelView, brideFatherLabelView, hospitalLabelView,
            addressLabelView, eventTitleView, disclaimerView;

    functionsforhelp helper = new functionsforhelp();
    String randomId;
    Bitmap screenBitmap;
    /**
     * Passed to every requestPermissions call; nothing in this class assigns it, so here it keeps
     * Java's default of 0.
     */
    int requestCode;
    /**
     * Read from the package info only after the extras and views are bound in onCreate, so errors
     * logged before that point carry 0.
     */
    int versionCode;
    Uri imageUri;

    WebServiceCall webService = new WebServiceCall();
    private static final String TAG_PASSWORD = "password";

    /**
     * Renders a view into a new bitmap of the given size rather than the view's own size, so
     * passing the scroll view with its child's dimensions captures the full scrolled content, not
     * only the visible part; returns null if the bitmap cannot be created.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap bitmap = null;
        try {

            // ARGB_8888 uses 4 bytes per pixel, so content 1080 wide and 3000 tall needs about 13
            // MB; a zero width or height makes createBitmap throw, which is logged before null is
            // returned.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The background is drawn first so the page is not transparent in the image; a view
            // without a background gets plain white instead.
            Drawable bgDrawable =view.getBackground();
            if (bgDrawable !=null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return bitmap;
        }catch (Exception ex){
            // The log text names the page and takes a method name from the current thread's stack
            // trace at index 2, the same pattern used by every handler in this class.
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap into the app's private "imageDir" directory as profile.jpg and returns
     * that directory's path; screenShot calls it but does not use the returned path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = null;
        File directory = null;
        FileOutputStream fos = null;

        try {
            // From Android 6 onward the permission is requested only when it is missing and no
            // rationale is due; the request is asynchronous, so the code below runs without
            // waiting for the user's answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(Main6Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(Main6Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    ActivityCompat.requestPermissions(Main6Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
                }
            }

            // private app directory "imageDir"
            cw = new ContextWrapper(getApplicationContext());
            // getDir creates the directory when absent; it lives in the app's private data area,
            // so writing there needs no storage permission.
            directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            // The same file name is reused, so each share overwrites the previous image.
            File imageFile=new File(directory,"profile.jpg");

            try {
                fos = new FileOutputStream(imageFile);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception ex) {
                String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
                webService.logError(versionCode, webServiceValue, ex);
            } finally {
                // Closing in finally releases the stream even when compress throws; a failed close
                // is logged and does not stop the method.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
                        webService.logError(versionCode, webServiceValue, ex);
                    }
                }
            }
        }catch (Exception ex){
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        }
        // directory is set only after getDir succeeds; if an exception occurs earlier it is still
        // null at this point.
        return directory.getAbsolutePath();
    }

    /**
     * Compresses the bitmap in memory, writes the bytes to certificate.png at the external storage
     * root and records that path in imageUri.
     */
    public void createImage(Bitmap bmp) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // This location needs WRITE_EXTERNAL_STORAGE on the Android versions that enforce it,
        // which is why the share flow requests that permission.
        File imageFile = new File(Environment.getExternalStorageDirectory() + "/certificate.png"); //actual path to the saved file

        imageUri = Uri.parse(imageFile.toString());

        FileOutputStream fo = null;
        try {

            // createNewFile returns false for an existing file, and the FileOutputStream then
            // truncates it, so an earlier certificate.png is replaced.
            imageFile.createNewFile();
            fo = new FileOutputStream(imageFile);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (Exception ex) {
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        } finally {
            // Runs whether or not the write succeeded; a stream left open by a failed write is
            // closed here, and the failure itself has been logged above.
            scrollView.setDrawingCacheEnabled(false);
            try {
                if (fo != null) fo.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main6);
            setTitle("Civil Registration System " + "Rajasthan");

            try {
                // getExtras returns null when the Intent has no extras; the resulting exception is
                // logged and all record fields stay null.
                Bundle bundle = getIntent().getExtras();
                personName = bundle.getString("name");
                eventDate = bundle.getString("date");
                fatherName = bundle.getString("fnm");
                registrationNumber = bundle.getString("regs");
                address = bundle.getString("add");
                motherName = bundle.getString("mn");
                sex = bundle.getString("sx");
                hospital = bundle.getString("hos");
                eventType= bundle.getString("event");
            }catch (Exception ex){
                String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
                webService.logError(versionCode, webServiceValue, ex);
            }

            try {
                // These IDs must be TextViews in activity_main6 (and scrollView2 a ScrollView); a
                // wrong type throws and skips the remaining lookups in this block.
                scrollView = findViewById(R.id.scrollView2);
                nameView = findViewById(R.id.textView38);
                dateView = findViewById(R.id.textView40);
                fatherNameView = findViewById(R.id.textView39);
                registrationNumberView = findViewById(R.id.textView34);
                spouseNameView = findViewById(R.id.textView43);
                sexView = findViewById(R.id.textView44);
                hospitalView = findViewById(R.id.textView48);
                addressView = findViewById(R.id.textView46);
                eventTitleView = findViewById(R.id.textView50);
                registrationLabelView = findViewById(R.id.textView33);
                nameLabelView = findViewById(R.id.textView35);
                fatherLabelView = findViewById(R.id.textView36);
                dateLabelView = findViewById(R.id.textView37);
                brideLabelView = findViewById(R.id.textView41);
                brideFatherLabelView = findViewById(R.id.textView42);
                hospitalLabelView = findViewById(R.id.textView45);
                addressLabelView = findViewById(R.id.textView47);
                randomId=helper.getrandom();
            }catch (Exception ex){
                String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
                webService.logError(versionCode, webServiceValue, ex);
            }

            try {
                // The version number is attached to every later error report.
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ex) {
                String webServiceValue = "Page:Main6Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + ex;
                webService.logError(versionCode, webServiceValue, ex);
            }

            disclaimerView = findViewById(R.id.dis);
            // Tapping the underlined Disclaimer text opens PopupActivity as a dialog with a
            // transparent window background and the DialogAnimation style.
            disclaimerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog popupDialog = new PopupActivity(Main6Activity.this);
                    popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    popupDialog.show();
                }
            });

            TextView textView = findViewById(R.id.dis);
            SpannableString content = new SpannableString("Disclaimer");
            // The UnderlineSpan covers the whole string, from index 0 to its length, so the text
            // looks like a link.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);

            try {
                // A null eventType makes equals throw here; the exception is logged and the views
                // keep their layout defaults.
                if (eventType.equals("4")) {
                    // Event "4" is the only branch that sets its title here; the titles for "1",
                    // "2" and "3" are set in the next try block.
                    eventTitleView.setText("विवाह रजिस्ट्रेशन");
                    registrationLabelView.setText("Registration Number");
                    nameLabelView.setText("Groom Name");
                    fatherLabelView.setText("Groom's Father Name");
                    dateLabelView.setText("Marriage Date");
                    brideLabelView.setText("Bride Name");
                    brideFatherLabelView.setText("Bride's Father Name");
                    hospitalLabelView.setText("Registrar");
                    addressLabelView.setText("Marriage Address");

                    nameView.setText(personName);
                    dateView.setText(eventDate);
                    // In this branch fatherNameView shows the mn extra and spouseNameView shows
                    // the fnm extra, under the captions set just above.
                    fatherNameView.setText(motherName);
                    registrationNumberView.setText(registrationNumber);
                    spouseNameView.setText(fatherName);
                    sexView.setText(sex);
                    hospitalView.setText(hospital);
                    addressView.setText(address);

                } else if (eventType.equals("2")) {
                    // For event "2" the sex and hospital values and the caption above sexView are
                    // removed with GONE, which also frees their space; their text is still set
                    // below but not shown.
                    brideFatherLabelView.setVisibility(View.GONE);
                    sexView.setVisibility(View.GONE);
                    hospitalView.setVisibility(View.GONE);
                    hospitalLabelView.setVisibility(View.GONE);
                    registrationLabelView.setText("Registration Number");
                    nameLabelView.setText("Name");
                    fatherLabelView.setText("Father's Name");
                    dateLabelView.setText("Date");
                    brideLabelView.setText("Registrar");
                    brideFatherLabelView.setText("Sex");
                    hospitalLabelView.setText("Hospital");
                    addressLabelView.setText("Address");

                    nameView.setText(personName);
                    dateView.setText(eventDate);
                    fatherNameView.setText(fatherName);
                    registrationNumberView.setText(registrationNumber);
                    // spouseNameView shows the mn extra under the caption set on brideLabelView.
                    spouseNameView.setText(motherName);
                    sexView.setText(sex);
                    hospitalView.setText(hospital);
                    addressView.setText(address);

                } else {
                    // Every other event value, including "1" and "3" and any unknown code, uses
                    // the same hidden rows and captions as "2"; only the title differs.
                    brideFatherLabelView.setVisibility(View.GONE);
                    sexView.setVisibility(View.GONE);
                    hospitalView.setVisibility(View.GONE);
                    hospitalLabelView.setVisibility(View.GONE);
                    registrationLabelView.setText("Registration Number");
                    nameLabelView.setText("Name");
                    fatherLabelView.setText("Father's Name");
                    dateLabelView.setText("Date");
                    brideLabelView.setText("Registrar");
                    brideFatherLabelView.setText("Registrar");
                    hospitalLabelView.setText("Hospital");
                    addressLabelView.setText("Address");

                    nameView.setText(personName);
                    dateView.setText(eventDate);
                    fatherNameView.setText(fatherName);
                    registrationNumberView.setText(registrationNumber);
                    spouseNameView.setText(motherName);
                    sexView.setText(sex);
                    hospitalView.setText(hospital);
                    addressView.setText(address);
                }
            }catch (Exception ex){
                String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
                webService.logError(versionCode, webServiceValue, ex);
            }

            // Separate ifs rather than else-if: at most one matches, and an event code outside 1
            // to 3 leaves the title as set earlier or from the layout.
            try {
                if (eventType.equals("1")) {
                    eventTitleView.setText("जन्म  रजिस्ट्रेशन");
                }
                if (eventType.equals("2")) {
                    eventTitleView.setText("मृत्यु रजिस्ट्रेशन");
                }
                if (eventType.equals("3")) {
                    eventTitleView.setText("मृत जन्म रजिस्ट्रेशन");
                }
            }catch (Exception ex){
                String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
                webService.logError(versionCode, webServiceValue, ex);
            }
        }catch (Exception ex){
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try{
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.image_menu, menu);
        }catch (Exception ex){
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        }
        // The result of super decides whether the menu is shown, even when inflation failed and
        // was logged.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item takes a screenshot of the certificate and shares it.
        try{
            int id = item.getItemId();
            // Only the share item is handled here; all other items, such as Home/Up, go to the
            // superclass.
            if (id == R.id.menu_item_share_img) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(Main6Activity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(Main6Activity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        // The permission dialog runs at the same time as screenShot, so the first
                        // share attempt may write before permission is granted; that write failure
                        // is logged by createImage.
                        ActivityCompat.requestPermissions(Main6Activity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
                    }
                }
                try {
                    screenShot();
                }catch (Exception ex){
                    String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
                    webService.logError(versionCode, webServiceValue, ex);
                }
                // Returning true marks the item as consumed even if screenShot failed.
                return true;
            }
        }catch (Exception ex){
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        }
        return super.onOptionsItemSelected(item);
    }

    public void screenShot() {
        try {
            // getChildAt(0) is the scroll view's single content child, whose full height sets the
            // bitmap size; a missing child throws and is logged before anything is saved.
            screenBitmap = getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            saveToInternalStorage(screenBitmap);
            // Both saves get the same bitmap; a failure in one is logged inside it and does not
            // stop the other or the share step.
            createImage(screenBitmap);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(Main6Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(Main6Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    ActivityCompat.requestPermissions(Main6Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
            }
            // The share step renders its own bitmap rather than reusing screenBitmap, so it still
            // runs when the files above could not be written.
            sharescreentext();
        }catch (Exception ex){
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        }
    }

    public void sharescreentext(){
        try {
            // Rendering again picks up the current state of the view, replacing the bitmap made in
            // screenShot.
            screenBitmap=getBitmapFromView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
            // insertImage adds the bitmap to the shared image collection under the title "title"
            // and returns its content URI as a string; on failure it returns null, parsing then
            // throws and the share is skipped with the error logged.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenBitmap, "title", null);
            Uri screenshotUri = Uri.parse(path);

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The image travels as EXTRA_STREAM and the text as EXTRA_TEXT; the receiving app
            // decides whether it uses both.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            String shareBody = "https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The MIME type lets the system offer only apps that accept images.
            sharingIntent.setType("image/png");
            startActivity(sharingIntent);

        }catch (Exception ex){
            String webServiceValue = "Page:Main6Activity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+ex;
            webService.logError(versionCode, webServiceValue, ex);
        }


    }
}
