/*
 * Shows one disease record passed in the starting intent. onCreate binds the views, fills them in
 * setupContent and titles the page with the disease name. Susceptible group, symptoms and
 * introduction are joined into a single info text with headings. Treatment, prognosis, prone and
 * prevention are separate sections that hide entirely when empty; tapping a section's header
 * layout shows or hides its body through onClick and a per-section flag.
 */
package com.brasavel.bletemp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.DiseaseInfo;

public class DiseaseActivity extends TitleBarActivity implements View.OnClickListener {
	TextView infoText;
	TextView treatText;
	TextView prognosisText;
	TextView proneText;
	TextView preventText;
	LinearLayout treatLayout;
	LinearLayout prognosisLayout;
	LinearLayout proneLayout;
	LinearLayout preventLayout;
	DiseaseInfo diseaseInfo;
	/**
	 * All four flags start true because the bodies start visible; each header tap flips the flag
	 * and the body's visibility together.
	 */
	boolean preventExpanded = true;
	boolean prognosisExpanded = true;
	boolean proneExpanded = true;
	boolean treatExpanded = true;
	/**
	 * Index 0 holds the susceptible group, 1 the symptoms and 2 the introduction, matched by index
	 * with sectionHeadings and sectionSeparators.
	 */
	String[] sectionContents = new String[3];
	String[] sectionSeparators = { "\n", "\n", "\n" };
	String[] sectionHeadings = { "[易发人群]：", "[常见症状]：", "[介绍]：" };

	private void bindViews() {
		infoText = (TextView) findViewById(R.id.disease_info);
		treatText = (TextView) findViewById(R.id.disease_treat);
		prognosisText = (TextView) findViewById(R.id.disease_prognosis);
		proneText = (TextView) findViewById(R.id.disease_prone);
		preventText = (TextView) findViewById(R.id.disease_prevent);
		treatLayout = (LinearLayout) findViewById(R.id.ll_treat);
		prognosisLayout = (LinearLayout) findViewById(R.id.ll_prognosis);
		proneLayout = (LinearLayout) findViewById(R.id.ll_prone);
		preventLayout = (LinearLayout) findViewById(R.id.ll_prevent);
	}

	private void setupContent() {
		treatLayout.setOnClickListener(this);
		prognosisLayout.setOnClickListener(this);
		proneLayout.setOnClickListener(this);
		preventLayout.setOnClickListener(this);

		sectionContents[0] = diseaseInfo.getSusceptibleGroup();
		sectionContents[1] = diseaseInfo.getSymptoms();
		sectionContents[2] = diseaseInfo.getIntroduction();

		// When part of the info text is empty, don't show the title or
		// separator
		for (int i = 0; i < 3; i++) {
			// A null content counts as empty: it clears the heading and separator and shows as "".
			if (sectionContents[i] == null || sectionContents[i].equals("")) {
				sectionContents[i] = "";
				// This blanks the field arrays themselves, so a cleared heading stays cleared for
				// the rest of this activity.
				sectionHeadings[i] = "";
				sectionSeparators[i] = "";
			}
		}
		// With all three parts present: heading0 + group + "\n" + heading1 + symptoms with breaks
		// + "\n" + heading2 + introduction. With empty symptoms, heading1 and separator1 become
		// "", so the group runs straight into heading2.
		infoText.setText(((sectionHeadings[0]) + sectionContents[0] + sectionSeparators[0] + (sectionHeadings[1])
				+ insertLineBreaks(sectionContents[1]) + sectionSeparators[1] + (sectionHeadings[2]) + sectionContents[2]));
		if (diseaseInfo.getTreatment() == null || diseaseInfo.getTreatment().equals("")) {
			// Both the header and the body are hidden, so no tap can bring the body back; the text
			// below is still set.
			treatLayout.setVisibility(View.GONE);
			treatText.setVisibility(View.GONE);
		}
		treatText.setText(insertLineBreaks(diseaseInfo.getTreatment()));

		if (diseaseInfo.getPrognosis() == null || diseaseInfo.getPrognosis().equals("")) {
			prognosisLayout.setVisibility(View.GONE);
			prognosisText.setVisibility(View.GONE);
		}
		prognosisText.setText(diseaseInfo.getPrognosis());

		if (diseaseInfo.getProne() == null || diseaseInfo.getProne().equals("")) {
			proneLayout.setVisibility(View.GONE);
			proneText.setVisibility(View.GONE);
		}
		proneText.setText(diseaseInfo.getProne());

		if (diseaseInfo.getPrevention() == null || diseaseInfo.getPrevention().equals("")) {
			preventLayout.setVisibility(View.GONE);
			preventText.setVisibility(View.GONE);
		}
		preventText.setText(insertLineBreaks(diseaseInfo.getPrevention()));
	}

	/**
	 * Starts a new line before the first "2." through "20." and the first "2、" through "20、",
	 * leaving "1." in place. Example: "1.rest2.drink" becomes "1.rest\n2.drink". Each number is
	 * searched once, so a repeated "3." keeps only its first break, and "12." also matches the
	 * "2." search. A null gives an empty text.
	 */
	public StringBuilder insertLineBreaks(String str) {
		StringBuilder strWithBreaks = new StringBuilder(str == null ? "" : str);
		// Starting at 2 leaves "1." without a break. Each number searches the builder as already
		// changed, so breaks added earlier do not stop later numbers from being found.
		for (int i = 2; i <= 20; i++) {
			if (strWithBreaks.indexOf(String.valueOf(i) + ".") != -1)
				strWithBreaks.insert(strWithBreaks.indexOf(String.valueOf(i) + "."), '\n');
			if (strWithBreaks.indexOf(String.valueOf(i) + "、") != -1)
				strWithBreaks.insert(strWithBreaks.indexOf(String.valueOf(i) + "、"), '\n');
		}
		// Returned as a StringBuilder, which TextView.setText takes as a CharSequence.
		return strWithBreaks;
	}

	@Override
	public void onClick(View v) {
		// Clicks on views other than the four header layouts do nothing.
		switch (v.getId()) {
		case R.id.ll_treat:
			if (treatExpanded) {
				treatText.setVisibility(View.GONE);
				treatExpanded = false;
			} else {
				treatText.setVisibility(View.VISIBLE);
				treatExpanded = true;
			}
			break;
		case R.id.ll_prognosis:
			if (prognosisExpanded) {
				prognosisText.setVisibility(View.GONE);
				prognosisExpanded = false;
			} else {
				prognosisText.setVisibility(View.VISIBLE);
				prognosisExpanded = true;
			}
			break;
		case R.id.ll_prone:
			if (proneExpanded) {
				proneText.setVisibility(View.GONE);
				proneExpanded = false;
			} else {
				proneText.setVisibility(View.VISIBLE);
				proneExpanded = true;
			}
			break;
		case R.id.ll_prevent:
			if (preventExpanded) {
				preventText.setVisibility(View.GONE);
				preventExpanded = false;
			} else {
				preventText.setVisibility(View.VISIBLE);
				preventExpanded = true;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_disease_info);
		initBackButton(); // set back button
		// Needs the intent to carry a DiseaseInfo under the key "DiseaseInfo"; bindViews must run
		// before setupContent, which uses the bound views.
		diseaseInfo = (DiseaseInfo) this.getIntent().getExtras().getSerializable("DiseaseInfo");
		bindViews();
		setupContent();
		setTitleString(diseaseInfo.getName());

	}
}
