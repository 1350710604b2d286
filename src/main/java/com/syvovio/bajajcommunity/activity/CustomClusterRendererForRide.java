/*
 * Draws each map cluster of MyItem points as a circular badge that shows how many items the
 * cluster holds. The IconGenerator is built once in the constructor and reused for every cluster.
 * Each time a cluster marker is about to be drawn, the default renderer prepares the marker
 * options first, and then the icon is replaced with the generated badge.
 */
package com.syvovio.bajajcommunity.activity;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;

import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedInfoFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

//this class Provided Custom Map Clustering
public class CustomClusterRendererForRide extends DefaultClusterRenderer<CommunityJoinedInfoFragment.MyItem> {
    private final Context mContext;
    private final IconGenerator mClusterIconGenerator;
    private ShapeDrawable mColoredCircleBackground;

    public CustomClusterRendererForRide(Context context, GoogleMap map,
                               ClusterManager<CommunityJoinedInfoFragment.MyItem> clusterManager) {
        super(context, map, clusterManager);

        mContext = context;
        // Built from the application context rather than the passed context, and shared by every
        // cluster this renderer draws.
        mClusterIconGenerator = new IconGenerator(mContext.getApplicationContext());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<CommunityJoinedInfoFragment.MyItem> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);


            // The circle background is set again before each makeIcon call, so each generated
            // bitmap is drawn on that drawable.
            mClusterIconGenerator.setBackground(
                    ContextCompat.getDrawable(mContext, R.drawable.mapcluster_background_circle));

        // This runs after the super call, so this icon replaces the one the default renderer set;
        // for example, a cluster of 12 items shows the text "12".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }
}
