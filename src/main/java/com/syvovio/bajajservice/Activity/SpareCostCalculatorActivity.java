/*
 * Shows a vehicle service cost estimate for the item named by the "ItemId" intent extra: a
 * kilometre range, a total amount and parts and labour lists. onCreate reads captions and dealer
 * data from the intent, binds and localizes views, then SetServiceTypes fetches cost entries whose
 * first document id drives SetSpareCostDetails. That call stores the detail response, fills the
 * horizontal service-type list and shows contract 0 through OnContractSelected. Three radio
 * buttons instead pick a free-service contract by name from contractDetailsList. All of these
 * paths write into the same text views, lists and ruler.
 */
package com.syvovio.bajajservice.Activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContractDetail;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.ItemDetailsResponse;
import com.syvovio.b2c.api.model.LabourHistory;
import com.syvovio.b2c.api.model.PartsHistory;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceCostResponse;
import com.syvovio.b2c.api.model.SpareCostDetailResponse;
import com.syvovio.bajajservice.Adapter.LabourCostAdapter;
import com.syvovio.bajajservice.Adapter.SpareCostServiceTypeAdapter;
import com.syvovio.bajajservice.Adapter.SparsCostAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network call here runs asynchronously through Retrofit, so the views bound in InitViews
 * must exist before SetServiceTypes is called. Fields such as spareCostDetailResponse stay null
 * until their callback arrives.
 */
public class SpareCostCalculatorActivity extends BaseActivity {

    RecyclerView spareCostRecycler, serviceTypeRecycler, labourCostRecycler;
    /**
     * Contracts the radio handlers search by service-type name. In this class it is written only
     * by getSpareDetails, and it is public. While it is null or empty, the click handler still
     * restyles the labels but changes no figures.
     */
    public List<ContractDetail> contractDetailsList;
    /**
     * Moved to the midpoint of the chosen contract's kilometre range, or to 0 when no matching
     * free-service contract exists.
     */
    RulerValuePicker rulerPicker;
    TextView totalAmountText, minKmText, maxKmText;
    TextView firstFreeServiceText, secondFreeServiceText, thirdFreeServiceText, totalAmountHeaderText, maximumCaptionText, minimumCaptionText, costHeadingText;

    /**
     * Show the range of the contract picked through OnContractSelected, as opposed to minKmText
     * and maxKmText, which getSpareDetails and the radio handlers fill.
     */
    TextView minValueText ;
    TextView maxValueText ;
    Button backButton;
    RadioButton firstFreeRadio, secondFreeRadio, thirdFreeRadio;
    /**
     * Parsed from the "CaptionList" JSON extra and passed unchanged to every adapter; null when
     * that extra is absent.
     */
    List<CustomCaption> captionList;
    /**
     * Source of the currency prefix. When its getUnicode value is non-null and non-empty, it is
     * put with a space before every amount shown.
     */
    DealerDetails dealerDetails;
    ServiceCostResponse serviceCostResponse;
    SpareCostDetailResponse spareCostDetailResponse;
    String message = null;
    /**
     * onCreate replaces this empty map with an intent extra, so it can end up null.
     * SetLocalizedLabels and the adapters read it as a lookup keyed by English caption text.
     */
    HashMap<String, String> installBaseCaptions = new HashMap<>();
    HashMap<String, String> serviceCaptions = new HashMap<>();
    /**
     * Index into spareCostDetailResponse's contract list of the contract last requested.
     * OnContractSelected sets it before any null or bounds check.
     */
    public int selectedServiceContract = 0;
    LinearLayout captionsLayout;
    String appType;
    /**
     * Default English texts for the error popups. SetLocalizedLabels overwrites each one only when
     * the install-base captions contain the same English key.
     */
    String noFirstFreeServiceMessage = "No data Available for First Free Service";
    String dataUnavailableMessage = "Data Unavailable";
    String noSecondFreeServiceMessage = "No data Available for Second Free Service";
    String noThirdFreeServiceMessage = "No data Available for Third Free Service";
    /**
     * Used as the back-button text outside the MCAPP case, so SetLocalizedLabels must run before
     * onCreate sets that text.
     */
    String screenTitle ="Service Cost calculator";

