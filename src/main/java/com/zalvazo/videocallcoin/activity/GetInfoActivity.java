/*
 * Collects a display name and gender and saves them to the Constant.PREF_NAME preferences. When
 * launched with isEdit true, it pre-fills the form from stored values and simply closes after
 * saving; otherwise it saves and moves on to VideoCallMainActivity. Gender is kept as an int: 1
 * male, 2 female, 3 other.
 */
package com.zalvazo.videocallcoin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.AdsBaseActivity;

import com.zalvazo.videocallcoin.MyApplication;
import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.utils.Constant;

public class GetInfoActivity extends AdsBaseActivity {

    public EditText nameEdit;
    public RadioGroup genderGroup;
    public TextView submitText;
    /**
     * Comes from the isEdit extra and is false when the extra is absent.
     */
    public boolean editMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_info_activity);
        loadNativeAd(findViewById(R.id.linearAdsBanner));

        nameEdit = findViewById(R.id.edit_name);
        genderGroup = findViewById(R.id.radioGroupGender);
        submitText = findViewById(R.id.txtSubmit);

        editMode = getIntent().getBooleanExtra("isEdit", false);
        if (editMode) {
            String name = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE).getString(Constant.KEY_NAME, "");
            // A missing gender reads as 1 and checks the male button, as does any stored value
            // other than 2 or 3.
            int gender = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE).getInt(Constant.KEY_GENDER, 1);
            nameEdit.setText(name);
            if (gender == 2) {
                genderGroup.check(R.id.radioFemale);
            } else if (gender == 3) {
                genderGroup.check(R.id.radioOther);
            } else {
                genderGroup.check(R.id.radiomale);
            }
        }

        submitText.setOnClickListener(view -> {
            // A name that is empty after trimming shows an error and saves nothing.
            if (nameEdit.getText().toString().trim().equals("")) {
                nameEdit.setError("Enter display name");
                nameEdit.requestFocus();
            } else {
                // Maps the checked button to 2 or 3, and anything else, including no selection, to
                // 1.
                int gender = genderGroup.getCheckedRadioButtonId() == R.id.radioFemale ? 2 : (genderGroup.getCheckedRadioButtonId() == R.id.radioOther ? 3 : 1);
                String name = nameEdit.getText().toString().trim();

                    // Falls back to the application context when no activity is available.
                    Context context;
                    if (GetInfoActivity.this == null) {
                        context = MyApplication.instance;
                    } else {
                        context = GetInfoActivity.this;
                    }
                    // The trimmed name and the gender go into one edit, and apply() writes it in
                    // the background.
                    SharedPreferences.Editor editorStrings = context.getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE).edit();
                    editorStrings.putInt(Constant.KEY_GENDER, gender)
                            .putString(Constant.KEY_NAME, name).apply();

                // In edit mode the screen just finishes, returning to whatever opened it.
                if (!editMode) {
                    startActivity(new Intent(GetInfoActivity.this, VideoCallMainActivity.class));
                }
                finish();

            }
        });
    }
}
