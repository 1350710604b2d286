/*
 * Screen that shows one of three test-ride booking fragments in a single frame. onCreate reads the
 * parent organization id, model name, sender and a JSON list of Datum objects from the launching
 * intent. If the device is online, it replaces the frame with the fragment chosen by the sender
 * string and passes that fragment the parsed list. Two of the three fragments also receive the
 * support FragmentManager.
 */
package com.syvovio.bajajproduct.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.fragments.BookNewTestRide_DealerFragment_Product;
import com.syvovio.bajajproduct.fragments.BookNewTestRide_RemainingDetailsFragment;
import com.syvovio.bajajproduct.fragments.BookNewTestRide_SelectItemFragment;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookANewTestRideActivity extends BaseActivity {
    private Identity identity_prop;
    private Provision whoAmI_prop;
    private TextView NextBtn;
    String parentOrganizationId,modelName;
    List<Datum> datumList;

    /**
     * Bound to the back button below; closes the activity without setting a result.
     */
    public void OnBackClick(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_new_test_ride);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setText("Book A Test Ride");
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        // getExtras is read directly, so the launching intent must carry extras; an absent
        // ParentOrganizationId or ModelName just stays null.
        parentOrganizationId=getIntent().getExtras().getString("ParentOrganizationId");
        modelName=getIntent().getExtras().getString("ModelName");
        String strJson=getIntent().getStringExtra("LIST");
        // TypeToken keeps the generic ArrayList<Datum> type, which a plain class literal would
        // lose to erasure; the parsed list goes to whichever fragment is created below.
        Type listType = new TypeToken<ArrayList<Datum>>() {}.getType();
        datumList = new Gson().fromJson(strJson, listType);
        String sender=getIntent().getExtras().getString("Sender");
        FragmentManager fm = getSupportFragmentManager();
        // The transaction is begun up front but committed only inside a matching sender branch.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // When offline, only the dialog is shown and the frame stays empty.
        if(checkForInternet()) {
            // A null or unrecognized sender also leaves the frame empty.
            if(sender!=null){
                if (sender.equals("ProductIntrestList")){
                    // This branch passes sender in the argument slot where the other two branches
                    // pass parentOrganizationId.
                    Fragment fragment = BookNewTestRide_RemainingDetailsFragment.newInstance("BookNewTestRide_RemainingDetailsFragment", "BookNewTestRide_RemainingDetailsFragment", sender, modelName,datumList);
                    fragmentTransaction.replace(R.id.FrameId, fragment);
                    fragmentTransaction.commit();

                }else if (sender.equals("MyTestRides")){
                    Fragment fragment1 = BookNewTestRide_SelectItemFragment.newInstance("BookNewTestRide_SelectItemFragment", "BookNewTestRide_SelectItemFragment", parentOrganizationId, modelName,datumList,getSupportFragmentManager(),sender);
                    fragmentTransaction.replace(R.id.FrameId, fragment1);
                    fragmentTransaction.commit();
                }else if (sender.equals("Products_AllProducts")){
                    Fragment fragment1 = BookNewTestRide_DealerFragment_Product.newInstance("BookNewTestRide_DealerFragment_Product", "BookNewTestRide_DealerFragment_Product", parentOrganizationId, modelName,datumList,sender,getSupportFragmentManager());
                    fragmentTransaction.replace(R.id.FrameId, fragment1);
                    fragmentTransaction.commit();

                }
            }
        }else {
            showInternetDialog();
        }

    }
}
