/*
 * Lets a user join a community while choosing which personal details other members can see.
 * onCreate fills the header from intent extras and loads the stored provision and identity. It
 * then requests the background image and the user's profile, which prefills the name and phone
 * fields. Saving builds a JSON member record shaped by the mobile, km and location checkboxes and
 * posts it through joinCommunity; a successful reply opens JoinedCommunityActivity and closes this
 * screen. The isJoinProcessDone flag is raised by the save click and cleared on each failed path,
 * so a second join cannot start while one is pending.
 */
package com.syvovio.bajajcommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;


import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityPrivacyScreenActivity extends BaseActivity {

	/**
	 * Provision parsed from the stored "ProvisionData"; it supplies the schema ids for the
	 * Contact, GroupUser and GroupMaster requests, so it must be set before any of them runs.
	 */
	private Provision whoAmI_prop;
	/**
	 * Identity parsed from the stored "Identity"; it gives the contact id and the token sent as a
	 * Bearer authorization header on each request.
	 */
	private Identity identity_prop;
	/**
	 * Id of the community being joined, from the "JoinCommunityId" extra; it is sent as
	 * CommunityId and also forms part of the background image path.
	 */
	private String joinCommunityId;
	private String communityCode;
	private EditText community_contactname_ed;
	/**
	 * Location values sent with the join. They stay empty strings until the location switch
	 * changes state, and unchecking the switch empties them again.
	 */
	private String longitude = "";
	private String latitude = "";
	private String cityName = "";
	private Location loc;
	/**
	 * Picasso instance built with the auth header for the background image; it is kept so
	 * onDestroy can shut it down.
	 */
	private Picasso imagePicasso;
	/**
	 * True while a join is in flight or has succeeded. The save click proceeds only when it is
	 * false, so every exit that does not end in success must reset it, or later taps do nothing.
	 */
	private boolean isJoinProcessDone;

	/**
	 * Capitalises only the first character of the display name and leaves the rest as typed, so
	 * "rider one" becomes "Rider one". It runs on both focus gain and focus loss, and an empty
	 * field is left alone.
	 */
	private void ConvertToUppercase(View v) {

		Editable editable = community_contactname_ed.getText();

		if (editable != null) {

			String strnow = editable.toString();

			if (strnow != null && strnow.length() > 0) {
				String firstchar = strnow.substring(0, 1);
				firstchar = firstchar.toUpperCase();
				String remaining = strnow.substring(1);

				String finalstring = firstchar + remaining;

				community_contactname_ed.setText(finalstring);

			}
		}
	}

	/**
	 * Fetches the user's Contact record asynchronously and passes a successful body to
	 * setFormData. Failures are only logged, and with no connection it just shows the internet
	 * dialog.
	 */
	private void getUserProfileData() {
		if (checkForInternet()) {
			try {
				showProgressDialog();
				Call<UserProfile> profileCall = BajajApplication.getmAPIService()
						.userprofile(whoAmI_prop.getSchemaId("Contact"), identity_prop.getContactId(),
								"Bearer " + identity_prop.getAuthorization());
				profileCall.enqueue(new Callback<UserProfile>() {
					@Override
					public void onFailure(Call<UserProfile> call, Throwable t) {

						hideProgressDialog();
						System.out.println(t.getLocalizedMessage());

					}

					@Override
					public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
						hideProgressDialog();
						// A non-2xx reply or an empty body is ignored, so the name and phone
						// fields stay unfilled.
						if (response != null && response.isSuccessful()) {
							if (response.body() != null) {
								setFormData(response.body());
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			showInternetDialog();
		}
	}

	/**
	 * Reads the form, validates the display name and posts the join record. The JSON body goes to
	 * joinCommunity as a string, together with the GroupUser schema id.
	 */
	private void onSaveButtonClicked() {
		Context activity = this;
		String cNo = "";
		if (checkForInternet()) {

			try {
				Editable cNameEditable = ((EditText) findViewById(R.id.community_contactname)).getText();
				String cName = "";

				if (cNameEditable != null) {
					cName = cNameEditable.toString();
				}

				// trim() followed by a match against "" treats a whitespace-only name such as "
				// " as empty. The flag is reset here so the user can press save again after typing
				// a name.
				if (cName.trim().matches("")) {
					isJoinProcessDone = false;
					Toast.makeText(CommunityPrivacyScreenActivity.this, "   Please Enter Display Name   ",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The progress dialog starts only after validation, so the early return above
				// never leaves it showing.
				showProgressDialog();
				EditText cNo_etv = (EditText) findViewById(R.id.community_mobileno);
				EditText kmtravelled_etv = (EditText) findViewById(R.id.community_kmtravelled);
				Editable cNo_editable =  cNo_etv.getText();
				Editable kmtravelled_Editable = kmtravelled_etv.getText();

				if (cNo_editable != null) {
					cNo = cNo_editable.toString();
				}

				String kmtravelled = "";
				if (kmtravelled_Editable != null) {
					kmtravelled = kmtravelled_Editable.toString();
				}

				// An unchecked box blanks the value instead of dropping the key, so the record
				// carries MobileNo and KMTravelled even when they are "".
				boolean showMobileNo = ((CheckBox) findViewById(R.id.mobile_number_switch)).isChecked();
				boolean showKM = ((CheckBox) findViewById(R.id.km_switch)).isChecked();

				if (!showMobileNo) {
					cNo = "";
				}
				if (!showKM) {
					kmtravelled = "";
				}

				JSONObject object = new JSONObject();
				object.put("DisplayName", cName);
				object.put("CityName", cityName);
				object.put("ContactId", identity_prop.getContactId());
				object.put("MobileNo", cNo);
				object.put("KMTravelled", kmtravelled);
				// AllowSharingInformation and IsActive are sent as true on every join, whatever
				// the switches say.
				object.put("AllowSharingInformation", true);
				object.put("Longitude", longitude);
				object.put("Latitude", latitude);
				object.put("CommunityId", joinCommunityId);
				object.put("IsActive", true);

				// The call is enqueued asynchronously, and its outcome arrives in the callback
				// below.
				Call<PostResponse> res = BajajApplication.getmAPIService().joinCommunity(
						whoAmI_prop.getSchemaId("GroupUser"), object.toString(),
						"Bearer " + identity_prop.getAuthorization());
				res.enqueue(new Callback<PostResponse>() {
					@Override
					public void onFailure(Call<PostResponse> call, Throwable t) {

						isJoinProcessDone = false;
						hideProgressDialog();
						Toast.makeText(activity, "    Request failed  ", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
						hideProgressDialog();
						if (response != null && response.isSuccessful() && response.body() != null) {

							PostResponse msg = response.body();
							// Success needs both a 2xx HTTP reply and the body's own
							// getIsRequestSuccessfull flag. Only then does the flag stay raised
							// while the screen is replaced.
							if (msg.getIsRequestSuccessfull()) {

								openAfterJoiningCommunity(msg);
								return;
							}
						}
						// Any other reply, including a 2xx whose body reports failure, ends here
						// and re-enables saving.
						isJoinProcessDone = false;
					}
				});
			} catch (Exception e) {
				// Exceptions from building the JSON or setting up the call land here and re-enable
				// saving.
				isJoinProcessDone = false;
				e.printStackTrace();
			}
		} else {
			// With no connection the flag is cleared so a later tap can retry.
			isJoinProcessDone = false;
		}
	}

	public void OnBackClick(View v) {
		finish();
	}

	/**
	 * Passes the community id and the new membership's document id to JoinedCommunityActivity and
	 * records "IsCommunityJoined" as "Success" in Storage. It then finishes, so back navigation
	 * skips this form.
	 */
	private void openAfterJoiningCommunity(PostResponse msg) {
		Intent i = new Intent(this, JoinedCommunityActivity.class);
		i.putExtra("SavedCommunityId", joinCommunityId);
		i.putExtra("JoineCommunityDocumentId", msg.getDocumentId());
		startActivity(i);

		Storage.getInstance().setString("IsCommunityJoined", "Success");
		finish();
	}

	/**
	 * Views and listeners are wired first, then intent extras and stored credentials are read, and
	 * only after that do setBackgroundImage and getUserProfileData run. Both of those dereference
	 * whoAmI_prop and identity_prop.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_privacy_screen);

		BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY PRIVACY SCREEN", "MC COMMUNITY PRIVACY SCREEN");

		Button back_button = (Button) findViewById(R.id.btn_back);
		// This label is replaced by the community name further down.
		back_button.setText("Biker Community");
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnBackClick(v);
			}
		});

		Button joincommunity_button = (Button) findViewById(R.id.buttonjoin);
		Button savePrivacy_button = (Button) findViewById(R.id.save_priavcy);
		CheckBox location_switch = (CheckBox) findViewById(R.id.location_switch);

		TextView t_n_c = (TextView) findViewById(R.id.t_and_c);
		t_n_c.setText(Html.fromHtml("<u>Terms and Conditions</u>"));

		// The layout's join button is hidden, and joining goes through the save button instead.
		joincommunity_button.setVisibility(View.GONE);

		savePrivacy_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raising the flag before the call turns repeated taps into no-ops until
				// onSaveButtonClicked or its callback clears it.
				if (!isJoinProcessDone) {
					isJoinProcessDone = true;
					onSaveButtonClicked();
				}
			}
		});

		location_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLocationDetails(buttonView, isChecked);
			}
		});

		Intent intent = getIntent();
		joinCommunityId = intent.getStringExtra("JoinCommunityId");

		String communityName = intent.getStringExtra("CommunityName");
		String communityMemberCount = intent.getStringExtra("CommunityMemberCount");
		String createdBy = intent.getStringExtra("CommunityCreatedBy");
		communityCode = intent.getStringExtra("CommunityCode");

		community_contactname_ed = (EditText) findViewById(R.id.community_contactname);
		community_contactname_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				ConvertToUppercase(v);

			}
		});

		// The city label always shows the stored city, even when the location switch is off and no
		// city will be sent.
		String CityName = Storage.getInstance().getString("CityName");
		TextView cityview = (TextView) findViewById(R.id.cityname_textview);
		cityview.setText(CityName);

		TextView communityMemberCount_view = (TextView) findViewById(R.id.community_membercount);
		TextView community_title = (TextView) findViewById(R.id.community_title);
		TextView joincommunity_createdby = (TextView) findViewById(R.id.joincommunity_createdby);
		TextView joincommunity_exclusive_tagline = (TextView) findViewById(R.id.joincommunity_exclusive_tagline);
		LinearLayout join_member_count_linearlayout = (LinearLayout) findViewById(R.id.join_member_count_linearlayout);
		community_title.setText(communityName);
		back_button.setText(communityName);
		joincommunity_createdby.setText(createdBy);
		joincommunity_exclusive_tagline.setText("Exclusive " + communityName + " Community");
		// A missing count leaves the view untouched and an empty one shows "00". Any other value
		// is shown and its row is made visible.
		if (communityMemberCount != null) {
			if (communityMemberCount.equals("")) {
				communityMemberCount_view.setText("00");
			} else {
				join_member_count_linearlayout.setVisibility(View.VISIBLE);
				communityMemberCount_view.setText(communityMemberCount);
			}
		}

		Gson gson = new Gson();

		// Both objects are rebuilt from JSON kept in Storage and assigned to the fields before the
		// network helpers below read them.
		Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
		Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

		identity_prop = identity;
		whoAmI_prop = whoAmI;

		setBackgroundImage();

		getUserProfileData();

	}

	/**
	 * Prefills the name field with the profile's first name, capitalised the same way
	 * ConvertToUppercase does it. The phone field gets a ten-digit number taken from the profile.
	 */
	private void setFormData(UserProfile userprofile) {
		EditText cName = (EditText) findViewById(R.id.community_contactname);
		EditText cNo = (EditText) findViewById(R.id.community_mobileno);

		String fname = userprofile.getFirstName();
		String FirstnameSmallLetter = fname;
		String firstChar;
		String remainingChars;
		if (FirstnameSmallLetter != null && FirstnameSmallLetter.length() > 0) {
			firstChar = FirstnameSmallLetter.substring(0, 1);
			firstChar = firstChar.toUpperCase();
			remainingChars = FirstnameSmallLetter.substring(1);
			FirstnameSmallLetter = firstChar + remainingChars;
		}
		cName.setText(FirstnameSmallLetter);

		if (userprofile.getMobilePhone() != null && !userprofile.getMobilePhone().equals("")) {
			// 12-digit numbers carry a two-digit country prefix

			String MobileNumber;
			// A 10-character number is used as it is. A 12-character one drops its first two
			// characters, so "99" + "0123456789" yields "0123456789", and any other length leaves
			// the phone field unchanged.
			if (userprofile.getMobilePhone().length() == 10) {
				MobileNumber = userprofile.getMobilePhone();
				cNo.setText(MobileNumber);
			} else if (userprofile.getMobilePhone().length() == 12) {
				MobileNumber = userprofile.getMobilePhone().substring(2, 12);
				cNo.setText(MobileNumber);
			}
		}

	}

	/**
	 * Builds the image URL from the base path, the GroupMaster schema id, the community id and
	 * "<code>_BgImage". For example, schema "S", id "C1" and code "AB" give ".../S/C1/AB_BgImage".
	 * With no connection it shows the internet dialog instead.
	 */
	private void setBackgroundImage() {
		try {
			if (checkForInternet()) {
				final ImageView imageView = (ImageView) findViewById(R.id.community_exploreImage);
				if (imageView != null) {
					String path = "https://community-api.example/v1.0/resource/";
					final String schemaId = whoAmI_prop.getSchemaId("GroupMaster");
					final String authHeader = "Bearer " + identity_prop.getAuthorization();
					final String communityAboutImge = path + schemaId + "/" + joinCommunityId + "/" + communityCode
							+ "_BgImage";

					// A dedicated Picasso is built so the image request carries the Bearer header.
					// The bike placeholder shows until the image arrives, and fit().centerCrop()
					// scales it to the view.
					Picasso picasso = AuthorizedPicasso.builder(this, authHeader).build();
					imagePicasso = picasso;

					picasso.load(communityAboutImge).fit().centerCrop().noFade().placeholder(R.drawable.bike).into(imageView);

				}
			} else {
				showInternetDialog();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shuts down the per-screen Picasso so it is released along with the activity. The null check
	 * covers screens where the image was never requested.
	 */
	@Override
	protected void onDestroy() {
		if (imagePicasso != null) {
			imagePicasso.shutdown();
			imagePicasso = null;
		}
		super.onDestroy();
	}

	/**
	 * When checked, copies the stored longitude, latitude and city into the fields; when
	 * unchecked, blanks them. The next save then sends or withholds location accordingly.
	 */
	private void setLocationDetails(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			longitude = Storage.getInstance().getString("Longitude");
			latitude = Storage.getInstance().getString("Latitude");
			cityName = Storage.getInstance().getString("CityName");
		} else {
			longitude = "";
			latitude = "";
			cityName = "";
		}
	}

}
