/*
 * Lets the user pick a name for a ringtone, either by tapping one entry in a fixed list shown as
 * radio buttons or by typing one into a dialog. Both paths store the chosen text under the
 * "suffix_bt" key of the private "prefs" shared preferences. Both then start FunnyRingtoneActivity
 * and finish this activity and the instance returned by FunnyRingtoneActivity.getInstance(). The
 * adapter reads the static name array and the selectedPosition field, which decides which row is
 * drawn checked.
 */
package com.ut.mynameringtonesmaker.activity;

import android.app.Dialog;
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

public class FunAcivity extends AppCompatActivity {

    FloatingActionButton btAdd;

    /**
     * Index into name of the row drawn checked. It starts at 0, so the first entry appears
     * selected until another is tapped.
     */
    int selectedPosition = 0;

    /**
     * Backs the list. The row count and each radio button label come from here. Entries that begin
     * with a space keep it when saved.
     */
    static String[] name = {"Trump","Barack Obama","Dhoni"," Arnold Schwarzenegger","Emma Watson",
            "Leonardo DiCaprio","Tom Cruise" ,"Brad Pitt"," Sylvester Stallone" ,"Kate Winslet","Kamal Haasan",
            "Shah Rukh Khan","Jennifer Aniston","James Cameron","Amitabh Bachchan" ,"Aamir Khan","Rajinikanth",
            "Justin Bieber","Lady Gaga","Taylor Swift","Rihanna","Katy Perry","Ed Sheeran","Selena Gomez",
            "Christina Grimmie","Madonna", " Shakira","Yo Yo Honey Singh","Hariharan","A. R. Rahman",
            "S. P. Balasubrahmanyam","Himesh Reshamiya","Ankit Tiwari","Arijit Singh","Mohit Chauhan",
            "Kailash Kher","Akshay Kumar","Anil Kapoor"," Hrithik Roshan","Ranbir Kapoor","Arjun Kapoor",
            "Deepika Padukone","Jacqueline Fernandez","Kajal Aggarwal","Kangana Ranaut","Kapil Sharma",
            "Karan Johar","Kareena Kapoor","Karisma Kapoor","Katrina Kaif","Kiara Advani","Madhuri Dixit",
            "Prabhas" ,"Priyanka Chopra","Rana Daggubati","Ranveer Singh","Riteish Deshmukh","Salman khan",
            "Sanjay Dutt","Saif Ali Khan","Shahid Kapoor","Shraddha Kapoor","Sunny Deol","Varun Dhawan",
            "Yami Gautam","Narendra Modi","Bill Gates","Mark Zuckerberg","Satya Nadella","Chris Gayle",
            "Rahul Dravid" ,"Sachin Tendulkar","Gautam Gambhir","Suresh Raina","Virat Kohli","Rohit Sharma",
            "Ajinkya Rahane","Anil Kumble","Alia Bhatt","Ravindra Jadeja","Suriya","Anushka Sharma",
            "Mahesh Babu","Shikhar Dhawan","Sonakshi Sinha","John Abraham","Vijay Sethupathi","Sonam Kapoor",
            "Neha Kakkar","Mohanlal" ,"Dulquer Salman","Allu Arjun","Chetan Bhagat" ,"Hardik Pandya",
            "Divyanka Tripathi Dahiya"};


    public FunAcivity() {
    }

    /**
     * Builds a dialog without a title and with a transparent window background, so only the
     * layout's own shape shows. Back or an outside tap closes it without saving.
     */
    public void showAddTextDialog() {
        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setCancelable(true);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dlg.setContentView(R.layout.add_text_dailog);

        final EditText editText = dlg.findViewById(R.id.edittext);
        Button okay = dlg.findViewById(R.id.btn_ok);
        Button cancel = dlg.findViewById(R.id.btn_cancel);


        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exactly empty string is rejected. Text made of spaces passes and is
                // saved as typed.
                if (editText.getText().toString().equals("")) {
                    editText.setError("name_required");
                } else {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the activity started next already sees the new value.
                    SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
                    editor.putString("suffix_bt", editText.getText().toString()).apply();
                    Intent intent = new Intent(getApplicationContext(), FunnyRingtoneActivity.class);
                    startActivity(intent);
                    dlg.dismiss();
                    // Both finish calls come after startActivity, so the freshly started
                    // FunnyRingtoneActivity is the screen left showing.
                    FunAcivity.this.finish();
                    FunnyRingtoneActivity.getInstance().finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_act_spinner_text);

        final ListView listView = findViewById(R.id.txt_listView);
        listView.setAdapter(new NameListAdapter());

         // The button opens the free-text dialog as the alternative to picking from the list.
         btAdd =   findViewById(R.id.txt_btn_add);
         btAdd.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
             showAddTextDialog();
             }
         });

    }

    // to show list of all artist in the form of radio buttons
    class NameListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per entry in name.
            return name.length;
        }

        @Override
        public Object getItem(int i) {
            // Rows are never looked up through getItem or getItemId, because getView indexes name
            // by position directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, and the passed-in view is not reused.
            view = getLayoutInflater().inflate(R.layout.fun_spinner_list, null);
            RadioButton radioBtn = view.findViewById(R.id.spinner_radioButton);
            radioBtn.setText(name[position]);
            // For example, with selectedPosition at 0, row 0 draws checked and every other row
            // unchecked.
            radioBtn.setChecked(position == selectedPosition);
            // The row's position is stored so the click listener can read it back as
            // selectedPosition.
            radioBtn.setTag(position);
            radioBtn.setSelected(false);

            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Click Listener
                    selectedPosition = (Integer) view.getTag();
                    // Redraws all rows so only the tapped one shows checked before the activity
                    // finishes.
                    notifyDataSetChanged();

                    SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
                    // The saved value is name[position], which here equals name[selectedPosition]
                    // because the tag holds the same position.
                    editor.putString("suffix_bt", name[position]).apply();
                    Intent intent = new Intent(getApplicationContext(), FunnyRingtoneActivity.class);
                    startActivity(intent);
                    FunAcivity.this.finish();
                    FunnyRingtoneActivity.getInstance().finish();
                }

            });
            return view;
        }
    }
}
