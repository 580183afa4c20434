package com.brasavel.bletemp.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.Medicine;

/**
 * Shows the Medicine passed in the extra "Medicine": its name as title and its non-empty fields,
 * each under its label.
 */
public class MedicineActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_medicine);
        initBackButton();
        Medicine medicine = (Medicine) getIntent().getSerializableExtra("Medicine");
        setTitleString(medicine.getName());
        // Same order as the labels in R.array.medicine_labels.
        String[] values = {medicine.getComName(), medicine.getIntendPeople(), medicine.getIngredient(),
                medicine.getAdaptDisease(), medicine.getUsage(), medicine.getUntowardEffect(), medicine.getTaboo(),
                medicine.getAttention(), medicine.getAdvantage(), medicine.getShortcoming()};
        String[] labels = getResources().getStringArray(R.array.medicine_labels);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i].length() > 0) {
                text.append(labels[i]).append(": ").append(values[i]).append("\n\n");
            }
        }
        ((TextView) findViewById(R.id.medicine_info)).setText(text.toString().trim());
    }
}
