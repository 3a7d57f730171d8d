/*
 * Drives the funny ringtone screen with its two choosers, one for the name suffix and one for the
 * phrase. A choice made in a chooser closes the ringtone screen and starts a new one, which must
 * show the chosen values and the typed name again. Back on the ringtone screen must clear all of
 * them. An empty typed entry must be refused.
 */
package com.ut.mynameringtonesmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ut.mynameringtonesmaker.activity.FunAcivity;
import com.ut.mynameringtonesmaker.activity.FunnyRingtoneActivity;
import com.ut.mynameringtonesmaker.activity.SpinnerTextActivity;

import org.junit.Test;

/** Choosing a name and a phrase for the funny ringtone. */
public class ChooserTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens the add-your-own dialog on a chooser, types the entry and presses OK. It returns the
     * dialog so the caller can read its error and check whether it stayed open.
     */
    private static Dialog typeOwn(Activity chooser, String entry) {
        chooser.findViewById(R.id.txt_btn_add).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(entry);
        click(dialog, R.id.btn_ok);
        return dialog;
    }

    @Test
    public void chosenNameAndTypedPhraseShowWhenTheRingtoneScreenReopens() {
        FunnyRingtoneActivity funny = open(FunnyRingtoneActivity.class);
        ((EditText) funny.findViewById(R.id.edt_name)).setText("Sam");
        funny.findViewById(R.id.edt_suffix).performClick();
        assertEquals(FunAcivity.class.getName(), startedClass(funny));
        FunAcivity names = open(FunAcivity.class);
        ListView rows = names.findViewById(R.id.txt_listView);
        // Row 1 is the second entry. Picking it through its radio button finishes the ringtone
        // screen that opened the chooser and starts a fresh one.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.spinner_radioButton).performClick();
        assertTrue(funny.isFinishing());
        assertEquals(FunnyRingtoneActivity.class.getName(), startedClass(names));

        funny = open(FunnyRingtoneActivity.class);
        assertEquals("Barack Obama", text(funny, R.id.edt_suffix));
        assertEquals("Sam", text(funny, R.id.edt_name));
        funny.findViewById(R.id.edt_select_text).performClick();
        assertEquals(SpinnerTextActivity.class.getName(), startedClass(funny));
        typeOwn(open(SpinnerTextActivity.class), "is here");

        funny = open(FunnyRingtoneActivity.class);
        assertEquals("is here", text(funny, R.id.edt_select_text));
        assertEquals("Barack Obama", text(funny, R.id.edt_suffix));
        // After back, a reopened screen must have all three fields empty; the joined string is
        // empty only if each field is.
        funny.onBackPressed();
        funny = open(FunnyRingtoneActivity.class);
        assertEquals("", text(funny, R.id.edt_name) + text(funny, R.id.edt_suffix) + text(funny, R.id.edt_select_text));
    }

    @Test
    public void emptyTypedEntryIsRequired() {
        FunnyRingtoneActivity funny = open(FunnyRingtoneActivity.class);
        for (Class<? extends Activity> chooser : new Class[]{FunAcivity.class, SpinnerTextActivity.class}) {
            Dialog dialog = typeOwn(open(chooser), "");
            assertEquals("name_required", ((EditText) dialog.findViewById(R.id.edittext)).getError().toString());
            assertTrue(dialog.isShowing());
        }
        // A refused entry must leave the prefs file with no values at all.
        assertTrue(app().getSharedPreferences("prefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
