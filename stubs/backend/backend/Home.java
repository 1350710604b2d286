package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * Home, profile and light enquiry routes of the backend stand-in. The banners, the contact
 * document with its photo, picklists, states, cities, leads and notification logs are plain
 * documents, views and resources (Documents); here:
 * - PUT document/{Contact}/{id}: the profile update, which also fills StateName and CountryName
 *   from the picked StateId and works out ProfileCompletion from the filled profile fields;
 * - documentaction/{schema}/{id}/SendOTPToMobileAsync and RetryOTPToMobileAsync: a code for
 *   {"mobileNo"}, kept as an OTPProcessingAgent document (MobileNo, Code, Verified) and printed
 *   as the SMS would bring it; ValidateMobileOTP checks {"mobileNo", "otp"} against the latest one.
 */
final class Home {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The profile fields whose share is the ProfileCompletion percentage. */
    private static final String[] PROFILE_FIELDS = {"FirstName", "LastName", "Email", "MobilePhone", "BirthDate", "Gender",
            "AddressLine1", "StateId", "ZipCode", "Profession", "Hobbies", "EmergencyContact1", "BloodGroup"};

    private Home() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        server.route("PUT", "document/" + store.schemaIds.get("Contact") + "/{id}", req -> updateContact(store, req));
        server.route("POST", "documentaction/{schema}/{id}/SendOTPToMobileAsync", req -> sendCode(store, req));
        server.route("POST", "documentaction/{schema}/{id}/RetryOTPToMobileAsync", req -> sendCode(store, req));
        server.route("POST", "documentaction/{schema}/{id}/ValidateMobileOTP", req -> {
            if (!req.authorized) return error(401, "Authorization has been denied for this request.");
            JsonObject in = req.json();
            JsonObject code = latestCode(store, str(in, "mobileNo"));
            if (code == null || code.get("Verified").getAsBoolean() || !str(code, "Code").equals(str(in, "otp"))) {
                return result(false, "Invalid OTP");
            }
            store.update(code, verified());
            return result(true, "Mobile number verified");
        });
    }

    private static Object updateContact(Store store, Request req) {
        if (!req.authorized) return error(401, "Authorization has been denied for this request.");
        JsonObject contact = store.document("Contact", req.param("id"));
        if (contact == null) return error(404, "Document not found");
        JsonObject changes = req.json();
        JsonObject state = str(changes, "StateId") == null ? null : store.document("State", str(changes, "StateId"));
        if (state != null) {
            changes.addProperty("StateName", str(state, "StateName") != null ? str(state, "StateName") : str(state, "DisplayName"));
            changes.addProperty("CountryName", str(state, "CountryName"));
        }
        store.update(contact, changes);
        int filled = 0;
        for (String field : PROFILE_FIELDS) {
            if (str(contact, field) != null && !str(contact, field).isEmpty()) filled++;
        }
        contact.addProperty("ProfileCompletion", filled * 100.0 / PROFILE_FIELDS.length);
        JsonObject o = result(true, "Document updated");
        o.addProperty("DocumentId", str(contact, "DocumentId"));
        return o;
    }

    private static Object sendCode(Store store, Request req) {
        if (!req.authorized) return error(401, "Authorization has been denied for this request.");
        String mobile = str(req.json(), "mobileNo");
        if (mobile == null || Store.digits(mobile).length() != 10) return result(false, "Please enter a valid mobile number");
        JsonObject code = new JsonObject();
        code.addProperty("MobileNo", Store.digits(mobile));
        code.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("Verified", false);
        store.create("OTPProcessingAgent", code, req.contactId());
        BackendServer.log("to " + mobile + ": your verification code is " + str(code, "Code"));
        return result(true, "Code sent");
    }

    /** The code sent last to this mobile number, or null. */
    private static JsonObject latestCode(Store store, String mobile) {
        List<JsonObject> codes = new ArrayList<>(store.docs("OTPProcessingAgent").values());
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (mobile != null && Store.digits(mobile).equals(str(codes.get(i), "MobileNo"))) return codes.get(i);
        }
        return null;
    }

    private static JsonObject verified() {
        JsonObject o = new JsonObject();
        o.addProperty("Verified", true);
        return o;
    }
}
