/*
 * Shows up to three free-service slots for a vehicle in a list row, each with a heading, a status
 * word and an icon. The constructor looks up the views and styles their backgrounds. setItem walks
 * the vehicle's UCN entries and matches each to the first, second or third slot by its trimmed,
 * case-insensitive service type. It sets that slot's status from the availed flag and from the
 * from, to and extended warranty dates compared with the current time. Each matched slot raises
 * its seen flag, and a final pass moves seen slots leftward and hides the layouts left unused.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.UCNDetails;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardFreeServiceDetails extends ServiceViewHolder {
    TextView firstHeading, secondHeading, thirdHeading,
            firstStatus, secondStatus, thirdStatus;
    ImageView firstImage, secondImage, thirdImage;
    /**
     * The three *Layout views are the slots that the compaction pass hides. The three *Box views
     * only receive the shared history-box background.
     */
    LinearLayout firstLayout, secondLayout, thirdLayout, firstBox, secondBox, thirdBox;
    int position;
    /**
     * These flags are reset when a non-empty UCN list is bound and otherwise only set to true, so a
     * slot marked seen stays seen until the next such update.
     */
    boolean firstServiceSeen = false, secondServiceSeen = false, thirdServiceSeen = false;
    /**
     * Set at the start of every bind, because every status icon inside the loop is loaded through
     * activity.getDrawable.
     */
    Activity activity;

    public CardFreeServiceDetails(View itemView, String detailsKey) {
        super(itemView);
        try {
            firstStatus = itemView.findViewById(R.id.first_status);
            secondStatus = itemView.findViewById(R.id.second_status);
            thirdStatus = itemView.findViewById(R.id.third_status);
            firstImage = itemView.findViewById(R.id.first_image);
            secondImage = itemView.findViewById(R.id.second_image);
            thirdImage = itemView.findViewById(R.id.third_image);
            firstBox = itemView.findViewById(R.id.first_box);
            secondBox = itemView.findViewById(R.id.second_box);
            thirdBox = itemView.findViewById(R.id.third_box);
            firstHeading = itemView.findViewById(R.id.first_heading);
            secondHeading = itemView.findViewById(R.id.second_heading);
            thirdHeading = itemView.findViewById(R.id.third_heading);
            firstLayout = itemView.findViewById(R.id.first_linearlayout);
            secondLayout = itemView.findViewById(R.id.second_linearlayout);
            thirdLayout = itemView.findViewById(R.id.third_linearlayout);
            LinearLayout linearLayoutForService = itemView.findViewById(R.id.linearlayoutforfsd);
            linearLayoutForService.setBackgroundColor(itemView.getResources().getColor(R.color.colorBlacklight));

            // setBackgroundColor makes the background a colour drawable. An alpha of 80 out of 255
            // leaves that colour about 31% opaque (80 / 255 ≈ 0.31).
            linearLayoutForService.getBackground().setAlpha(80);

            firstBox.setBackground(itemView.getResources().getDrawable(R.drawable.bg_box_history_items));
            secondBox.setBackground(itemView.getResources().getDrawable(R.drawable.bg_box_history_items));
            thirdBox.setBackground(itemView.getResources().getDrawable(R.drawable.bg_box_history_items));
        }
        catch (Exception ex){
            // An exception here stops the remaining lookups and leaves those fields null. It is
            // printed, and construction still completes.
            ex.printStackTrace();
        }
    }
    public void setItem(CustomerVehicle vehicle,VehicleDetail vehicleDetail, Activity context, int position) {
        try {
            this.activity = context;
            this.position = position;

            // A null detail, a null list or an empty list skips the whole body, including the flag
            // reset. The row then keeps the texts, icons and visibilities from its previous bind.
            if (vehicleDetail != null && vehicleDetail.getUCNDetails() != null && vehicleDetail.getUCNDetails().size() > 0 )
            {
                firstServiceSeen = false;
                secondServiceSeen = false;
                thirdServiceSeen = false;
                // Headings one and two and layouts two and three are restored on each bind because
                // the compaction pass below rewrites those headings and hides those layouts. The
                // first layout is never hidden, and the third heading is never written in this
                // class.
                firstHeading.setText("First free service");
                secondHeading.setText("Second free service");
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);
                // Entries are handled in list order. When two entries share a service type, the
                // later one overwrites that slot's text and icon. Null entries and entries with an
                // unmatched type change nothing.
                for (int i = 0; i < vehicleDetail.getUCNDetails().size(); i++) {

                    UCNDetails freeServicesDetails = vehicleDetail.getUCNDetails().get(i);
                    // Without a from-date, fromDate keeps the moment it was created, and the later
                    // currentDate is equal or later. The UPCOMING test then fails and the slot
                    // reads AVAILABLE. Example: fromDate 10:00:00.000 and currentDate 10:00:00.003
                    // give compareTo 1, which is not upcoming.
                    Date fromDate = new Date();

                    if (freeServicesDetails != null && freeServicesDetails.getFromDate() != null)
                    try {
                        // The quoted 'Z' is matched as a plain character, not as a zone, so both
                        // patterns read times in the device's default time zone. Example:
                        // 2021-03-04T10:15:30.500Z fails here at the '.'. The fallback then parses
                        // the first nineteen characters and ignores the rest, because
                        // parse(String) need not consume the whole text.
                        fromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(freeServicesDetails.getFromDate());
                    } catch (ParseException e) {
                        // This fallback has no inner catch. If it also fails, the ParseException
                        // goes to the outer catch, and later entries and the compaction pass are
                        // skipped for this bind.
                        fromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(freeServicesDetails.getFromDate());
                        e.printStackTrace();
                    }

                    if (freeServicesDetails != null) {
                        // These status rules are the same for all three slots. An availed entry
                        // gives UTILIZED. Otherwise, with a to-date, "now" not after the to-date
                        // gives UPCOMING if "now" is before the from-date, and AVAILABLE if not.
                        // "Now" after the to-date gives EXPIRED unless a non-empty extended
                        // warranty date has not yet passed; in that case the from-date test
                        // decides. AVAILABLE uses the upcoming icon.
                        if (freeServicesDetails.getServiceType() != null && freeServicesDetails.getServiceType().trim().equalsIgnoreCase("First Free Service")) {
                            // The null check comes before unboxing, so a missing availed flag
                            // counts as not availed instead of throwing.
                            if (freeServicesDetails.getIsAvailed() != null && freeServicesDetails.getIsAvailed()) {
                                firstServiceSeen = true;
                                firstStatus.setText("UTILIZED");
                                firstImage.setImageDrawable(activity.getDrawable(R.drawable.ic_availed));
                            } else {
                                Date toDate = new Date();
                                // Without a to-date the slot is neither styled nor marked seen, so
                                // the compaction pass treats it as absent.
                                if (freeServicesDetails.getToDate() != null) {
                                    Date currentDate = new Date();
                                    try {
                                        toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(freeServicesDetails.getToDate());
                                    } catch (ParseException e) {
                                        toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(freeServicesDetails.getToDate());
                                        e.printStackTrace();
                                    }
                                    currentDate = new Date();
                                    // ">= 0 && != 0" means strictly after, so a to-date equal to
                                    // "now" to the millisecond still counts as inside the window.
                                    // Example: to-date 10:15:30.000 and "now" 10:15:31.000 give
                                    // compareTo 1, so the warranty branch runs.
                                    if (currentDate.compareTo(toDate) >= 0 && currentDate.compareTo(toDate) != 0) {
                                        // A null or empty extended warranty date leads straight to
                                        // EXPIRED. A non-empty one that fails both patterns aborts
                                        // the bind through the outer catch.
                                        if (freeServicesDetails.getExtendedWarrantyDate() != null && !freeServicesDetails.getExtendedWarrantyDate().equals("")) {
                                            Date extendedWarrantyDate = new Date();
                                            try {
                                                extendedWarrantyDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(freeServicesDetails.getExtendedWarrantyDate());
                                            } catch (ParseException e) {
                                                extendedWarrantyDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(freeServicesDetails.getExtendedWarrantyDate());
                                                e.printStackTrace();
                                            }
                                            if (currentDate.compareTo(extendedWarrantyDate) >= 0 && currentDate.compareTo(extendedWarrantyDate) != 0) {
                                                firstServiceSeen = true;
                                                firstStatus.setText("EXPIRED");
                                                firstImage.setImageDrawable(activity.getDrawable(R.drawable.ic_lapsed));
                                            }
                                            else if (currentDate.compareTo(fromDate) <= 0 && currentDate.compareTo(fromDate) != 0) {
                                                firstServiceSeen = true;
                                                firstStatus.setText("UPCOMING");
                                                firstImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                            } else {
                                                firstServiceSeen = true;
                                                firstStatus.setText("AVAILABLE");
                                                firstImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                            }
                                        } else {
                                            firstServiceSeen = true;
                                            firstStatus.setText("EXPIRED");
                                            firstImage.setImageDrawable(activity.getDrawable(R.drawable.ic_lapsed));
                                        }

                                    } else {
                                        if (currentDate.compareTo(fromDate) <= 0 && currentDate.compareTo(fromDate) != 0) {
                                            firstServiceSeen = true;
                                            firstStatus.setText("UPCOMING");
                                            firstImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                        } else {
                                            firstServiceSeen = true;
                                            firstStatus.setText("AVAILABLE");
                                            firstImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                        }
                                    }
                                }
                            }
                        } else if (freeServicesDetails.getServiceType() != null && freeServicesDetails.getServiceType().trim().equalsIgnoreCase("Second Free Service")) {
                            // The second slot applies the first slot's rules to the second set of
                            // views. A change to the rules has to be made in all three branches to
                            // keep the slots consistent.
                            if (freeServicesDetails.getIsAvailed() != null && freeServicesDetails.getIsAvailed()) {
                                secondServiceSeen = true;
                                secondStatus.setText("UTILIZED");
                                secondImage.setImageDrawable(activity.getDrawable(R.drawable.ic_availed));
                            } else {
                                Date toDate = new Date();
                                if (freeServicesDetails.getToDate() != null) {
                                    Date currentDate = new Date();
                                    try {
                                        toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(freeServicesDetails.getToDate());
                                    } catch (ParseException e) {
                                        toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(freeServicesDetails.getToDate());
                                        e.printStackTrace();
                                    }
                                    currentDate = new Date();
                                    if (currentDate.compareTo(toDate) >= 0 && currentDate.compareTo(toDate) != 0) {
                                        if (freeServicesDetails.getExtendedWarrantyDate() != null && !freeServicesDetails.getExtendedWarrantyDate().equals("")) {
                                            Date extendedWarrantyDate = new Date();
                                            try {
                                                extendedWarrantyDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(freeServicesDetails.getExtendedWarrantyDate());
                                            } catch (ParseException e) {
                                                extendedWarrantyDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(freeServicesDetails.getExtendedWarrantyDate());
                                                e.printStackTrace();
                                            }
                                            if (currentDate.compareTo(extendedWarrantyDate) >= 0 && currentDate.compareTo(extendedWarrantyDate) != 0) {
                                                secondServiceSeen = true;
                                                secondStatus.setText("EXPIRED");
                                                secondImage.setImageDrawable(activity.getDrawable(R.drawable.ic_lapsed));
                                            } else if (currentDate.compareTo(fromDate) <= 0 && currentDate.compareTo(fromDate) != 0) {
                                                secondServiceSeen = true;
                                                secondStatus.setText("UPCOMING");
                                                secondImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                            } else {
                                                secondServiceSeen = true;
                                                secondStatus.setText("AVAILABLE");
                                                secondImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                            }
                                        } else {
                                            secondServiceSeen = true;
                                            secondStatus.setText("EXPIRED");
                                            secondImage.setImageDrawable(activity.getDrawable(R.drawable.ic_lapsed));
                                        }
                                    } else {
                                        if (currentDate.compareTo(fromDate) <= 0 && currentDate.compareTo(fromDate) != 0) {
                                            secondServiceSeen = true;
                                            secondStatus.setText("UPCOMING");
                                            secondImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                        } else {
                                            secondServiceSeen = true;
                                            secondStatus.setText("AVAILABLE");
                                            secondImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                        }
                                    }
                                }

                            }
                        } else if (freeServicesDetails.getServiceType() != null && freeServicesDetails.getServiceType().trim().equalsIgnoreCase("Third Free Service")) {
                            // The third slot applies the same rules to the third set of views.
                            if (freeServicesDetails.getIsAvailed() != null && freeServicesDetails.getIsAvailed()) {
                                thirdServiceSeen = true;
                                thirdStatus.setText("UTILIZED");
                                thirdImage.setImageDrawable(activity.getDrawable(R.drawable.ic_availed));
                            } else {
                                Date toDate = new Date();
                                if (freeServicesDetails.getToDate() != null) {
                                    Date currentDate = new Date();
                                    try {
                                        toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(freeServicesDetails.getToDate());
                                    } catch (ParseException e) {
                                        toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(freeServicesDetails.getToDate());
                                        e.printStackTrace();
                                    }
                                    currentDate = new Date();
                                    if (currentDate.compareTo(toDate) >= 0 && currentDate.compareTo(toDate) != 0) {
                                        if (freeServicesDetails.getExtendedWarrantyDate() != null && !freeServicesDetails.getExtendedWarrantyDate().equals("")) {
                                            Date extendedWarrantyDate = new Date();
                                            try {
                                                extendedWarrantyDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(freeServicesDetails.getExtendedWarrantyDate());
                                            } catch (ParseException e) {
                                                extendedWarrantyDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(freeServicesDetails.getExtendedWarrantyDate());
                                                e.printStackTrace();
                                            }

                                            if (currentDate.compareTo(extendedWarrantyDate) >= 0 && currentDate.compareTo(extendedWarrantyDate) != 0) {
                                                thirdServiceSeen = true;
                                                thirdStatus.setText("EXPIRED");
                                                thirdImage.setImageDrawable(activity.getDrawable(R.drawable.ic_lapsed));
                                            }
                                            else if (currentDate.compareTo(fromDate) <= 0 && currentDate.compareTo(fromDate) != 0) {
                                                thirdServiceSeen = true;
                                                thirdStatus.setText("UPCOMING");
                                                thirdImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                            } else {
                                                thirdServiceSeen = true;
                                                thirdStatus.setText("AVAILABLE");
                                                thirdImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                            }
                                        } else {
                                            thirdServiceSeen = true;
                                            thirdStatus.setText("EXPIRED");
                                            thirdImage.setImageDrawable(activity.getDrawable(R.drawable.ic_lapsed));
                                        }
                                    } else {
                                        if (currentDate.compareTo(fromDate) <= 0 && currentDate.compareTo(fromDate) != 0) {
                                            thirdServiceSeen = true;
                                            thirdStatus.setText("UPCOMING");
                                            thirdImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                        } else {
                                            thirdServiceSeen = true;
                                            thirdStatus.setText("AVAILABLE");
                                            thirdImage.setImageDrawable(activity.getDrawable(R.drawable.ic_upcoming));
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
                // Compaction shifts seen slots left in their original order. Example: with the
                // first slot unseen and the second and third seen, slot one takes the second's
                // status, icon and heading, slot two takes the third's, and layout three is
                // hidden. Values are copied out of the views themselves through getText and
                // getDrawable.
                if (!firstServiceSeen) {
                    // This branch covers "second seen" and "none seen". With none seen, neither
                    // inner test matches, so all three layouts stay visible with their earlier
                    // texts and icons.
                    if (secondServiceSeen || !thirdServiceSeen) {
                        if (secondServiceSeen && !thirdServiceSeen) {
                            //second ->move to first
                            firstStatus.setText(secondStatus.getText());
                            firstImage.setImageDrawable(secondImage.getDrawable());
                            firstHeading.setText("Second free\nservicee");

                            secondLayout.setVisibility(View.INVISIBLE);
                            thirdLayout.setVisibility(View.INVISIBLE);
                        } else if (secondServiceSeen && thirdServiceSeen) {
                            //second -> to first, third->to second
                            firstStatus.setText(secondStatus.getText());
                            firstImage.setImageDrawable(secondImage.getDrawable());
                            firstHeading.setText("Second free\nservicee");

                            // Slot two is overwritten only after slot one has copied from it.
                            // Swapping these two blocks would put the third service into both
                            // visible slots.
                            secondStatus.setText(thirdStatus.getText());
                            secondImage.setImageDrawable(thirdImage.getDrawable());
                            secondHeading.setText("Third free\nservice");

                            thirdLayout.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        //third -> first
                        firstStatus.setText(thirdStatus.getText());
                        // Reached only when the third slot alone is seen. It moves into slot one,
                        // and the other two layouts are hidden.
                        firstImage.setImageDrawable(thirdImage.getDrawable());
                        firstHeading.setText("Third free\nservice");

                        secondLayout.setVisibility(View.INVISIBLE);
                        thirdLayout.setVisibility(View.INVISIBLE);
                    }
                } else if (!secondServiceSeen) {
                    // The first slot is seen in this branch, so the firstServiceSeen tests always
                    // hold. Only the third flag decides between hiding both later layouts and
                    // moving the third into slot two.
                    if (!thirdServiceSeen && firstServiceSeen) {
                        //keep the first service visible
                        secondLayout.setVisibility(View.INVISIBLE);
                        thirdLayout.setVisibility(View.INVISIBLE);
                    } else if (thirdServiceSeen && firstServiceSeen) {
                        // third->second
                        secondStatus.setText(thirdStatus.getText());
                        secondImage.setImageDrawable(thirdImage.getDrawable());
                        // The third slot's heading goes to slot two, and slot three is hidden.
                        // Slot one keeps the first service as set in the loop.
                        secondHeading.setText("Third free\nservice");

                        thirdLayout.setVisibility(View.INVISIBLE);
                    }
                } else if(!thirdServiceSeen && firstServiceSeen){
                    // With the first and second seen but not the third, only layout three is
                    // hidden. With all three seen, nothing moves or hides.
                    thirdLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        catch (Exception ex){
            // Any exception is printed and swallowed, such as an unparsable date or a view left
            // null by the constructor. The row stays partly updated, and its seen flags keep the
            // values reached so far.
            ex.printStackTrace();
        }
    }
}
