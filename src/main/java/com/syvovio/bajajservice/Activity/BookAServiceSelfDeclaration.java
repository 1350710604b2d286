/*
 * Runs the self-declaration step of a service booking: it shows questions passed in the launching
 * intent as JSON, checks that each has an answer, then submits an appointment built on a payload
 * handed over by the previous screen. onCreate reads the intent extras and loads provision and
 * identity data from Storage, which supply the schema id and bearer token. It then wires the views
 * and binds the questions to a recycler. On Next, selfDeclarationNextClick validates
 * questionsList, and createAppointment merges the answers into the payload and enqueues an
 * asynchronous Retrofit call. Its callback shows a thank-you dialog that ends the activity with
 * RESULT_OK, or an error popup; the back control ends it with RESULT_CANCELED.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.BookingPostResponse;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.SelfDeclarationQuestionnaire;
import com.syvovio.bajajservice.Adapter.SDQuestionsAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAServiceSelfDeclaration extends BaseActivity {
    /**
     * At most one progress dialog exists at a time: showProgressDialogLocal creates one only while
     * this is null, and hideProgressDialogLocal sets it back to null after dismissing.
     */
    private ProgressDialog progressDialog;
    private Gson gson = new Gson();
    private Identity identityData;
    private Provision whoAmIData;
    private String authorization;
    private RecyclerView sd_questions_recycler;
    private TextView self_declaration_title, self_declaration_description;
    private Datum selfDeclarationDataForBinding;
    /**
     * Set only by initScreen when the declaration holds a non-empty question list. Otherwise it
     * stays null, and the loop in selfDeclarationNextClick ends in its catch block without calling
     * createAppointment.
     */
    public List<SelfDeclarationQuestionnaire> questionsList;
    /**
     * JSON object text that createAppointment parses as the base of the booking request before
     * adding the declaration fields.
     */
    private String payloadFromServiceEstimate = "";
    private String SerialNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_aservice_self_declaration);

        String dataForSD = getIntent().getStringExtra("SelfDeclarationDataForSD");
        payloadFromServiceEstimate = getIntent().getStringExtra("PayLoadForFinalCall");
        SerialNumber = getIntent().getStringExtra("SerialNumber");
        // Gson maps the declaration JSON extra onto a Datum holding the id, title, description and
        // questions used by initScreen and createAppointment.
        selfDeclarationDataForBinding = gson.fromJson(dataForSD, Datum.class);
        // initMetaData must run before any booking, because createAppointment reads whoAmIData and
        // authorization. initViews must run before initScreen, which writes into the views it
        // looks up.
        initMetaData();
        initViews();
        initScreen();
    }

    private void initMetaData() {
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        whoAmIData = gson.fromJson(provisionJson, Provision.class);

        String identityStr = Storage.getInstance().getString("Identity");
        identityData = gson.fromJson(identityStr, Identity.class);
        // Builds the Authorization header value as "Bearer " followed by the stored token; it is
        // sent with the appointment request.
        authorization = "Bearer " + identityData.getAuthorization();
    }


    private void initViews() {

        TextView btn_back_service = findViewById(R.id.btn_back_service);
        btn_back_service.setText("Book Your Service");
        btn_back_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control ends the step without a result intent, so the caller sees
                // RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });

        initTimeLine();

        this.self_declaration_title = findViewById(R.id.self_declaration_title);
        this.self_declaration_description = findViewById(R.id.self_declaration_description);
        this.sd_questions_recycler = findViewById(R.id.sd_questions_recycler);


    }
    private void createAppointment() {
        try {
            // The connectivity check comes before the progress dialog is shown, so returning here
            // leaves no dialog on screen.
            if (!checkForInternet()) {
                showInternetDialog();
                return;
            }

            showProgressDialogLocal();
            // The booking agent's schema id from the provision data becomes the first argument of
            // the appointment API call.
            String serviceBookingAgent = whoAmIData.getSchemaId("ServiceBookingAgent");
            // Parsing happens outside the inner try. A payload that is not a JSON object throws to
            // the outer catch, which hides the dialog, and no request is sent.
            JSONObject JsonObjectForAppointment = new JSONObject(payloadFromServiceEstimate);
            // Failures while adding declaration fields are only logged. The request is still sent
            // with whatever fields were added before the failure.
            try {
                JsonObjectForAppointment.put("SelfDeclarationId", selfDeclarationDataForBinding.getSelfDeclarationId());
                JSONArray QuestionArrayForAppointment = new JSONArray();
                // Each question becomes an object with QuestionId, AnswerType, AnswerTypeName and
                // a SelectedLOV array. For example, a question with two chosen options gets two
                // SelectedLOV entries, each with QuestionId, LOVId and NameofOption.
                for (SelfDeclarationQuestionnaire currentQuestion : questionsList) {
                    try {
                        JSONObject currentQuestionnaire = new JSONObject();
                        currentQuestionnaire.put("QuestionId", currentQuestion.getQuestionId());
                        currentQuestionnaire.put("AnswerType", currentQuestion.getAnswerType());
                        currentQuestionnaire.put("AnswerTypeName", currentQuestion.getAnswerTypeName());
                        JSONArray SelectedLOVsArray = new JSONArray();
                        for (SelfDeclarationQuestionnaire currentLOV : currentQuestion.getSelectedLOV()) {
                            // Each option has its own try, so one failing option is skipped and
                            // the others remain in the array.
                            try {
                                JSONObject selectedLOVJsonObject = new JSONObject();
                                selectedLOVJsonObject.put("QuestionId", currentLOV.getQuestionId());
                                selectedLOVJsonObject.put("LOVId", currentLOV.getLOVId());
                                selectedLOVJsonObject.put("NameofOption", currentLOV.getNameofOption());
                                SelectedLOVsArray.put(selectedLOVJsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        currentQuestionnaire.put("SelectedLOV", SelectedLOVsArray);

                        QuestionArrayForAppointment.put(currentQuestionnaire);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // JSONObject.put replaces any existing key of the same name from the incoming
                // payload, for both the questionnaire and SerialNumber.
                JsonObjectForAppointment.put("SelfDeclarationQuestionnaire", QuestionArrayForAppointment);

                JsonObjectForAppointment.put("SerialNumber", SerialNumber);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The call is asynchronous. The progress dialog stays up until onResponse or onFailure
            // hides it, and on Android Retrofit runs these callbacks on the main thread.
            BajajApplication.getmAPIService().createAppointmentNew(serviceBookingAgent, "00000000-0000-0000-0000-000000000000", JsonObjectForAppointment.toString(), authorization).enqueue(new Callback<BookingPostResponse>() {
                @Override
                public void onResponse(@NonNull Call<BookingPostResponse> call, @NonNull Response<BookingPostResponse> response) {
                    hideProgressDialogLocal();
                    // A failed body without a message only closes the progress dialog and shows
                    // nothing else; a non-2xx response shows a generic message.
                    if (response.isSuccessful()) {
                        // Only a 2xx response whose body reports success marks the declaration
                        // step with the blue tick and opens the thank-you dialog.
                        if (response.body() != null && response.body().getIsRequestSuccessfull()) {
                            ImageView declaration_selected_image = (ImageView) findViewById(R.id.declaration_selected_image);
                            declaration_selected_image.setImageResource(R.drawable.ic_blue_tick_new);
                            popupThankYou();
                        } else if (response.body() != null && !response.body().getIsRequestSuccessfull() && response.body().getMessage() != null && !response.body().getMessage().equals("")) {
                            staticErrorpopupRemote(response.body().getMessage());
                        }

                    } else {
                        staticErrorpopupRemote("Unable to book the service. Please try again.");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BookingPostResponse> call, @NonNull Throwable t) {
                    hideProgressDialogLocal();
                    // Network or conversion failures get the same generic message as a non-2xx
                    // response.
                    staticErrorpopupRemote("Unable to book the service. Please try again.");
                }
            });
        } catch (Exception e) {
            // Hides the dialog in case it was already shown before the exception was thrown.
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }

    /**
     * Draws the four-step timeline with the declaration step as the current one: its label is bold
     * and its selected image is visible, while the other three labels are light.
     */
    private void initTimeLine() {
        TextView delaerText = findViewById(R.id.delaer_text);
        TextView datetimeText = findViewById(R.id.datetime_text);
        TextView estimateText = findViewById(R.id.estimate_text);
        TextView declarationText = findViewById(R.id.declaration_text);

        ImageView dealer_unselected_image = findViewById(R.id.dealer_unselected_image);
        ImageView dealer_selected_image = findViewById(R.id.dealer_selected_image);
        ImageView datetime_unselected_image = findViewById(R.id.datetime_unselected_image);
        ImageView datetime_selected_image = findViewById(R.id.datetime_selected_image);
        ImageView estimate_unselected_image = findViewById(R.id.estimate_unselected_image);
        ImageView estimate_selected_image = findViewById(R.id.estimate_selected_image);
        ImageView declaration_unselected_image = findViewById(R.id.declaration_unselected_image);
        ImageView declaration_selected_image = findViewById(R.id.declaration_selected_image);

        Typeface boldFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntubold);
        Typeface lightFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntulight);

        delaerText.setTypeface(lightFont);
        datetimeText.setTypeface(lightFont);
        estimateText.setTypeface(lightFont);
        declarationText.setTypeface(boldFont);

        dealer_unselected_image.setVisibility(View.VISIBLE);
        dealer_selected_image.setVisibility(View.GONE);
        datetime_unselected_image.setVisibility(View.VISIBLE);
        datetime_selected_image.setVisibility(View.GONE);
        estimate_unselected_image.setVisibility(View.VISIBLE);
        estimate_selected_image.setVisibility(View.GONE);
        declaration_unselected_image.setVisibility(View.GONE);
        declaration_selected_image.setVisibility(View.VISIBLE);

        // The first three steps keep their unselected image views visible but swap in the blue
        // tick, so they appear completed.
        datetime_unselected_image.setImageResource(R.drawable.ic_blue_tick_new);
        dealer_unselected_image.setImageResource(R.drawable.ic_blue_tick_new);
        estimate_unselected_image.setImageResource(R.drawable.ic_blue_tick_new);

        LinearLayout self_declaration_layout = findViewById(R.id.self_declaration_layout);
        View self_declaration_line = findViewById(R.id.self_declaration_line);

        self_declaration_layout.setVisibility(View.VISIBLE);
        self_declaration_line.setVisibility(View.VISIBLE);
        declarationText.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty title or description leaves the layout's own text in place. Exceptions are
     * logged, so binding problems leave a partly filled screen rather than a crash.
     */
    private void initScreen() {
        try {
            if (selfDeclarationDataForBinding != null) {

                if (selfDeclarationDataForBinding.getTitle() != null && !selfDeclarationDataForBinding.getTitle().equals("")) {
                    self_declaration_title.setText(selfDeclarationDataForBinding.getTitle());
                }

                if (selfDeclarationDataForBinding.getDescription() != null && !selfDeclarationDataForBinding.getDescription().equals("")) {
                    self_declaration_description.setText(selfDeclarationDataForBinding.getDescription());
                }

                if (selfDeclarationDataForBinding.getQuestion() != null && selfDeclarationDataForBinding.getQuestion().size() > 0) {
                    // questionsList is what selfDeclarationNextClick and createAppointment later
                    // read for each question's selected options.
                    questionsList = selfDeclarationDataForBinding.getQuestion();

                    SDQuestionsAdapter sdQuestionsAdapter = new SDQuestionsAdapter(selfDeclarationDataForBinding.getQuestion(), this);
                    // A grid with a span count of 1 lays the questions out as a single vertical
                    // column.
                    sd_questions_recycler.setLayoutManager(new GridLayoutManager(this, 1));
                    sd_questions_recycler.setItemAnimator(new DefaultItemAnimator());
                    // With nested scrolling off, the recycler does not take part in nested
                    // scrolling with an enclosing scrolling parent.
                    sd_questions_recycler.setNestedScrollingEnabled(false);

                    sd_questions_recycler.setAdapter(sdQuestionsAdapter);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideProgressDialogLocal() {
        try {
            // Only a dialog that is showing and still attached to a window is dismissed. Clearing
            // the field lets the next showProgressDialogLocal build a fresh one.
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the booking confirmation from the slot time passed in the intent, then shows it in a
     * dialog that cannot be cancelled and is closed only by its Done button.
     */
    public void popupThankYou() {
        String dateFinal = "", timeFinal = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(BookAServiceSelfDeclaration.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View bookingDone = layoutInflater.inflate(R.layout.service_booked_popup_dealer, null);
        TextView status = bookingDone.findViewById(R.id.txtStatus);
        Button callDealer = bookingDone.findViewById(R.id.call_dealer_popup);
        // INVISIBLE rather than GONE hides the call button but keeps its space in the popup
        // layout.
        callDealer.setVisibility(View.INVISIBLE);
        Button done = bookingDone.findViewById(R.id.ic_done);
        status.setText("Service booking done");
        TextView testrideBooked = bookingDone.findViewById(R.id.testrideBookedpopup);

        try {
            if (getIntent().getStringExtra("SelectedSlotTimeForSelfDeclaration") != null && !getIntent().getStringExtra("SelectedSlotTimeForSelfDeclaration").equals("")) {
                // The slot string is parsed with pattern yyyy-MM-dd'T'HH:mm:ss, then rendered as
                // "dd MMMM yyyy" and "hh:mm a" in the device locale. If the extra is missing or
                // fails to parse, both parts stay empty and the message shows just ", ." where the
                // date and time would be.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                Date dateFor = formatter.parse(getIntent().getStringExtra("SelectedSlotTimeForSelfDeclaration"));
                String date = dateFormat.format(dateFor);
                String time = timeFormat.format(dateFor);
                dateFinal = date;
                timeFinal = time;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String Message = "Thank you for booking a service with us.\nThe selected date and time is \n" + dateFinal + ", " + timeFinal + ".\n\nKindly report to the selected dealership \n15 mins before time";

        testrideBooked.setText(Message);

        builder.setView(bookingDone);
        // Back presses and outside taps do not close the dialog, so Done is the only way to leave
        // the screen after a successful booking.
        builder.setCancelable(false);
        final AlertDialog thankYouDialog = builder.show();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    }
                });
                // Done closes the dialog, returns RESULT_OK to the caller and finishes the
                // activity.
                thankYouDialog.dismiss();
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
    }

    /**
     * Takes a View, as a click handler does. If any question has a null or empty selection, a
     * single popup asks for all answers and nothing is sent; otherwise the booking request starts.
     */
    public void selfDeclarationNextClick(View view) {

        try {
            boolean flag = false;
            for (SelfDeclarationQuestionnaire currentQuestion : questionsList) {
                if (currentQuestion.getSelectedLOV() == null || currentQuestion.getSelectedLOV().size() == 0) {
                    flag = true;
                }
            }

            if (flag) {
                staticErrorpopupRemote("Please answer all the questions");
            } else {
                createAppointment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialogLocal() {
        try {
            // Calls made while a dialog already exists do nothing, so repeated taps do not stack
            // progress dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an analytics action, then shows the message in an error layout whose Done button
     * dismisses it. The builder keeps the default cancelable setting, so back presses also close
     * it.
     */
    public void staticErrorpopupRemote(String Message) {
        try {
            BajajApplication.postAnalyticsActions("MC ERROR POPUP", "MC ERROR POPUP");
            AlertDialog.Builder builder = new AlertDialog.Builder(BookAServiceSelfDeclaration.this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View error = layoutInflater.inflate(R.layout.error_popup, null);
            TextView status = error.findViewById(R.id.PopupText);
            status.setText(Message);
            Button done = error.findViewById(R.id.popupDone);

            builder.setView(error);

            final AlertDialog dialog = builder.show();

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
