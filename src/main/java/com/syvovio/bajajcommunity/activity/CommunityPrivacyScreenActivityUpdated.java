/*
 * Lets a member who has already joined a community edit the details shared there. onCreate fills
 * the header from intent extras, loads the stored provision and identity, then requests an
 * authorised background image and the user's profile, which prefills name and phone. Saving builds
 * a JSON member record shaped by the mobile, km and location checkboxes. It sends the record
 * through updatejoinedCommunity against the member's document, whose id comes from the
 * "DocIdOfUser" extra. A successful reply opens a non-cancelable popup whose Done button closes
 * the screen.
 */
package com.syvovio.bajajcommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CommunityPrivacyScreenActivityUpdated extends BaseActivity {

	/**
	 * Provision from the stored "ProvisionData"; it supplies the Contact, GroupUser and
	 * GroupMaster schema ids, so it must be set before the network helpers run.
	 */
	private Provision whoAmI_prop;
	/**
	 * Identity from the stored "Identity"; it gives the contact id and the Bearer token used on
	 * every request.
	 */
	private Identity identity_prop;
	private String joinCommunityId;
	/**
	 * communityCode names the background image, and DocIDofUser identifies the member document
	 * that the update call targets.
	 */
	private String communityCode,DocIDofUser;
	private EditText community_contactname_ed;
	/**
	 * Location values sent with each update. They remain empty strings until the location switch
	 * changes state and go back to empty when it is unchecked.
	 */
	private String longitude = "";
	private String latitude = "";
	private String cityName = "";
	private Location loc;
	/**
	 * Set by setBackgroundImage and kept so onDestroy can shut that instance down.
	 */
	private Picasso picasso;

	/**
	 * Upper-cases the first character of the display name on every focus change, so "rider"
	 * becomes "Rider". An empty field is skipped.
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
	 * Requests the user's Contact record asynchronously and passes a successful, non-empty body to
	 * setFormData. Failures are only logged, and with no connection the internet dialog is shown.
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
	 * Validates the display name, collects the form and sends the updated record. Each save tap
	 * calls this directly, so every tap that passes validation sends its own request.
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

				// Trimming before the match against "" rejects whitespace-only names such as "  ",
				// and the early return comes before any dialog is shown.
				if (cName.trim().matches("")) {
					Toast.makeText(CommunityPrivacyScreenActivityUpdated.this, "   Please Enter Display Name   ",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The progress dialog appears only once validation has passed, so the return above
				// never leaves it on screen.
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

				boolean showMobileNo = ((CheckBox) findViewById(R.id.mobile_number_switch)).isChecked();
				boolean showKM = ((CheckBox) findViewById(R.id.km_switch)).isChecked();

				// A cleared checkbox keeps the key but sends "", so the update replaces any
				// previously shared mobile number or km value with an empty one.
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
				// AllowSharingInformation and IsActive are always sent as true.
				object.put("AllowSharingInformation", true);
				object.put("Longitude", longitude);
				object.put("Latitude", latitude);
				object.put("CommunityId", joinCommunityId);
				object.put("IsActive", true);

				// updatejoinedCommunity receives the GroupUser schema id, the member document id,
				// the serialized record and the Bearer token. A missing "DocIdOfUser" extra leaves
				// DocIDofUser null, and the call receives it as it is.
				Call<PostResponse> res = BajajApplication.getmAPIService().updatejoinedCommunity(
						whoAmI_prop.getSchemaId("GroupUser"),DocIDofUser, object.toString(),
						"Bearer " + identity_prop.getAuthorization());
				
				res.enqueue(new Callback<PostResponse>() {
					@Override
					public void onFailure(Call<PostResponse> call, Throwable t) {

						// On a transport failure the dialog is hidden, a short toast is shown and
						// the message is logged.
						hideProgressDialog();
						Toast.makeText(activity, "    Request failed  ", Toast.LENGTH_SHORT)
								.show();
						System.out.println(t.getLocalizedMessage());

					}

					@Override
					public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
						hideProgressDialog();
						if (response != null && response.isSuccessful() && response.body() != null) {

							PostResponse msg = response.body();
							// Only a 2xx reply whose body reports success opens the confirmation
							// popup. Any other reply just hides the progress dialog.
							if (msg.getIsRequestSuccessfull()) {

								infopopupCommunity("Changes updated successfully");
							}
						}
					}
				});
			} catch (Exception e) {
				// Exceptions from building the JSON or setting up the call are only logged.
				e.printStackTrace();
			}
		}
	}

	public void OnBackClick(View v) {
		finish();
	}

	private void openAfterJoiningCommunity(PostResponse msg) {
		finish();
	}

	
	/**
	 * Shows a dialog built from the shared info_popup_base layout with the given text. Because
	 * setCancelable(false) blocks back presses and outside taps, the Done button is the way out,
	 * and it dismisses the dialog and finishes the activity.
	 */
	public void infopopupCommunity(String text) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CommunityPrivacyScreenActivityUpdated.this);
		dialogBuilder.setCancelable(false);
		LayoutInflater inflater = getLayoutInflater();

		View dialogView = inflater.inflate(com.syvovio.bajajutil.R.layout.info_popup_base, null);
		TextView desCView = (TextView) dialogView.findViewById(com.syvovio.bajajutil.R.id.PopupText);
		desCView.setText(text);

		Button done = (Button) dialogView.findViewById(com.syvovio.bajajutil.R.id.popupDone);

		dialogBuilder.setView(dialogView);
		// show() returns the dialog, which the Done listener needs in order to dismiss it. The
		// listener can be attached afterwards because the button belongs to the inflated view.
		final AlertDialog dialog = dialogBuilder.show();
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				CommunityPrivacyScreenActivityUpdated.this.finish();
			}
		});

	}
	
	

	/**
	 * Listeners and extras come first, and the stored credentials are loaded before
	 * setBackgroundImage and getUserProfileData, since both read whoAmI_prop and identity_prop.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_privacy_screen);
		
		BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY UPDATE PRIVACY SCREEN", "MC COMMUNITY UPDATE PRIVACY SCREEN");

		Button back_button = (Button) findViewById(R.id.btn_back);
		// This text is overwritten by the community name further down.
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

		t_n_c.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		// The layout's join button is hidden, so the save button is the only action on the form.
		joincommunity_button.setVisibility(View.GONE);

		savePrivacy_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					onSaveButtonClicked();
				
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
		// The member document id passed in by the caller; the update request cannot target the
		// right record without it.
		DocIDofUser = intent.getStringExtra("DocIdOfUser");

		community_contactname_ed = (EditText) findViewById(R.id.community_contactname);
		community_contactname_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				ConvertToUppercase(v);

			}
		});

		
		String CityName = Storage.getInstance().getString("CityName");
		TextView cityview = (TextView) findViewById(R.id.cityname_textview);
		cityview.setText(CityName);

		TextView communityMemberCount_view = (TextView) findViewById(R.id.community_membercount);
		TextView community_title = (TextView) findViewById(R.id.community_title);
		TextView joincommunity_createdby = (TextView) findViewById(R.id.joincommunity_createdby);
		TextView joincommunity_exclusive_tagline = (TextView) findViewById(R.id.joincommunity_exclusive_tagline);
		
		community_title.setText(communityName);
		back_button.setText(communityName);
		joincommunity_createdby.setText(createdBy);
		joincommunity_exclusive_tagline.setText("Exclusive " + communityName + " Community");
		// A null count leaves the view untouched, an empty one shows "00", and anything else is
		// shown as given.
		if (communityMemberCount != null) {
			if (communityMemberCount.equals("")) {
				communityMemberCount_view.setText("00");
			} else {
				communityMemberCount_view.setText(communityMemberCount);
			}
		}

		Gson gson = new Gson();

		// Both objects are rebuilt from JSON in Storage and assigned before any network helper
		// reads the fields.
		Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
		Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

		identity_prop = identity;
		whoAmI_prop = whoAmI;

		setBackgroundImage();

		getUserProfileData();

	}

	/**
	 * Releases the Picasso built for the background image when the activity ends. The null check
	 * covers the no-connection path, where none was built.
	 */
	@Override
	protected void onDestroy() {
		if (picasso != null) {
			picasso.shutdown();
			picasso = null;
		}
		super.onDestroy();
	}

	/**
	 * Fills the name field with the profile's first name, first letter upper-cased, and the phone
	 * field with a ten-digit number when the profile holds one.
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
			// Ten characters are shown unchanged, and twelve lose their first two, so "99" +
			// "0123456789" shows "0123456789". Other lengths leave the phone field as it was.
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
	 * Composes the image URL as base path + GroupMaster schema id + "/" + community id + "/" +
	 * code + "_BgImage". For example, "S", "C1" and "AB" give ".../S/C1/AB_BgImage". With no
	 * connection it shows the internet dialog instead.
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

					// The instance is built with the Bearer header so the image request is sent
					// with the user's authorization. The bike placeholder stays until the load
					// completes, and fit().centerCrop() sizes the image to the view.
					picasso = AuthorizedPicasso.builder(this, authHeader).build();

					picasso.load(communityAboutImge).fit().centerCrop().noFade().placeholder(R.drawable.bike)
							.into(imageView);

				}
			} else {
				showInternetDialog();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Switching on copies the stored longitude, latitude and city into the fields, and switching
	 * off clears them. The next save then includes or blanks the location.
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
