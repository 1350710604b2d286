/*
 * Holds the outcome flag of an appointment cancellation and can be passed between Android
 * components as a Parcelable. Gson uses the public no-argument constructor, and the system uses
 * CREATOR to rebuild an instance from a Parcel.
 */
package com.syvovio.b2c.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelAppointmentResponse implements Parcelable
{

@SerializedName("IsRequestSuccessfull")
@Expose
private Boolean isRequestSuccessfull;
public final static Creator<CancelAppointmentResponse> CREATOR = new Creator<CancelAppointmentResponse>()
{

@SuppressWarnings({
"unchecked"
})
public CancelAppointmentResponse createFromParcel(Parcel in) {
return new CancelAppointmentResponse(in);
}

public CancelAppointmentResponse[] newArray(int size) {
return (new CancelAppointmentResponse[size]);
}

}
;

protected CancelAppointmentResponse(Parcel in) {
// readValue must mirror writeValue in writeToParcel. writeValue records a type tag, so a null flag
// survives the round trip.
this.isRequestSuccessfull = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
}

public CancelAppointmentResponse() {
}

public Boolean getIsRequestSuccessfull() {
return isRequestSuccessfull;
}

public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
this.isRequestSuccessfull = isRequestSuccessfull;
}

public void writeToParcel(Parcel dest, int flags) {
dest.writeValue(isRequestSuccessfull);
}

public int describeContents() {
return 0;
}

}
