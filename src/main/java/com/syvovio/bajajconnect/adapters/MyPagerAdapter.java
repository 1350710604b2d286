/*
 * Builds one FirstFragment page per element of a JSON array, passing each element's AttachmentId
 * together with the banner attachment id that every page shares.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.bajajconnect.fragments.FirstFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPagerAdapter extends FragmentPagerAdapter {
    JSONArray jsonArray;
    String BannerAttachmentID;
    public MyPagerAdapter(FragmentManager fragmentManager, JSONArray jsonArray, String bannerAttachmentID) {
        super(fragmentManager);
        this.jsonArray =jsonArray;
        this.BannerAttachmentID =bannerAttachmentID;
    }
    @Override
    public int getCount() {
        // A null array makes this throw, so the constructor must be given one.
        return jsonArray.length();
    }

    @Override
    public Fragment getItem(int position) {



        try {
            JSONObject imageObject = jsonArray.getJSONObject(position);
            // optString gives an empty string when AttachmentId is absent, so a page is still
            // built.
            return FirstFragment.newInstance(imageObject.optString("AttachmentId"),
                    BannerAttachmentID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

      // Returned when the element at this position is not a JSON object.
      return null;
    }
}
