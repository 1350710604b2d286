/*
 * Shows the mileage history of one vehicle, identified by the "IBID" extra, both as a list and as
 * a line chart of mileage plotted by month. Vehicle details arrive as a JSON list in the
 * "VehicleDetailList" extra and are passed to the list adapter and to the add screen. onCreate
 * draws an empty chart, and GetMilageDetails then fetches the records into mileageData and
 * rebuilds the adapter and chart, or shows the empty layout when there are none. Returning from
 * AddMileageActivity (request code 101), refreshView and RefreshAdapter all trigger the same
 * fetch. ibId is static, so it is shared by every instance of this activity.
 */
package com.syvovio.bajajservice.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.MileageTrackerAdapter;
import com.syvovio.bajajservice.MyVehicle.OnRefreshViewListner;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MileageTrackerActivity extends BaseActivity implements OnChartGestureListener,
        OnChartValueSelectedListener, OnRefreshViewListner
{
    private LineChart mChart;
    FloatingActionButton addMileageButton;
    Button backButton;
    /**
     * Static, so opening this screen for another vehicle overwrites the id seen by all instances.
     */
    static String ibId;
    RecyclerView historyRecycler;
    /**
     * Null until a fetch returns records, and reset to null when the server returns none.
     * setYAxisValues and SetAdapter read it.
     */
    List<Datum> mileageData;
    /**
     * Parsed from the intent extra and replaced by GetVehicleDetails. Passed to each new adapter
     * and serialized back to JSON for AddMileageActivity.
     */
    List<VehicleDetail> vehicleDetails;
    LinearLayout emptyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_tracker);
        // The chart reports gestures and selections to this activity, which is why the listener
        // methods below are implemented.
        mChart = (LineChart) findViewById(R.id.linechart);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        backButton=(Button)findViewById(R.id.btn_back_service);
        historyRecycler=(RecyclerView)findViewById(R.id.recycleviewMileageTrackinghistory);
        // The chart starts empty; it is drawn again once GetMilageDetails has fetched the mileage.
        setData();
        mChart.getLegend().setForm(Legend.LegendForm.LINE);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisMaxValue(10);
        backButton.setText("Mileage tracker");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emptyLayout=(LinearLayout)findViewById(R.id.layout_mileage_empty);
        addMileageButton=(FloatingActionButton)findViewById(R.id.fab_addmileage);
        addMileageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMileage();
            }
        });
        String historyDateString=getIntent().getStringExtra("VehicleDetailList");
        // The TypeToken keeps the generic element type, so Gson builds VehicleDetail objects
        // instead of generic maps. A missing extra gives null and leaves vehicleDetails null.
        Type listType = new TypeToken<ArrayList<VehicleDetail>>(){}.getType();
        Gson gson = new Gson();
        vehicleDetails = gson.fromJson(historyDateString , listType);
        ibId=getIntent().getStringExtra("IBID");
        GetMilageDetails();
    }
    /**
     * Requests the mileage document for ibId under the "MileageTracker" schema. A non-empty data
     * list hides the empty layout, binds a new adapter and redraws the chart. A successful
     * response with no data shows the empty layout, clears mileageData, detaches the adapter and
     * redraws an empty chart. Other outcomes show a toast.
     */
    private void GetMilageDetails(){
        Gson gson=new Gson();
        Identity identity=gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision=gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
        BajajApplication.getmAPIService().getMileageInformation(provision.getSchemaId("MileageTracker"),"Bearer " + identity.getAuthorization(),
                ibId).enqueue(new Callback<DocumentView>() {
            @Override
            public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                if(response!=null && response.isSuccessful()){
                    if(response.body()!=null){
                        if(response.body().getData()!=null && response.body().getData().size()>0){
                            emptyLayout.setVisibility(View.GONE);
                            // Re-inflates the layout and looks up the list again only when the
                            // field is unset.
                            if(historyRecycler==null){
                                setContentView(R.layout.activity_mileage_tracker);
                                historyRecycler=(RecyclerView)findViewById(R.id.recycleviewMileageTrackinghistory);
                            }
                            // Assigned before setData, because setYAxisValues reads this field to
                            // build the points.
                            mileageData=response.body().getData();
                            MileageTrackerAdapter mileageTrackerAdapter=new MileageTrackerAdapter(mileageData,vehicleDetails,ibId,MileageTrackerActivity.this);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MileageTrackerActivity.this,LinearLayoutManager.VERTICAL, false);
                            historyRecycler.setLayoutManager(linearLayoutManager);
                            // Tells the RecyclerView that its own size does not depend on the
                            // adapter contents, so it can skip relayout when items change.
                            historyRecycler.setHasFixedSize(true);
                            historyRecycler.setAdapter(mileageTrackerAdapter);
                            setData();

                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                            mileageData=null;
                            historyRecycler.setAdapter(null);
                            setData();
                        }
                    }else{
                        Toast.makeText(MileageTrackerActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(MileageTrackerActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DocumentView> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MileageTrackerActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fetches the single VehicleDetail for ibId and replaces vehicleDetails with a one-element
     * list. The chart is redrawn only when that vehicle has mileage tracker entries. An error
     * response hides the progress dialog and shows the error body in a dialog.
     */
    private void GetVehicleDetails(){
        Gson gson=new Gson();
        Identity identity=gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision=gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
        BajajApplication.getmAPIService().getVehicleDetails(provision.getSchemaId("Installbase")
                , ibId,"Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                if(response.body()!=null && response.isSuccessful()){
                    vehicleDetails=new ArrayList<>();
                    vehicleDetails.add(response.body());
                    if(vehicleDetails!=null && vehicleDetails.size()>0) {
                        if(vehicleDetails.get(0).getMileageTracker()!=null && vehicleDetails.get(0).getMileageTracker().size()>0)
                            setData();
                    }
                }else{
                    hideProgressDialog();
                    showErrorDialog(MileageTrackerActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                hideProgressDialog();
                Errorpopup("Something Went Wrong");
            }
        });
    }
    /**
     * Sends the current vehicle details as JSON and the ibId. The request code 101 is matched in
     * onActivityResult to refetch the list.
     */
    private void addMileage(){
        Intent intent=new Intent(MileageTrackerActivity.this,AddMileageActivity.class);
        intent.putExtra("VehicleDetailList",new Gson().toJson(vehicleDetails));
        intent.putExtra("IBID",ibId);
        startActivityForResult(intent,101);
    }

    /**
     * This method and the gesture and selection callbacks after it are empty. They exist to
     * satisfy the listener interfaces registered in onCreate.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Builds one filled line dataset from setYAxisValues with the twelve month labels as x values,
     * and replaces whatever data the chart held. With mileageData null the dataset is empty.
     */
    private void setData() {
        ArrayList<String> xAxisValues=setXAxisValues();
        ArrayList<Entry> yAxisValues =setYAxisValues();
        // create a dataset
        LineDataSet set1 = new LineDataSet(yAxisValues,"DataSet 1");
        // Fill opacity of 110 out of 255 makes the area under the line partly transparent.
        set1.setFillAlpha(110);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the dataset
        // create a data object with the dataset list
        LineData data = new LineData(xAxisValues, dataSets);
        mChart.setData(data);
    }
    /**
     * Twelve labels in Calendar.MONTH order, so index 0 is "January" and index 11 is "December".
     */
    private ArrayList<String> setXAxisValues(){
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("January");
        xVals.add("February");
        xVals.add("March");
        xVals.add("April");
        xVals.add("May");
        xVals.add("June");
        xVals.add("July");
        xVals.add("August");
        xVals.add("September");
        xVals.add("October");
        xVals.add("November");
        xVals.add("December");
        return xVals;
    }
    /**
     * Uses one SimpleDateFormat and one Calendar for all records, with entries in list order. A
     * record with an unparseable date or mileage is skipped by the inner catch. parse(String)
     * ignores text after the seconds, so a trailing fraction or zone suffix still parses.
     */
    private ArrayList<Entry> setYAxisValues(){
        ArrayList<Entry>values=new ArrayList<>();
        try {
            // One point per mileage record: its mileage against the month it was recorded in.
            SimpleDateFormat recordedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Calendar recorded = Calendar.getInstance();
            if (mileageData != null) {
                for (Datum datum : mileageData) {
                    try {
                        recorded.setTime(recordedFormat.parse(datum.getRecordedDate()));
                        // A record with mileage "1234.5" recorded in March gives Calendar.MONTH 2,
                        // which plots 1234.5 under the label at index 2, "March".
                        values.add(new Entry(Float.parseFloat(datum.getMileage()), recorded.get(Calendar.MONTH)));
                    } catch (Exception recordEx) {
                        // Skip this record and keep plotting the rest.
                    }
                }
            }
        }catch (Exception ex){

        }
        return values;
    }
    @Override
    public void refreshView() {
        GetMilageDetails();
    }
    public interface RemoveMileageHistoryInterface{
        void Refresh(int pos,int ExtendOrWarranty);
    }
    /**
     * Refetches the records, which rebuilds both the list and the chart.
     */
    public void RefreshAdapter(){
        GetMilageDetails();
    }
    /**
     * Rebinds the list from the current mileageData without a network call and without redrawing
     * the chart. It does nothing when mileageData is null or empty, so the previous adapter stays
     * in place.
     */
    public void SetAdapter() {
        if (mileageData != null && mileageData.size() > 0) {
            if (historyRecycler == null) {
                setContentView(R.layout.activity_mileage_tracker);
                historyRecycler = (RecyclerView) findViewById(R.id.recycleviewMileageTrackinghistory);
            }
            MileageTrackerAdapter mileageTrackerAdapter = new MileageTrackerAdapter(mileageData, vehicleDetails, ibId, MileageTrackerActivity.this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MileageTrackerActivity.this, LinearLayoutManager.VERTICAL, false);
            historyRecycler.setLayoutManager(linearLayoutManager);
            historyRecycler.setHasFixedSize(true);
            historyRecycler.setAdapter(mileageTrackerAdapter);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so a cancelled add screen also triggers a refetch.
        if(requestCode==101){
            RefreshAdapter();
        }
    }
}
