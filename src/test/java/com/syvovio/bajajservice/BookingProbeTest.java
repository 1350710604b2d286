package com.syvovio.bajajservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Cards.Card2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingProbeTest {
    @Test
    public void probe() throws Exception {
        BookingRun run = new BookingRun();
        Activity home = run.home();
        Activity list = run.tile(home, 0);
        System.out.println("LIST " + AppRun.texts(list.getWindow().getDecorView()));
        RecyclerView rv = list.findViewById(R.id.recycleView_detail);
        Card2 card = null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) { rv.scrollToPosition(i); AppRun.settle(30); RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i); if (h instanceof Card2) card = (Card2) h; }
        card.itemView.findViewById(R.id.lnr_Booking).performClick();
        Activity book = run.next(list);
        AppRun.settle(800);
        System.out.println("BOOK " + AppRun.texts(book.getWindow().getDecorView()));
        RecyclerView dealers = book.findViewById(R.id.recycler_view);
        BookingRun.layout(book);
        BookingRun.tap(dealers, 0);
        book.findViewById(R.id.btn_next).performClick();
        Activity slots = run.next(book);
        AppRun.settle(1000);
        BookingRun.layout(slots);
        System.out.println("SLOTS " + AppRun.texts(slots.getWindow().getDecorView()));
        slots.findViewById(R.id.repair_type_text).performClick();
        AppRun.settle(500);
        android.widget.ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.list_picklist_service);
        shadowOf(lv).performItemClick(0);
        ((android.widget.EditText) slots.findViewById(R.id.km_reading_edit_text)).setText("8450");
        RecyclerView col = slots.findViewById(R.id.selected_date_slots_recycler);
        BookingRun.layout(slots);
        col.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.entire_slot_linear_layout).performClick();
        slots.findViewById(R.id.btn_book_on_time_slot).performClick();
        Activity est = run.next(slots);
        AppRun.settle(1500);
        BookingRun.layout(est);
        System.out.println("EST " + AppRun.texts(est.getWindow().getDecorView()));
        est.findViewById(R.id.calculate_estimate_text).performClick();
        AppRun.settle(100);
        System.out.println("EST2 " + AppRun.texts(est.getWindow().getDecorView()));
        ((android.widget.EditText) est.findViewById(R.id.customer_voice_text)).setText("Brakes squeal");
        est.findViewById(R.id.btn_book_on_time_slot).performClick();
        Activity sd = run.next(est);
        AppRun.settle(500);
        BookingRun.layout(sd);
        System.out.println("SD " + AppRun.texts(sd.getWindow().getDecorView()));
        RecyclerView qs = sd.findViewById(R.id.sd_questions_recycler);
        ((android.widget.RadioGroup) qs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radiobutton_layout)).check(R.id.no_radio_button);
        RecyclerView answers = qs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox_answers_recycler);
        answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sd_answer_checkbox).performClick();
        sd.findViewById(R.id.btn_next).performClick();
        AppRun.settle(800);
        System.out.println("DONE " + AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        for (com.google.gson.JsonObject a : run.server.store.docs("ServiceAppointment").values()) System.out.println("APPT " + a);
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_done).performClick();
        System.out.println("SD finishing " + sd.isFinishing() + " " + shadowOf(sd).getResultCode());
        run.close();
    }
}
