/*
 * Exercises the feedback flow from its home tile. fill types valid values into every field, plus
 * the captcha answer the backend double issued for the form's captchaId, and button15 submits. The
 * result and list screens are then read back. The backend double records each request by method
 * name, which lets tests count submissions or prove that none was sent. The paging test relies on
 * the seeded list filling a first page of fifteen rows and a second of three.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Feedback: home tile `feedback`, Main7Activity, FeedBackResultActivity and Feedbackshow. */
public class FeedbackTest extends AppTestBase {
    private static Main7Activity form() {
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.feedback);
        return follow(home, Main7Activity.class);
    }

    /** Every field filled as the checks want it, the code as the captcha picture shows it. */
    private static void fill(Main7Activity form) {
        type(form, R.id.editText4, "Meera Rathore");
        type(form, R.id.editText5, "Jodhpur");
        type(form, R.id.editText7, "9876543210");
        type(form, R.id.editText8, "meera@example.com");
        type(form, R.id.editText9, "Please send an SMS when a certificate is signed.");
        // The answer is looked up by the captcha id the form holds, so this must run after the
        // form has requested its captcha.
        type(form, R.id.captchaval, backend.captchaText(form.captchaId));
    }

    private static TableLayout feedbackList(Main7Activity form) {
        // The form's fab opens the feedback list, and tl is the table that the list draws its
        // entries into.
        click(form, R.id.fab);
        return (TableLayout) follow(form, Feedbackshow.class).findViewById(R.id.tl);
    }

    @Test
    public void sentFeedbackShowsTheBackendsMessageAndHeadsTheList() {
        Main7Activity form = form();
        fill(form);
        click(form, R.id.button15);
        FeedBackResultActivity result = follow(form, FeedBackResultActivity.class);
        assertEquals("Thank you Meera Rathore, your feedback has been received.",
                ((TextView) result.findViewById(R.id.status)).getText().toString());
        // The list shows the submission date as dd/MM/yyyy, so computing today here keeps the
        // expected row valid on any day.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The new entry must be the first row, so the list is newest first. Its text is the
        // message, then "- name, ", "- place, " and the date.
        assertEquals("Please send an SMS when a certificate is signed.- Meera Rathore, - Jodhpur, " + today + "\n",
                visibleText(feedbackList(form).getChildAt(0)));
    }

    @Test
    public void turningTheResultScreenSendsTheFeedbackOnceAndKeepsItsMessage() {
        Main7Activity form = form();
        fill(form);
        click(form, R.id.button15);
        ActivityController<FeedBackResultActivity> result =
                Robolectric.buildActivity(FeedBackResultActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        settle();
        result.recreate();
        settle();
        // After recreate, exactly one AndroidFeedback request may have been received, and the
        // status text must survive without a second send.
        assertEquals(1, backend.received("AndroidFeedback").size());
        assertEquals("Thank you Meera Rathore, your feedback has been received.",
                ((TextView) result.get().findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void moreShowsTheNextPage() {
        Main7Activity form = form();
        TableLayout rows = feedbackList(form);
        assertEquals(15, rows.getChildCount());
        assertTrue(visibleText(rows.getChildAt(0)).contains("- Ramesh Choudhary, - Jaipur"));
        Feedbackshow list = (Feedbackshow) rows.getContext();
        click(list, R.id.more);
        // More appends the second page to the same table, taking it from 15 to 18 rows, and then
        // hides itself.
        assertEquals(18, rows.getChildCount());
        assertTrue(visibleText(rows.getChildAt(15)).contains("- Lalita Prajapat, - Jhunjhunu"));
        assertEquals(View.GONE, list.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void eachCheckShowsItsMessageAndSendsNothing() {
        Main7Activity form = form();
        // Each case is a field, a bad value for it and the expected message. The whole form is
        // refilled valid before each case, so only that one field fails.
        Object[][] cases = {
            {R.id.captchaval, "WRONG1", "Please Enter Correct Code"},
            {R.id.editText9, "", "Please fill all the required fields"},
            {R.id.editText4, "12345", "Only Characters Allowed"},
            {R.id.editText7, "98765 4321", "Only Number Allowed "},
            {R.id.editText7, "987654321", "Please Enter Valid Number "},
            {R.id.editText7, "5876543210", "Enter Valid Mobile Number "},
            {R.id.editText8, "meera@example", "Enter a valid Email Address"},
        };
        for (Object[] c : cases) {
            fill(form);
            type(form, (Integer) c[0], (String) c[1]);
            // Clearing recorded dialogs means getLatestDialog below can only return a dialog
            // raised by this click.
            ShadowDialog.reset();
            click(form, R.id.button15);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Some checks report in an alert dialog and others as the field's error, so a null
            // dialog sends the assertion to the EditText error instead. A shown dialog is closed
            // with its positive button so that the next case starts from the form.
            if (dialog != null) {
                assertTrue(visibleText(dialog.getWindow().getDecorView()).contains((String) c[2]));
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
                settle();
            } else {
                assertEquals(c[2], String.valueOf(((EditText) form.findViewById((Integer) c[0])).getError()));
            }
            // No failing case may start another activity, and the message serves as the label so a
            // failure names its case.
            assertNull((String) c[2], shadowOf(form).getNextStartedActivity());
        }
        // None of the seven rejected submissions may have reached the backend.
        assertTrue(backend.received("AndroidFeedback").isEmpty());
    }
}
