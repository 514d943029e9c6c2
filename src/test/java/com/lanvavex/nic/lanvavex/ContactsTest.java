/*
 * Drives the office-contacts search through its real screens. searchForm opens the home screen,
 * taps the contacts tile and picks an information-type radio and a district by position. The other
 * helpers pick a block, press Next and read the result table. Positions are indexes into the radio
 * group and spinners, not identifiers, so a reordered list in the app changes which seeded record
 * each test reaches.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;

/** Registrar's office contacts: home tile `detail`, Main5Activity, ResultBlockActivity, BlockDescActivity. */
public class ContactsTest extends AppTestBase {
    /** Home, the contacts tile, then information type and district picked by position. */
    private static Main5Activity searchForm(int infoType, int district) {
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.detail);
        Main5Activity form = follow(home, Main5Activity.class);
        ((RadioGroup) form.findViewById(R.id.infotyp)).getChildAt(infoType).performClick();
        // The block spinner's entries depend on earlier choices, so it is read or picked only
        // after this district pick has settled.
        pick(form, R.id.spinner3, district);
        return form;
    }

    private static void pick(Main5Activity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // settle runs after the selection so that its effects, such as refilling a dependent
        // spinner, are in place before the caller reads the form.
        settle();
    }

    private static String items(Main5Activity form, int spinner) {
        Adapter adapter = ((Spinner) form.findViewById(spinner)).getAdapter();
        StringBuilder text = new StringBuilder();
        // Every adapter entry is followed by '|', so entries "A" and "B" give "A|B|" and an empty
        // spinner gives "".
        for (int i = 0; i < adapter.getCount(); i++) {
            text.append(adapter.getItem(i)).append('|');
        }
        return text.toString();
    }

    private static ResultBlockActivity next(Main5Activity form) {
        // button11 is the form's Next button, and the result screen is taken from the activity
        // that this click starts.
        click(form, R.id.button11);
        return follow(form, ResultBlockActivity.class);
    }

    /** The search form filled in (block by position), then Next. */
    private static ResultBlockActivity results(int infoType, int district, int block) {
        Main5Activity form = searchForm(infoType, district);
        pick(form, R.id.spinner4, block);
        return next(form);
    }

    private static int rows(ResultBlockActivity result) {
        // Each child of table2 is one drawn row, and the tests compare this count with the number
        // of contacts expected.
        return ((TableLayout) result.findViewById(R.id.table2)).getChildCount();
    }

    @Test
    public void districtFillsItsBlocksAndUrbanFillsItsLocalBodies() {
        // Information type 3 and district 1 fill the block spinner with blocks. The radioButton12
        // click swaps those for the district's urban local bodies, and position 1 then picks the
        // second of them.
        Main5Activity form = searchForm(3, 1);
        assertEquals("Srinagar|Kishangarh (Silora)|Masuda|", items(form, R.id.spinner4));
        click(form, R.id.radioButton12);
        assertEquals("Ajmer Municipal Corporation|Kishangarh Municipal Council|", items(form, R.id.spinner4));
        pick(form, R.id.spinner4, 1);
        String table = visibleText(next(form));
        assertTrue(table, table.contains("Sanjay Bhati") && table.contains("Kishangarh Municipal Council"));
        assertFalse(table.contains("Deepak Gehlot"));
    }

    @Test
    public void nextListsThatBlocksContactsOnly() {
        // Type 2, district 1 and block 1 must draw exactly two rows, and a contact of another
        // block must not appear.
        ResultBlockActivity result = results(2, 1, 1);
        assertEquals(2, rows(result));
        String table = visibleText(result);
        assertTrue(table, table.contains("Manju Choudhary") && table.contains("Ramesh Kumawat")
                && table.contains("Gram Panchayat Kishangarh") && table.contains("9829000034"));
        assertFalse(table.contains("Sunil Rawat"));
    }

    @Test
    public void tappingANameShowsThatContact() {
        ResultBlockActivity result = results(2, 0, 0);
        TableLayout table = (TableLayout) result.findViewById(R.id.table2);
        ((ViewGroup) table.getChildAt(1)).getChildAt(0).performClick();
        String details = visibleText(follow(result, BlockDescActivity.class));
        assertTrue(details, details.contains("Neha Saini\n")
                && details.contains("Village Development Officer and Sub-Registrar, Sanganer")
                && details.contains("Panchayati Raj Department") && details.contains("9829000024")
                && details.contains("vdo.sanganer@example.com"));
        // Fails if any unset field is drawn as the literal text "null".
        assertFalse(details.contains("null"));
    }

    @Test
    public void blockWithoutContactsShowsTheAppsMessage() {
        ResultBlockActivity result = results(2, 0, 2);
        // The toast is compared with the app's own message string, and no rows may be drawn for
        // this block.
        assertEquals("\u0938\u0942\u091a\u0928\u093e \u0909\u092a\u0932\u092c\u094d\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948!", toast());
        assertEquals(0, rows(result));
    }

    @Test
    public void districtLevelContactsComeUnderTheirDistrictKeyWhateverTheBlock() {
        // Block position 2 under information type 1 still yields one row, the district-level
        // contact, whose district name ends a line of the visible text.
        ResultBlockActivity result = results(1, 1, 2);
        assertEquals(1, rows(result));
        String table = visibleText(result);
        assertTrue(table, table.contains("Kavita Joshi") && table.contains("Ajmer\n"));
    }
}
