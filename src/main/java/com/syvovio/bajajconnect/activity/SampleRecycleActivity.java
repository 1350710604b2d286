/*
 * Shows a vertical list built by SampleAdapter over a new DummyData instance, and passes this
 * activity to the adapter as its ClickEventListener.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.SampleAdapter;
import com.syvovio.bajajconnect.listeners.ClickEventListener;
import com.syvovio.bajajconnect.models.DummyData;

public class SampleRecycleActivity extends AppCompatActivity implements ClickEventListener {

    /**
     * Listener callback that only shows a short "Click" toast.
     */
    @Override
    public void eventClick() {
        Toast.makeText(SampleRecycleActivity.this, "Click", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_recycle);

        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycleView);
        SampleAdapter sampleAdapter = new SampleAdapter(new DummyData(), SampleRecycleActivity.this);
        // A LinearLayoutManager built with only a context lays items out vertically.
        recycler_view.setLayoutManager(new LinearLayoutManager(SampleRecycleActivity.this));
        recycler_view.setAdapter(sampleAdapter);
    }
}
