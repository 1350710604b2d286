/*
 * Shows a vertical list of rides. On a tap, it asks the server whether the current contact has
 * joined that ride and then opens the matching ride screen. The ride list arrives as JSON under
 * VIEWRIDELIST_DATA, read from the saved instance state after a recreation or from Storage on
 * first launch. The Storage copy is overwritten right after it is read, so each handoff is
 * consumed once, and onSaveInstanceState writes the list into the bundle so it survives
 * recreation. A successful join-check reply finishes this screen and starts either
 * JoinedRideActivity or CommunityRideLandingFold1Activity.
 */
package com.syvovio.bajajcommunity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.ViewAllRidesAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllRidesActivity extends BaseActivity implements OnItemSelectedListener {

	Button backButton;
	/**
	 * Rides in adapter order. A tap position indexes into this same list.
	 */
	private List<Datum> viewRideListItem ;
	String communityId = "";
	private Identity identity_prop;
	private boolean isContactIDPresent;
	/**
	 * Kept so the Retrofit callback can finish this screen and start the next one after the
	 * network reply arrives.
	 */
	Activity hostActivity;
	private List<Datum> dayRideListItem,
	overNightRideListItem,breakFastRideListItem ;
	private ProgressDialog progressDialog;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_all_rides_recycler);
		BajajApplication.postAnalyticsScreen(this,"MC COMMUNITY VIEW ALL UPCOMING RIDE SCREEN","MC COMMUNITY VIEW ALL UPCOMING RIDE SCREEN");
		hostActivity = this;
		Gson gson = new Gson();
		// Saved state is read first because the Storage copy is cleared below on the first read
		// and would be gone after the activity is recreated.
		String str = savedInstanceState != null
				? savedInstanceState.getString("VIEWRIDELIST_DATA")
				: Storage.getInstance().getString("VIEWRIDELIST_DATA");
		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check, so the starting Intent must carry extras that
		// include CommunityID.
		communityId = bundle.getString("CommunityID");

		Type collectionType;
		// The TypeToken keeps the generic element type, so Gson builds Datum objects rather than
		// plain maps.
		collectionType = new TypeToken<ArrayList<Datum>>() {
		}.getType();
		viewRideListItem = new Gson().fromJson(str, collectionType);
		// Stores the JSON text for null, so a later launch that gets no fresh data parses it back
		// to a null list instead of showing these rides again.
		Storage.getInstance().setString("VIEWRIDELIST_DATA", gson.toJson(null));
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setText("Rides");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnBackClick(v);
			}
		});

		// Without a connection the recycler is left without a layout manager or adapter, and taps
		// are not wired.
		if(checkForInternet()){

			RecyclerView viewRiderecyleview = (RecyclerView) findViewById(R.id.recycle_ride);
			RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,
					LinearLayoutManager.VERTICAL , false);
			viewRiderecyleview.setLayoutManager(mLayoutManager);
			viewRiderecyleview.setItemAnimator(new DefaultItemAnimator());

			RecyclerView.Adapter viewRidemAdapter = new ViewAllRidesAdapter(viewRideListItem,ViewAllRidesActivity.this);
			viewRiderecyleview.setAdapter(viewRidemAdapter);

			// A tap goes to onMenuItemSelected with its position. A long press goes to
			// onMenuLongClick, which has no action.
			viewRiderecyleview.addOnItemTouchListener(new RecyclerTouchListener(this, viewRiderecyleview, new RecyclerTouchListener.ClickListener() {
				@Override
				public void onClick(View view, final int position) {

					onMenuItemSelected(view, position);
				}

				@Override
				public void onLongClick(View view, int position) {

					onMenuLongClick(view, position);

				}
			}));

			viewRidemAdapter.notifyDataSetChanged();
		}
	}

	public void OnBackClick(View v) {
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets a recreated activity rebuild the list even though the Storage copy has already been
		// cleared.
		outState.putString("VIEWRIDELIST_DATA", new Gson().toJson(viewRideListItem));
	}

	public void RideLanding(View view) {

	}

	@Override
	public void onMenuItemSelected(View view, int position) {
		Datum Ride = viewRideListItem.get(position);

		getRideData(Ride.getDocumentId(),Ride);

	}

	/**
	 * Asks for the GroupEventUsers records of this contact for this ride. The progress dialog
	 * shown here is hidden in both callbacks.
	 */
	private void getRideData(final String RideId, final Datum ride) {
		try {
			showProgressDialog();

				Gson gson = new Gson();
				// Provision and Identity are parsed from Storage on every tap. Any exception while
				// the request is built is caught below and printed.
				Provision provision_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
				identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

				BajajApplication.getmAPIService().getRideJoinedOrNot(
						provision_prop.getSchemaId("GroupEventUsers"),
						"Bearer "+ identity_prop.getAuthorization() ,
						identity_prop.getContactId(),RideId).enqueue(new Callback<MyFeedbackList>() {
					@Override
					public void onFailure(Call<MyFeedbackList> call, Throwable t) {
						hideProgressDialog();
						System.out.println(t.getLocalizedMessage());
					}

					@Override
					public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
						hideProgressDialog();
						Intent RidecardIntent;

						// Navigation happens only for a successful HTTP reply whose body also
						// reports success. Any other reply just closes the dialog and leaves the
						// list on screen.
						if (response != null && response.isSuccessful()
								&& response.body() != null && response.body().getIsRequestSuccessfull()) {

							if (response.body().getData() != null) {
								// The contact counts as joined only when the first record exists
								// and its active flag is true. The joined screen then gets both
								// the ride id and that record's document id.
								if (response.body().getData().size() > 0
										&& response.body().getData().get(0) != null
										&& response.body().getData().get(0).getIsActive() != null
										&& response.body().getData().get(0).getIsActive()) {

									hostActivity.finish();
									RidecardIntent = new Intent(hostActivity, JoinedRideActivity.class);
									RidecardIntent.putExtra("RideListDocumentID",  RideId);
									RidecardIntent.putExtra("JoinedRideDocumentId",response.body().getData().get(0).getDocumentId());
									hostActivity.startActivity(RidecardIntent);
								} else {
									// Any other case, such as an empty list, a null flag or an
									// inactive record, opens the ride landing screen with only the
									// ride's document id.
									hostActivity.finish();
									RidecardIntent = new Intent(hostActivity, CommunityRideLandingFold1Activity.class);
									RidecardIntent.putExtra("RideListDocumentID", ride.getDocumentId());
									hostActivity.startActivity(RidecardIntent);
								}
							} else {
								// A null data list is treated the same as not joined.
								hostActivity.finish();
								RidecardIntent = new Intent(hostActivity, CommunityRideLandingFold1Activity.class);
								RidecardIntent.putExtra("RideListDocumentID", ride.getDocumentId());
								hostActivity.startActivity(RidecardIntent);
							}
						}
						}
				});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Long presses have no action on this screen.
	 */
	@Override
	public void onMenuLongClick(View view, int position) {

	}
}
