/*
 * Lists self-help documents passed in as a JSON string extra, ordered by the number in each
 * document's SystemName with the highest first. onCreate parses the extra, and sortDocumentList
 * fills sortedSelfhelpDocumentList. initViews must run after that step because it builds the
 * adapter only from the sorted array. The screen also offers a back button and a link to breakdown
 * assistance.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.NewSelfHelpDocumentsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfHelpNew extends BaseActivity {

    Button btn_back;
    RecyclerView selfhelp_pdf_docs_recycler;
    JSONArray selfhelpDocumentList, sortedSelfhelpDocumentList;
    /**
     * Passed unchanged to the adapter alongside the sorted list.
     */
    String newSelfHelpAssetDocumentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help_new);
        BajajApplication.postAnalyticsScreen(this,"MC NEW SELF HELP SCREEN",
                "MC NEW SELF HELP SCREEN");

        Intent intent = getIntent();
        newSelfHelpAssetDocumentId = intent.getStringExtra("NewSelfHelpAssetDocumentId");
        String newSelfHelpDocumentListString = intent.getStringExtra("NewSelfHelpDocumentList");

        // A malformed list string is only logged and leaves selfhelpDocumentList null.
        // sortDocumentList then fails inside its own try after creating an empty sorted array, so
        // no documents are shown.
        try {
            selfhelpDocumentList = new JSONArray(newSelfHelpDocumentListString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sortDocumentList(selfhelpDocumentList);

        initViews();

    }

    private void initViews(){
        try{

            btn_back = (Button) findViewById(R.id.btn_back);
            btn_back.setText("Self Help");
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Breakdown assistance (the TAG checklists and the SOS screen) opens from here, with
            // the ParentOrganizationId the home screen passed.
            findViewById(R.id.btn_breakdown_assistance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SelfHelpNew.this, BreakDownAssistanceActivity.class);
                    intent.putExtra("ParentOrganizationId", getIntent().getStringExtra("ParentOrganizationId"));
                    startActivity(intent);
                }
            });

            selfhelp_pdf_docs_recycler = (RecyclerView) findViewById(R.id.selfhelp_pdf_docs_recycler);

            // An adapter is attached only for one or more documents. With none, the
            // recycler stays empty.
            if (sortedSelfhelpDocumentList != null && sortedSelfhelpDocumentList.length() > 0) {
                NewSelfHelpDocumentsAdapter newSelfHelpDocumentsAdapter =
                        new NewSelfHelpDocumentsAdapter(sortedSelfhelpDocumentList, newSelfHelpAssetDocumentId, SelfHelpNew.this);
                // A GridLayoutManager with a span count of 1 lays the documents out as a single
                // column.
                selfhelp_pdf_docs_recycler.setLayoutManager(new GridLayoutManager(SelfHelpNew.this, 1));
                selfhelp_pdf_docs_recycler.setItemAnimator(new DefaultItemAnimator());
                selfhelp_pdf_docs_recycler.setAdapter(newSelfHelpDocumentsAdapter);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the array into a List, sorts it ascending with the comparator below, reverses it into
     * descending order and copies it into sortedSelfhelpDocumentList. The output array is created
     * first, so an exception before the final copy leaves it empty rather than null.
     */
    private void sortDocumentList(JSONArray documentList){
        try{

            sortedSelfhelpDocumentList = new JSONArray();
            List<JSONObject> documentJSONObjectList = new ArrayList<>();

            for (int j = 0; j < documentList.length(); j++) {
                documentJSONObjectList.add(documentList.getJSONObject(j));
            }

            // Orders by the number that follows the first digit in the system name; names without one compare as 0
            Collections.sort( documentJSONObjectList, new Comparator<Object>() {
                private static final String KEY_NAME = "SystemName";
                @Override
                public int compare(Object a, Object b) {
                    // Each comparison starts both values at 0. It replaces them only when both
                    // names are non-blank, both contain a digit, and neither has a letter from its
                    // first digit onward. In every other case the pair compares as equal.
                    String first = new String();
                    String second = new String();
                    first = null;
                    second = null;
                    JSONObject jsonObjectA, jsonObjectB;
                    jsonObjectA = (JSONObject) a;
                    jsonObjectB = (JSONObject) b;
                    int valueA = 0;
                    int valueB = 0;

                    try {
                        valueA = 0;
                        valueB = 0;
                        // A missing SystemName raises a JSONException, which is logged and leaves
                        // the pair equal.
                        first = (String) jsonObjectA.get(KEY_NAME);
                        second = (String) jsonObjectB.get(KEY_NAME);

                        if (first != null && !first.trim().equals("") && second != null && !second.trim().equals("")){
                            if ((first.matches(".*\\d.*")) && (second.matches(".*\\d.*"))) {
                                // The group captures the first digit, and find always succeeds
                                // because both names were checked for a digit. start(1) is that
                                // digit's index, so parsing runs from it to the end: "Step 12"
                                // gives "12", which parses to 12. A name such as "Step 2a" matches
                                // the letter check and keeps both values at 0.
                                Pattern regex = Pattern.compile("^\\D*(\\d)");
                                Matcher matchA = regex.matcher(first);
                                matchA.find();
                                Matcher matchB = regex.matcher(second);
                                matchB.find();
                                Pattern alphaRegex = Pattern.compile(".*[a-zA-Z]+.*");
                                Matcher alphaA = alphaRegex.matcher(first.substring(matchA.start(1)));
                                Matcher alphaB = alphaRegex.matcher(second.substring(matchB.start(1)));

                                if (!alphaA.matches() && !alphaB.matches()) {
                                    valueA = Integer.parseInt(first.substring(matchA.start(1)));
                                    valueB = Integer.parseInt(second.substring(matchB.start(1)));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        valueA = 0;
                        valueB = 0;
                    }

                    return Integer.compare(valueA, valueB);


                }
            });

            // Reversing the ascending result puts the highest number first: values 3, 12 and 0
            // sort to 0, 3, 12 and come out as 12, 3, 0. Equal entries, including all unnumbered
            // ones, end up in the reverse of their incoming order.
            Collections.reverse(documentJSONObjectList);

            for (int i = 0; i < documentList.length(); i++) {
                sortedSelfhelpDocumentList.put(documentJSONObjectList.get(i));

            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
