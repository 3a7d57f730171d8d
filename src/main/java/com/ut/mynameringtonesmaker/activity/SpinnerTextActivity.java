/*
 * Shows a fixed list of caller-message texts as radio buttons, plus a dialog for typing a custom
 * one. Whichever text is picked is written to the "prefs" shared preferences under "prefix_bt".
 * The screen then starts a new FunnyRingtoneActivity, finishes itself, and finishes the instance
 * returned by FunnyRingtoneActivity.getInstance(). The adapter's rows share the selectedIndex
 * field to decide which radio is checked.
 */
package com.ut.mynameringtonesmaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.ut.mynameringtonesmaker.R;

public class SpinnerTextActivity extends AppCompatActivity {

    /**
     * Row texts in display order. A row's position is an index into this array. Some texts repeat,
     * so identical rows can appear; what gets saved is the text itself, not its index.
     */
    static String[] prefixTexts = {
            "is calling you",
            "is onlinee waiting for you to answer his call",
            " is calling you",
            "jee apko call kar rahe hai",
            " jee is calling you",
            "is waiting for you, please atend the call",
            "needs your advice, please lift the call",
            "is calling you,take your phone",
            "is onlinee waiting for you to answer his call",
            "is waiting for you, please atend the call",
            "is calling you",
            "is onlinee waiting for you to answer his call",
            "is waiting for you to answer his call",
            "is waiting for you to answer his call",
            "needs your advice, please lift the call",
            "is waiting for you to answer her call",
            "is onlinee waiting for you to answer her call",
            "Your phone is ringing,please attempt call",
            "Please answer the call",
            "Your phone is ringing",
            "Please pick up call",
            "Someone is calling you,take your phone",
            "Please receive call",
            "Your phone is ringing please take a look",
    };

    ListView listView;
    FloatingActionButton addButton;

    /**
     * Starts at 0, so the first row is shown checked whenever the screen opens. It is not read
     * back from the saved preference.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_act_spinner_text);


        listView = findViewById(R.id.txt_listView);
        TextListAdapter adapter = new TextListAdapter();
        listView.setAdapter(adapter);

        addButton = findViewById(R.id.txt_btn_add);
        addButton.setOnClickListener(v -> showAddTextDialog());
    }




    /**
     * getItem and getItemId return null and 0 for every position, so the list relies only on
     * getCount and getView.
     */
    class TextListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return prefixTexts.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; the recycled convertView passed in is
            // replaced rather than reused.
            convertView = getLayoutInflater().inflate(R.layout.fun_spinner_list,null);
            RadioButton radioButton = convertView.findViewById(R.id.spinner_radioButton);
            radioButton.setText(prefixTexts[position]);
            // Every row compares itself with the shared selectedIndex, so after a redraw at most
            // one radio is checked.
            radioButton.setChecked(position == selectedIndex);
            // The position is stored as the tag so the click listener can read back which row was
            // tapped.
            radioButton.setTag(position);
            radioButton.setSelected(false);
            convertView.setTag(position);


            radioButton.setOnClickListener(v -> {
                // The new index must be set before notifyDataSetChanged, or the redraw would still
                // check the old row.
                selectedIndex = (int) v.getTag();
                notifyDataSetChanged();
                SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                // apply() writes asynchronously; the in-memory value is visible at once to later
                // reads of "prefs" in this process.
                prefs.edit().putString("prefix_bt", prefixTexts[position]).apply();
                // The new screen is started before both activities are finished, so the app keeps
                // a visible screen throughout.
                startActivity(new Intent(getApplicationContext(), FunnyRingtoneActivity.class));
                finish();
                FunnyRingtoneActivity.getInstance().finish();
            });

            return convertView;
        }
    }


    /**
     * Builds a title-less, cancelable dialog with a transparent window background so the layout's
     * own shape shows.
     */
    public void showAddTextDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.add_text_dailog);
        final EditText editText =  dialog.findViewById(R.id.edittext);

        Button okButton = dialog.findViewById(R.id.btn_ok);
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(v -> {

            // Only an exactly empty field is rejected. A text of spaces passes and is saved as
            // typed.
            if (editText.getText().toString().equals("")) {

                editText.setError("name_required");
            } else {
                SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                // Uses the same key as the list rows, so a custom text replaces any earlier list
                // choice.
                prefs.edit().putString("prefix_bt", editText.getText().toString()).apply();
                startActivity(new Intent(getApplicationContext(), FunnyRingtoneActivity.class));
                dialog.dismiss();
                finish();
                FunnyRingtoneActivity.getInstance().finish();
            }
        });

        cancelButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

    }

}