    /**
     * Binds every view field and sets up the three lists. It must run after setContentView, and
     * before any method that touches these fields, since they are null until here.
     */
    private void InitViews() {
        totalAmountText = findViewById(R.id.txtTotalAmount);
        minKmText = findViewById(R.id.txt_servicecostMinKm);
        maxKmText = findViewById(R.id.txt_servicecostMaxKm);
        firstFreeServiceText = findViewById(R.id.txt1FS);
        secondFreeServiceText = findViewById(R.id.txt2FS);
        thirdFreeServiceText = findViewById(R.id.txt3FS);
        totalAmountHeaderText = findViewById(R.id.txtTotalAmountHeader);
        maximumCaptionText = findViewById(R.id.txtCaptionMaximum);
        minimumCaptionText = findViewById(R.id.txtCaptionMinimum);
        firstFreeRadio = findViewById(R.id.radio1);
        secondFreeRadio = findViewById(R.id.radio2);
        thirdFreeRadio = findViewById(R.id.radio3);
        backButton = findViewById(R.id.btn_back_service);
        minValueText = findViewById(R.id.txtValueMinimum);
        maxValueText = findViewById(R.id.txtValueMaximum);
        costHeadingText = findViewById(R.id.txtCaptionCostCalHeading);
        captionsLayout = findViewById(R.id.linear_ServiceCostCaptions);

        // The back button only closes this screen; no result is set for the caller.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spareCostRecycler = findViewById(R.id.recycle_spare_cost);
        serviceTypeRecycler = findViewById(R.id.recycle_spare_cost_services);
        labourCostRecycler = findViewById(R.id.recycle_labour_cost);


        // Parts and labour each get their own layout manager, because a RecyclerView layout
        // manager can be attached to only one RecyclerView at a time.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        spareCostRecycler.setLayoutManager(mLayoutManager);
        spareCostRecycler.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager mLabourLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        labourCostRecycler.setLayoutManager(mLabourLayoutManager);
        labourCostRecycler.setItemAnimator(new DefaultItemAnimator());


        // Service-type entries are laid out in one horizontally scrolling row.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        serviceTypeRecycler.setLayoutManager(layoutManager);
        serviceTypeRecycler.setItemAnimator(new DefaultItemAnimator());


        rulerPicker = findViewById(R.id.ruler_picker);

        rulerPicker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
            }
        });


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // unchecked and checked states
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked},
            };

            // colors for the states above, in the same order
            int[] colors = new int[]{
                    Color.DKGRAY,
                    Color.rgb(242, 81, 112)
            };

            // built but not applied to any view
            ColorStateList buttonColorList = new ColorStateList(states, colors);
        }
    }

    /**
     * Copies localized captions over the default texts, looking each one up by its English key. A
     * missing key leaves the layout text or the default field value in place. Both maps can be
     * null when the intent lacks them, hence the guards. It runs after InitViews because it writes
     * into the bound views.
     */
    private void SetLocalizedLabels() {
        if (installBaseCaptions != null) {
            if (installBaseCaptions.containsKey("Total estimate amount")) {
                totalAmountHeaderText.setText(installBaseCaptions.get("Total estimate amount"));
            }
            if (installBaseCaptions.containsKey("1st Free Service")) {
                LinearLayout linear_radiobtns = findViewById(R.id.linear_radiobtns);
                firstFreeServiceText.setText(installBaseCaptions.get("1st Free Service"));

                // Only a label that received a localized caption is set to 11sp; without the
                // caption the layout's own text size stays.
                firstFreeServiceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            }
            if (installBaseCaptions.containsKey("2nd Free Service")) {
                secondFreeServiceText.setText(installBaseCaptions.get("2nd Free Service"));
                secondFreeServiceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            }
            if (installBaseCaptions.containsKey("3rd Free Service")) {
                thirdFreeServiceText.setText(installBaseCaptions.get("3rd Free Service"));
                thirdFreeServiceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            }
            if (installBaseCaptions.containsKey("Minimum")) {
                minimumCaptionText.setText(installBaseCaptions.get("Minimum"));
            }
            if (installBaseCaptions.containsKey("Maximum")) {
                maximumCaptionText.setText(installBaseCaptions.get("Maximum"));
            }
            if (installBaseCaptions.containsKey("Service")) {
                costHeadingText.setText(installBaseCaptions.get("Service"));
            }
            // These overwrite the fields later passed to Errorpopup, so they affect only messages
            // shown after this call, not text already on screen.
            if (installBaseCaptions.containsKey("No data Available for First Free Service")) {
                noFirstFreeServiceMessage = installBaseCaptions.get("No data Available for First Free Service");
            }
            if (installBaseCaptions.containsKey("Data Unavailable")) {
                dataUnavailableMessage = installBaseCaptions.get("Data Unavailable");
            }
            if (installBaseCaptions.containsKey("No data Available for Second Free Service")) {
                noSecondFreeServiceMessage = installBaseCaptions.get("No data Available for Second Free Service");
            }
            if (installBaseCaptions.containsKey("No data Available for Third Free Service")) {
                noThirdFreeServiceMessage = installBaseCaptions.get("No data Available for Third Free Service");
            }
        }

        // Only the screen title is taken from the service caption map.
        if (serviceCaptions!= null) {
            if (serviceCaptions.containsKey("Service Cost calculator")) {
                screenTitle = serviceCaptions.get("Service Cost calculator");
            }

        }
    }


    /**
     * First of two chained requests. It asks the ServiceCostCalculator schema for the item's cost
     * entries and hands the first entry's document id to SetSpareCostDetails. Provision and
     * Identity are re-read as JSON from Storage on each call, so both must have been saved
     * beforehand.
     */
    private void SetServiceTypes() {
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        // The launching intent must carry extras holding "ItemId"; getExtras returns null when it
        // has none, and getString would then throw.
        Bundle bundle = getIntent().getExtras();
        String entityId = bundle.getString("ItemId");

        // The stored authorization value is sent with a "Bearer " prefix, and the schema id comes
        // from the provision data under "ServiceCostCalculator".
        Call<ServiceCostResponse> spareCostResponseCall = BajajApplication.getmAPIService()
                .GetServiceCost(provision.getSchemaId("ServiceCostCalculator"),
                        "Bearer " + identity.getAuthorization(), entityId);

        spareCostResponseCall.enqueue(new Callback<ServiceCostResponse>() {
            @Override
            public void onResponse(Call<ServiceCostResponse> call, Response<ServiceCostResponse> response) {
                // There are three outcomes. An HTTP error or empty body shows
                // dataUnavailableMessage. A body whose request flag is false shows a generic
                // error. A good body with no entries or no document id shows nothing at all.
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getIsRequestSuccessfull()) {
                        serviceCostResponse = response.body();
                        if (serviceCostResponse != null && serviceCostResponse.getData() != null
                                && serviceCostResponse.getData().size() > 0
                                && serviceCostResponse.getData().get(0).getDocumentId() != null) {
                            // Only the first entry is used; with three entries, the document ids
                            // of the second and third are ignored.
                            SetSpareCostDetails(serviceCostResponse.getData().get(0).getDocumentId());
                        }

                    } else {
                        Errorpopup("Something went wrong");
                    }
                } else {
                    Errorpopup(dataUnavailableMessage);
                }

            }

            @Override
            public void onFailure(Call<ServiceCostResponse> call, Throwable t) {
                // Retrofit calls onFailure for network or conversion errors, not for HTTP error
                // codes, which arrive in onResponse and are handled above.
                hideProgressDialog();
                Errorpopup("Something went wrong");

            }
        });

    }

    /**
     * Second chained request. It loads the cost detail document for documentID and, when that
     * document holds contracts, stores it in spareCostDetailResponse, which OnContractSelected
     * reads. It has the same Storage and extras preconditions as SetServiceTypes.
     */
    private void SetSpareCostDetails(String documentID) {
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Bundle bundle = getIntent().getExtras();
        String entityId = bundle.getString("ItemId");
        Call<SpareCostDetailResponse> costDetailsCall = BajajApplication.getmAPIService()
                .GetServiceCostDetails(provision.getSchemaId("ServiceCostCalculator"), documentID,
                        "Bearer " + identity.getAuthorization());
        costDetailsCall.enqueue(new Callback<SpareCostDetailResponse>() {
            @Override
            public void onResponse(Call<SpareCostDetailResponse> call, Response<SpareCostDetailResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    spareCostDetailResponse = response.body();

                    // An absent or empty contract list leaves the screen unchanged without any
                    // popup, unlike an HTTP failure, which shows dataUnavailableMessage.
                    if (spareCostDetailResponse != null && spareCostDetailResponse.getContractDetails() != null && spareCostDetailResponse.getContractDetails().size() > 0) {
                        List<ContractDetail> contractDetails = new ArrayList<>();
                        contractDetails = spareCostDetailResponse.getContractDetails();
                        // The adapter is given this activity, so it can reach public members such
                        // as OnContractSelected and selectedServiceContract.
                        SpareCostServiceTypeAdapter serviceTypeAdapter = new SpareCostServiceTypeAdapter(contractDetails, SpareCostCalculatorActivity.this, captionList,  installBaseCaptions);
                        serviceTypeRecycler.setAdapter(serviceTypeAdapter);
                        // Shows the first contract straight away, so the screen has figures before
                        // any selection. The list is known to be non-empty here, so index 0 is in
                        // range.
                        OnContractSelected(0);
                    }
                } else {
                    Errorpopup(dataUnavailableMessage);
                }

            }

            @Override
            public void onFailure(Call<SpareCostDetailResponse> call, Throwable t) {
                hideProgressDialog();
                Errorpopup("Something went wrong");
            }
        });
    }

    /**
     * Builds the parts list. Element 0 is always a "Parts" header made by createRow, followed by
     * one createSection entry per part, labelled with the part name. A contract with two parts
     * gives three elements; a null contract or no parts gives only the header.
     */
    private List<ServicesSectionOrRow> getDataSource(ContractDetail contractDetail) {
        // A "Parts" header row followed by one entry per part
        List<ServicesSectionOrRow> itemList = new ArrayList<ServicesSectionOrRow>();

        itemList.add(ServicesSectionOrRow.createRow("Parts"));

        if (contractDetail !=null && contractDetail.getParts() != null && contractDetail.getParts().size()> 0) {
            // Parts keep the order in which the contract returns them.
            for (PartsHistory partsHistory : contractDetail.getParts()) {
                itemList.add(ServicesSectionOrRow.createSection(partsHistory.getPartName(), partsHistory, 0));
            }
        }

        return itemList;
    }
    /**
     * Same shape for labour items, with a header text chosen by the caller; OnContractSelected
     * passes "Labour". A contract with three labour items gives four elements.
     */
    private List<ServicesSectionOrRow> getDataSource(ContractDetail contractDetail, String tarifftype) {
        // A header row followed by one entry per labour item
        List<ServicesSectionOrRow> itemList = new ArrayList<ServicesSectionOrRow>();


        itemList.add(ServicesSectionOrRow.createRow(tarifftype));

        if (contractDetail!= null && contractDetail.getLabours() != null && contractDetail.getLabours().size()> 0) {
            for (LabourHistory labourHistory : contractDetail.getLabours()) {
                itemList.add(ServicesSectionOrRow.createSection(labourHistory.getLaborName(), labourHistory, 0));
            }
        }

        return itemList;
    }

    /**
     * Loads the item record from the Item schema. When the record has contracts, it stores them in
     * contractDetailsList for the radio handlers and shows the first contract's range, amount and
     * parts.
     */
    private void getSpareDetails() {

        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Bundle bundle = getIntent().getExtras();
        String itemId = bundle.getString("ItemId");

        Call<ItemDetailsResponse> servicesHistoryResponseCall = BajajApplication.getmAPIService().getItemDetails(provision.getSchemaId("Item"), itemId,
                "Bearer " + identity.getAuthorization());

        servicesHistoryResponseCall.enqueue(new Callback<ItemDetailsResponse>() {
            @Override
            public void onResponse(Call<ItemDetailsResponse> call, Response<ItemDetailsResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getContractDetails() != null && response.body().getContractDetails().size() > 0) {

                        // Stored before the amount and range are shown, so the radio handlers can
                        // use the list even when the first contract's amount is zero.
                        contractDetailsList = response.body().getContractDetails();

                        // A zero amount leaves the total text as it was. Otherwise a fixed symbol,
                        // a space and the amount are shown, without the dealer prefix used
                        // elsewhere.
                        if (response.body().getContractDetails().get(0).getAmount() != 0) {
                            totalAmountText.setText("\u20B9 " + response.body().getContractDetails().get(0).getAmount());
                        }
                        // The later midpoint call decides where the ruler stays. With fromKm 500
                        // and toKm 1000 it ends at 750; integer division drops the half, so 500
                        // and 1001 also give 750.
                        rulerPicker.selectValue(response.body().getContractDetails().get(0).getToKm());

                        rulerPicker.selectValue((response.body().getContractDetails().get(0).getFromkm() + response.body().getContractDetails().get(0).getToKm()) / 2);

                        // toString requires both range ends to be non-null here, whereas the radio
                        // handlers test each one for null first.
                        minKmText.setText(contractDetailsList.get(0).getFromkm().toString());
                        maxKmText.setText(contractDetailsList.get(0).getToKm().toString());

                        // Only the parts list is filled on this path; the labour list is left as
                        // it was.
                        SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(response.body().getContractDetails().get(0)), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                        spareCostRecycler.setAdapter(adapter);
                    } else {
                        Errorpopup(dataUnavailableMessage);
                    }
                } else {
                    Errorpopup("Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<ItemDetailsResponse> call, Throwable t) {
                Errorpopup("Something went wrong");
            }
        });


    }

    /**
     * Shows contract selectedIndex of spareCostDetailResponse: its range in minValueText and
     * maxValueText, its total, and its parts and labour lists. selectedIndex must be below the
     * contract count, or get throws IndexOutOfBoundsException. Before the detail response arrives,
     * the call only records the index and changes nothing on screen.
     */
    public void OnContractSelected(int selectedIndex) {
        selectedServiceContract = selectedIndex;
        ContractDetail selectedContract = null;
        if (spareCostDetailResponse != null && spareCostDetailResponse.getContractDetails()!= null && spareCostDetailResponse.getContractDetails().size() >0) {

            selectedContract = spareCostDetailResponse.getContractDetails().get(selectedServiceContract);
            if (selectedContract != null) {

                // A null range end is shown as "0"; plain string concatenation would otherwise
                // print the text "null".
                if (selectedContract.getFromkm() != null) {
                    minValueText.setText(selectedContract.getFromkm()+"");
                } else {
                    minValueText.setText("0");
                }

                if (selectedContract.getToKm() != null) {
                    maxValueText.setText(selectedContract.getToKm()+"");
                } else {
                    maxValueText.setText("0");
                }

                // Amounts get the dealer's prefix when it is non-empty. For example, prefix S and
                // amount 1200 show "S 1200". A zero amount still shows "S 0" here, whereas the
                // radio handlers leave the previous total.
                if (selectedContract.getAmount() != 0) {

                    if (dealerDetails!= null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                        totalAmountText.setText(dealerDetails.getUnicode()+" "+selectedContract.getAmount());
                    } else {
                        totalAmountText.setText( selectedContract.getAmount()+"");
                    }

                } else {
                    if (dealerDetails!= null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                        totalAmountText.setText(dealerDetails.getUnicode()+" 0");
                    } else {
                        totalAmountText.setText( "0");
                    }

                }

                // Each list is hidden when its contract has no entries, so a lone header row is
                // never shown from this method. Otherwise a new adapter replaces the previous one.
                if (selectedContract.getParts()!= null && selectedContract.getParts().size() > 0) {
                    spareCostRecycler.setVisibility(View.VISIBLE);
                    SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(selectedContract), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                    spareCostRecycler.setAdapter(adapter);
                } else {
                    spareCostRecycler.setVisibility(View.GONE);
                }

                if (selectedContract!= null && selectedContract.getLabours()!= null && selectedContract.getLabours().size() > 0) {
                    labourCostRecycler.setVisibility(View.VISIBLE);
                    // The labour header passed here is the English word "Labour", which the second
                    // getDataSource overload puts in as element 0.
                    LabourCostAdapter adapter = new LabourCostAdapter(getDataSource(selectedContract,"Labour"), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                    labourCostRecycler.setAdapter(adapter);
                } else {
                    labourCostRecycler.setVisibility(View.GONE);
                }


            } else {
                // A null element in the contract list resets the range and total and shows
                // dataUnavailableMessage. The parts and labour lists keep whatever they showed
                // before.
                Errorpopup(dataUnavailableMessage);
                minValueText.setText("0");
                maxValueText.setText("0");
                totalAmountText.setText( "");
            }


        }
    }

    /**
     * Reads the intent extras into fields, binds and localizes the views, starts the cost requests
     * and wires the free-service radio buttons. The order of these steps is required by the fields
     * each step reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare_cost_calculator);

        // Posts an analytics screen event with these two fixed labels.
        BajajApplication.postAnalyticsScreen(SpareCostCalculatorActivity.this, "MC SERVICE COST CALCULATOR SCREEN", "MC MY VEHICLE SCREEN");

        // On API 23 and up, the fullscreen flag is cleared and the status bar is tinted with the
        // white_pb colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white_pb));
        }

        appType = getIntent().getStringExtra("AppType");

        RadioGroup rg = findViewById(R.id.radiogroup);
        String strFilterOption = getIntent().getStringExtra("CaptionList");
        // Gson needs a TypeToken to rebuild a generic ArrayList of CustomCaption, because a plain
        // class literal carries no element type. A missing extra gives a null captionList.
        Type type = new TypeToken<ArrayList<CustomCaption>>() {
        }.getType();
        Gson gson = new Gson();
        captionList = gson.fromJson(strFilterOption, type);
        // getSerializableExtra returns null when a key is absent, replacing the empty default
        // maps. The unchecked casts rely on the sender having put HashMaps under these keys.
        // dealerDetails is likewise null without "OrganizationData".
        installBaseCaptions = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsInstallBase");
        serviceCaptions = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsService");
        dealerDetails = new Gson().fromJson(getIntent().getStringExtra("OrganizationData"), DealerDetails.class);
        // InitViews must come before SetLocalizedLabels, which writes into the bound views.
        // SetLocalizedLabels must come before the back-button text below, which reads screenTitle.
        InitViews();
        SetLocalizedLabels();
        // The request is enqueued and returns at once, so the lines after this run before any cost
        // data arrives.
        SetServiceTypes();
        // For the MCAPP app type, compared without regard to case, the caption strip is shown and
        // the back button gets a fixed English label. Any other value, including null, uses the
        // possibly localized screenTitle.
        if (appType != null && appType.equalsIgnoreCase("MCAPP")) {
            captionsLayout.setVisibility(View.VISIBLE);
            backButton.setText("Service Estimate");
        }else{
            backButton.setText(screenTitle);
        }


        // One listener serves all three radio buttons and tells them apart by object identity. Its
        // two typefaces are loaded once, when the listener is created, not on every tap.
        View.OnClickListener listener = new View.OnClickListener() {
            Typeface boldStFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntubold);
            Typeface regularStFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubunturegular);

            @Override
            public void onClick(View v) {
                // Each branch unchecks the other two buttons, bolds its own label and then looks
                // for the contract whose service type matches its fixed English name, ignoring
                // case. The loop keeps the last match, so with two "First Free Service" entries
                // the later one is shown. Every contract's service type must be non-null, since
                // equalsIgnoreCase is called on it.
                if (v == firstFreeRadio) {


                    secondFreeRadio.setChecked(false);
                    thirdFreeRadio.setChecked(false);

                    firstFreeServiceText.setTypeface(boldStFont);
                    secondFreeServiceText.setTypeface(regularStFont);
                    thirdFreeServiceText.setTypeface(regularStFont);

                    if (contractDetailsList!= null && contractDetailsList.size() > 0) {
                        ContractDetail servicetype = null;
                        for (ContractDetail contractDetail : contractDetailsList) {
                            if (contractDetail.getServiceType().equalsIgnoreCase("First Free Service")) {
                                servicetype = contractDetail;
                            }
                        }

                        if (servicetype != null) {

                            if (servicetype.getFromkm() != null) {
                                minKmText.setText(servicetype.getFromkm() + "");
                            }
                            if (servicetype.getToKm() != null) {
                                maxKmText.setText(servicetype.getToKm() + "");
                            }
                            // The ruler moves only when both ends are known. For example, 0 and
                            // 1000 put it at 500; with one end null, it stays where it was.
                            if (servicetype.getToKm() != null && servicetype.getFromkm() != null) {
                                rulerPicker.selectValue((servicetype.getFromkm() + servicetype.getToKm()) / 2);
                            }
                            // A zero amount leaves whatever total was shown before, possibly that
                            // of another service.
                            if (servicetype.getAmount() != 0) {

                                if (dealerDetails != null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                                    totalAmountText.setText(dealerDetails.getUnicode() + " " + servicetype.getAmount());
                                } else {
                                    totalAmountText.setText("" + servicetype.getAmount());
                                }

                            }

                            // The parts adapter is set even when the contract has no parts, so the
                            // list then holds only the "Parts" header row.
                            SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(servicetype), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                            spareCostRecycler.setAdapter(adapter);
                        } else {
                            // With no matching contract, the popup names the missing service, the
                            // range and total texts are emptied, and the ruler goes back to 0.
                            Errorpopup(noFirstFreeServiceMessage);
                            minKmText.setText("");
                            maxKmText.setText("");
                            totalAmountText.setText("");
                            rulerPicker.selectValue(0);
                        }

                    }
                }
                // Same steps as the first branch for "Second Free Service", except that the parts
                // list is replaced before the total is updated. That order has no effect on what
                // is finally shown.
                if (v == secondFreeRadio) {

                    firstFreeRadio.setChecked(false);
                    thirdFreeRadio.setChecked(false);

                    secondFreeServiceText.setTypeface(boldStFont);
                    firstFreeServiceText.setTypeface(regularStFont);
                    thirdFreeServiceText.setTypeface(regularStFont);

                    if (contractDetailsList!= null && contractDetailsList.size() > 0) {
                        ContractDetail servicetype = null;
                        for (ContractDetail contractDetail : contractDetailsList) {
                            if (contractDetail.getServiceType().equalsIgnoreCase("Second Free Service")) {
                                servicetype = contractDetail;
                            }
                        }

                        if (servicetype != null) {
                            if (servicetype.getFromkm() != null) {
                                minKmText.setText(servicetype.getFromkm() + "");
                            }
                            if (servicetype.getToKm() != null) {
                                maxKmText.setText(servicetype.getToKm() + "");
                            }
                            if (servicetype.getToKm() != null && servicetype.getFromkm() != null) {
                                rulerPicker.selectValue((servicetype.getFromkm() + servicetype.getToKm()) / 2);
                            }


                            SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(servicetype), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                            spareCostRecycler.setAdapter(adapter);

                            if (servicetype.getAmount() != 0) {
                                if (dealerDetails != null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                                    totalAmountText.setText(dealerDetails.getUnicode() + " " + servicetype.getAmount());
                                } else {
                                    totalAmountText.setText("" + servicetype.getAmount());
                                }

                            }

                        } else {
                            Errorpopup(noSecondFreeServiceMessage);
                            minKmText.setText("");
                            maxKmText.setText("");
                            totalAmountText.setText("");
                            rulerPicker.selectValue(0);
                        }


                    }
                }
                // Same steps for "Third Free Service". The three branches compare v with different
                // buttons, so at most one of them runs per tap.
                if (v == thirdFreeRadio) {
                    firstFreeRadio.setChecked(false);
                    secondFreeRadio.setChecked(false);
                    thirdFreeServiceText.setTypeface(boldStFont);
                    firstFreeServiceText.setTypeface(regularStFont);
                    secondFreeServiceText.setTypeface(regularStFont);

                    if (contractDetailsList!= null && contractDetailsList.size() > 0) {
                        ContractDetail servicetype = null;
                        for (ContractDetail contractDetail : contractDetailsList) {
                            if (contractDetail.getServiceType().equalsIgnoreCase("Third Free Service")) {
                                servicetype = contractDetail;
                            }
                        }

                        if (servicetype != null) {

                            if (servicetype.getFromkm() != null) {
                                minKmText.setText(servicetype.getFromkm() + "");
                            }
                            if (servicetype.getToKm() != null) {
                                maxKmText.setText(servicetype.getToKm() + "");
                            }
                            if (servicetype.getToKm() != null && servicetype.getFromkm() != null) {
                                rulerPicker.selectValue((servicetype.getFromkm() + servicetype.getToKm()) / 2);
                            }
                            SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(servicetype), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                            spareCostRecycler.setAdapter(adapter);

                            if (servicetype.getAmount() != 0) {
                                if (dealerDetails != null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                                    totalAmountText.setText(dealerDetails.getUnicode() + " " + servicetype.getAmount());
                                } else {
                                    totalAmountText.setText("" + servicetype.getAmount());
                                }
                            }
                        } else {
                            Errorpopup(noThirdFreeServiceMessage);
                            minKmText.setText("");
                            maxKmText.setText("");
                            totalAmountText.setText("");
                            rulerPicker.selectValue(0);
                        }

                    }
                }
            }

        };
        firstFreeRadio.setOnClickListener(listener);

        secondFreeRadio.setOnClickListener(listener);

        thirdFreeRadio.setOnClickListener(listener);


        // Reacts to the group's checked id with the same per-service steps as the click listener,
        // keyed by view id instead of object identity. Unlike the click listener, it does nothing
        // at all, not even restyling the labels, while contractDetailsList is null or empty.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unlike the click listener, this one loads both typefaces again on every change.
                Typeface boldFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntubold);
                Typeface regularFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubunturegular);

                if (contractDetailsList != null && contractDetailsList.size() > 0) {

                    // The three id tests are separate ifs, but one checkedId matches at most one
                    // of them. The value -1, which RadioGroup reports when its selection is
                    // cleared, matches none.
                    if (checkedId == R.id.radio1) {
                        secondFreeRadio.setChecked(false);
                        thirdFreeRadio.setChecked(false);
                        firstFreeServiceText.setTypeface(boldFont);
                        secondFreeServiceText.setTypeface(regularFont);
                        thirdFreeServiceText.setTypeface(regularFont);

                        // Holds the last contract named "First Free Service", ignoring case, or
                        // stays null when there is none.
                        ContractDetail firstfreeserviceType = null;
                        for (ContractDetail contractDetail : contractDetailsList) {
                            if (contractDetail.getServiceType().equalsIgnoreCase("First Free Service")) {
                                firstfreeserviceType = contractDetail;
                            }
                        }
                        if (firstfreeserviceType != null) {

                            if (firstfreeserviceType.getFromkm() != null) {
                                minKmText.setText(firstfreeserviceType.getFromkm() + "");
                            }
                            if (firstfreeserviceType.getToKm() != null) {
                                maxKmText.setText(firstfreeserviceType.getToKm() + "");
                            }
                            if (firstfreeserviceType.getToKm() != null && firstfreeserviceType.getFromkm() != null) {
                                rulerPicker.selectValue((firstfreeserviceType.getFromkm() + firstfreeserviceType.getToKm()) / 2);
                            }
                            // A zero amount leaves the earlier total in place, as in the click
                            // listener.
                            if (firstfreeserviceType.getAmount() != 0) {

                                if (dealerDetails != null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                                    totalAmountText.setText(dealerDetails.getUnicode() + " " + firstfreeserviceType.getAmount());
                                } else {
                                    totalAmountText.setText("" + firstfreeserviceType.getAmount());
                                }

                            }

                            SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(firstfreeserviceType), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                            spareCostRecycler.setAdapter(adapter);
                        } else {
                            // With no first free-service contract, the range and total texts are
                            // emptied and the ruler is set to 0 after the popup.
                            Errorpopup(noFirstFreeServiceMessage);
                            minKmText.setText("");
                            maxKmText.setText("");
                            totalAmountText.setText("");
                            rulerPicker.selectValue(0);
                        }

                    }

                    // Second-service branch. It restyles the labels before searching, so the bold
                    // label changes even when no contract matches.
                    if (checkedId == R.id.radio2) {
                        firstFreeRadio.setChecked(false);
                        thirdFreeRadio.setChecked(false);
                        secondFreeServiceText.setTypeface(boldFont);
                        firstFreeServiceText.setTypeface(regularFont);
                        thirdFreeServiceText.setTypeface(regularFont);
                        ContractDetail secondfreeserviceType = null;
                        for (ContractDetail contractDetail : contractDetailsList) {
                            if (contractDetail.getServiceType().equalsIgnoreCase("Second Free Service")) {
                                secondfreeserviceType = contractDetail;
                            }
                        }
                        if (secondfreeserviceType != null) {
                            if (secondfreeserviceType.getFromkm() != null) {
                                minKmText.setText(secondfreeserviceType.getFromkm() + "");
                            }
                            if (secondfreeserviceType.getToKm() != null) {
                                maxKmText.setText(secondfreeserviceType.getToKm() + "");
                            }
                            if (secondfreeserviceType.getToKm() != null && secondfreeserviceType.getFromkm() != null) {
                                rulerPicker.selectValue((secondfreeserviceType.getFromkm() + secondfreeserviceType.getToKm()) / 2);
                            }


                            // Replaces the parts adapter before updating the total; a contract
                            // without parts leaves only the header row.
                            SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(secondfreeserviceType), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                            spareCostRecycler.setAdapter(adapter);

                            if (secondfreeserviceType.getAmount() != 0) {
                                if (dealerDetails != null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                                    totalAmountText.setText(dealerDetails.getUnicode() + " " + secondfreeserviceType.getAmount());
                                } else {
                                    totalAmountText.setText("" + secondfreeserviceType.getAmount());
                                }

                            }

                        } else {
                            Errorpopup(noSecondFreeServiceMessage);
                            minKmText.setText("");
                            maxKmText.setText("");
                            totalAmountText.setText("");
                            rulerPicker.selectValue(0);
                        }


                    }
                    // Third-service branch with the same matching rule: the last "Third Free
                    // Service" entry wins, compared without regard to case.
                    if (checkedId == R.id.radio3) {
                        firstFreeRadio.setChecked(false);
                        secondFreeRadio.setChecked(false);
                        thirdFreeServiceText.setTypeface(boldFont);
                        firstFreeServiceText.setTypeface(regularFont);
                        secondFreeServiceText.setTypeface(regularFont);
                        ContractDetail thirdfreeserviceType = null;
                        for (ContractDetail contractDetail : contractDetailsList) {
                            if (contractDetail.getServiceType().equalsIgnoreCase("Third Free Service")) {
                                thirdfreeserviceType = contractDetail;
                            }
                        }

                        if (thirdfreeserviceType != null) {

                            if (thirdfreeserviceType.getFromkm() != null) {
                                minKmText.setText(thirdfreeserviceType.getFromkm() + "");
                            }
                            if (thirdfreeserviceType.getToKm() != null) {
                                maxKmText.setText(thirdfreeserviceType.getToKm() + "");
                            }
                            if (thirdfreeserviceType.getToKm() != null && thirdfreeserviceType.getFromkm() != null) {
                                rulerPicker.selectValue((thirdfreeserviceType.getFromkm() + thirdfreeserviceType.getToKm()) / 2);
                            }
                            SparsCostAdapter adapter = new SparsCostAdapter(getDataSource(thirdfreeserviceType), SpareCostCalculatorActivity.this, captionList, installBaseCaptions);
                            spareCostRecycler.setAdapter(adapter);

                            // The dealer prefix is used only when it is non-null and non-empty.
                            // For example, an empty prefix and amount 900 show just "900".
                            if (thirdfreeserviceType.getAmount() != 0) {
                                if (dealerDetails != null && dealerDetails.getUnicode()!= null && !dealerDetails.getUnicode().equals("")) {
                                    totalAmountText.setText(dealerDetails.getUnicode() + " " + thirdfreeserviceType.getAmount());
                                } else {
                                    totalAmountText.setText("" + thirdfreeserviceType.getAmount());
                                }
                            }

                        } else {
                            // Clears the range and total and resets the ruler to 0 when no third
                            // free-service contract exists.
                            Errorpopup(noThirdFreeServiceMessage);
                            minKmText.setText("");
                            maxKmText.setText("");
                            totalAmountText.setText("");
                            rulerPicker.selectValue(0);
                        }


                    }

                }

            }
        });


    }


}
