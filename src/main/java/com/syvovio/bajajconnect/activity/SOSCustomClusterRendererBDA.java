/*
 * Draws map clusters of SOSMapsActivityBDA.MyItemSOS items with a custom icon. The default
 * renderer prepares the marker options first, then a circle drawable labelled with the item count
 * replaces its icon.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;

import com.syvovio.bajajconnect.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public class SOSCustomClusterRendererBDA extends DefaultClusterRenderer<SOSMapsActivityBDA.MyItemSOS> {
    private final Context mContext;
    private ShapeDrawable mColoredCircleBackground;

    private final IconGenerator mClusterIconGenerator;

    public SOSCustomClusterRendererBDA(Context context, GoogleMap map,
                                    ClusterManager<SOSMapsActivityBDA.MyItemSOS> clusterManager) {
        super(context, map, clusterManager);

        mContext = context;
        // One generator built from the application context is reused for every cluster, and its
        // background is set again on each render.
        mClusterIconGenerator = new IconGenerator(mContext.getApplicationContext());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<SOSMapsActivityBDA.MyItemSOS> cluster, MarkerOptions markerOptions) {
        // Called first so the icon set below replaces the default one.
        super.onBeforeClusterRendered(cluster, markerOptions);
        // Cluster icon: circle background with the item count
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.mapcluster_background_circle));
        // Example: a cluster of 12 items gets an icon reading "12".
        Bitmap bitmap=mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }
}
