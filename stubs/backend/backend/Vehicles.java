package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * The customer's vehicles in the backend stand-in. The vehicles the maker knows are the Installbase
 * documents (seed-vehicles.json); a customer's own vehicles are the CustomerVehicle list of the
 * Contact document (read and rewritten by the generic document routes).
 *
 * GetIBDetails looks a vehicle up by registration, chassis or engine number and sends a code to
 * the vehicle's mobile number; the code is kept as an OTPProcessingAgent document (MobileNo, Code,
 * IBID, ExpiresOn, Verified, as Home's codes) and printed, as the SMS would reach the owner.
 * ValidateMobileNo checks the newest code for a number: once, and before it expires.
 * AddCustomerVehicle links a vehicle to the contact, AddVehicleHistory keeps a service history
 * entry on the vehicle, new MileageTracker documents get the server's date form, and vehicle
 * documents are served by attachment id or by their system name (the app asks for
 * resource/{Installbase}/{IBID}/DRIVINGLICENCE). Seed key "insurers" ({organization id: [{Name,
 * ContactNo}]}) becomes the InsurerProvider list of those BusinessEntity documents.
 */
final class Vehicles {
    /** How long a code sent to a vehicle's mobile number can be used. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Vehicles() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        for (Map.Entry<String, JsonElement> e : Store.obj(store.seed, "insurers").entrySet()) {
            JsonObject organization = store.document("BusinessEntity", e.getKey());
            if (organization != null) organization.add("InsurerProvider", e.getValue());
        }
        server.route("POST", "documentaction/{schema}/{id}/GetIBDetails", req -> {
            if (!req.authorized) return denied();
            return getIBDetails(store, req.json());
        });
        server.route("POST", "documentaction/{schema}/{id}/ValidateMobileNo", req -> {
            if (!req.authorized) return denied();
            JsonObject in = req.json();
            return checkCode(store, str(in, "MobileNo"), str(in, "VerificationCode"));
        });
        server.route("POST", "documentaction/{schema}/{id}/AddCustomerVehicle", req -> {
            if (!req.authorized) return denied();
            return addCustomerVehicle(store, req.param("id"), req);
        });
        server.route("POST", "documentaction/{schema}/{id}/AddVehicleHistory", req -> {
            if (!req.authorized) return denied();
            JsonObject vehicle = store.document("Installbase", req.param("id"));
            if (vehicle == null) return result(false, "Vehicle not found");
            return addHistory(vehicle, req.json());
        });
        server.route("POST", "document/" + store.schemaIds.get("MileageTracker"), req -> {
            if (!req.authorized) return denied();
            JsonObject in = req.json();
            String date = str(in, "RecordedDate");
            if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}")) in.addProperty("RecordedDate", date + ":00");
            JsonObject doc = store.create("MileageTracker", in, req.contactId());
            JsonObject o = result(true, "Document created");
            o.addProperty("DocumentId", str(doc, "DocumentId"));
            return o;
        });
        server.route("GET", "resource/" + store.schemaIds.get("Installbase") + "/{id}/{attachment}", req -> {
            if (!req.authorized) return denied();
            Store.Attachment found = null;
            for (Store.Attachment a : store.attachments("Installbase", req.param("id"))) {
                if (a.attachmentId.equals(req.param("attachment")) || req.param("attachment").equals(a.systemName)) found = a;
            }
            if (found == null) return error(404, "Attachment not found");
            return new Reply(200, found.contentType, found.data);
        });
    }

    /** The Installbase document whose registration, chassis or engine number is number. */
    static JsonObject vehicleByNumber(Store store, String number) {
        String n = number == null ? "" : number.replaceAll("[\\s-]", "");
        if (n.isEmpty()) return null;
        for (JsonObject v : store.docs("Installbase").values()) {
            for (String field : new String[]{"RegNo", "ChassisNo", "EngineNo"}) {
                String value = str(v, field);
                if (value != null && value.replaceAll("[\\s-]", "").equalsIgnoreCase(n)) return v;
            }
        }
        return null;
    }

    private static JsonObject getIBDetails(Store store, JsonObject in) {
        JsonObject vehicle = vehicleByNumber(store, str(in, "RegistrationNo"));
        if (vehicle == null) {
            return result(false, "No vehicle is registered with " + str(in, "RegistrationNo") + ". Please check the number and try again.");
        }
        JsonObject o = result(true, null);
        o.addProperty("IBID", str(vehicle, "DocumentId"));
        o.addProperty("IBParentOrganizationId", str(vehicle, "ParentOrganizationId"));
        String mobile = str(vehicle, "CustomerMobile");
        if (mobile != null && !mobile.isEmpty()) {
            o.addProperty("MobileNo", mobile);
            sendCode(store, mobile, str(vehicle, "DocumentId"));
        }
        return o;
    }

    /** A fresh code for the number, kept in the store and printed where the SMS would go. */
    private static void sendCode(Store store, String mobile, String ibId) {
        JsonObject otp = new JsonObject();
        otp.addProperty("MobileNo", Store.digits(mobile));
        otp.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
        if (ibId != null) otp.addProperty("IBID", ibId);
        otp.addProperty("ExpiresOn", System.currentTimeMillis() + CODE_LIFETIME_MS);
        otp.addProperty("Verified", false);
        store.create("OTPProcessingAgent", otp, null);
        BackendServer.log("to " + mobile + ": your vehicle verification code is " + str(otp, "Code"));
    }

    /** The newest code sent to the number, or null. */
    static JsonObject lastCode(Store store, String mobile) {
        JsonObject last = null;
        for (JsonObject otp : store.docs("OTPProcessingAgent").values()) {
            if (mobile != null && Store.digits(mobile).equals(str(otp, "MobileNo"))) last = otp;
        }
        return last;
    }

    /** Only the newest code for the number counts, once and before it expires. */
    private static JsonObject checkCode(Store store, String mobile, String code) {
        JsonObject otp = lastCode(store, mobile);
        if (otp == null || "true".equals(str(otp, "Verified")) || code == null || !code.trim().equals(str(otp, "Code"))) {
            return result(false, "Invalid verification code");
        }
        if (otp.has("ExpiresOn") && otp.get("ExpiresOn").getAsLong() < System.currentTimeMillis()) {
            return result(false, "The verification code has expired, please ask for a new one");
        }
        otp.addProperty("Verified", true);
        JsonObject o = result(true, "Mobile number verified");
        o.addProperty("MobileNo", str(otp, "MobileNo"));
        JsonObject vehicle = str(otp, "IBID") == null ? null : store.document("Installbase", str(otp, "IBID"));
        if (vehicle != null) {
            o.addProperty("IBID", str(vehicle, "DocumentId"));
            o.addProperty("IBParentOrganizationId", str(vehicle, "ParentOrganizationId"));
        }
        return o;
    }

    private static Object addCustomerVehicle(Store store, String contactId, Request req) {
        if (req.account == null || !req.account.contactId.equals(contactId)) return denied();
        JsonObject contact = store.document("Contact", contactId);
        JsonObject in = req.json();
        JsonObject vehicle = store.document("Installbase", str(in, "IBID"));
        if (contact == null || vehicle == null) return result(false, "Vehicle not found");
        JsonArray list = contact.has("CustomerVehicle") && contact.get("CustomerVehicle").isJsonArray()
                ? contact.getAsJsonArray("CustomerVehicle") : new JsonArray();
        for (JsonElement e : list) {
            if (str(vehicle, "DocumentId").equals(str(e.getAsJsonObject(), "IBID"))) return result(false, "This vehicle is already added");
        }
        if (in.has("SaleInvoiceDate")) vehicle.add("SaleInvoiceDate", in.get("SaleInvoiceDate"));
        if (in.has("LastKMReading")) vehicle.addProperty("LastKMReading", in.get("LastKMReading").getAsString());
        JsonObject cv = new JsonObject();
        cv.addProperty("id", UUID.randomUUID().toString());
        cv.addProperty("IBID", str(vehicle, "DocumentId"));
        cv.addProperty("RegistrationNo", str(vehicle, "RegNo") != null ? str(vehicle, "RegNo") : str(in, "RegistrationNo"));
        cv.addProperty("ParentOrganizationId", str(in, "ParentOrganizationId"));
        for (String f : new String[]{"ItemId", "ItemName", "ChassisNo", "EngineNo", "SaleInvoiceDate"}) {
            if (vehicle.has(f)) cv.add(f, vehicle.get(f));
        }
        String km = str(vehicle, "LastKMReading");
        cv.addProperty("LastKmReading", km == null ? 0 : (int) Double.parseDouble(km));
        list.add(cv);
        store.update(contact, single("CustomerVehicle", list));
        store.update(vehicle, single("UserId", new com.google.gson.JsonPrimitive(contactId)));
        return result(true, "Vehicle added");
    }

    /**
     * A new entry, or the one with the same DocumentId replaced, in the shape of the server's own
     * service history entries (no invoice, no parts, no feedback yet); the newest date is kept as
     * LastAvailedServiceDate.
     */
    private static JsonObject addHistory(JsonObject vehicle, JsonObject in) {
        JsonArray history = vehicle.has("ServiceHistory") && vehicle.get("ServiceHistory").isJsonArray()
                ? vehicle.getAsJsonArray("ServiceHistory") : new JsonArray();
        String id = str(in, "DocumentId") != null ? str(in, "DocumentId") : UUID.randomUUID().toString();
        JsonObject entry = in.deepCopy();
        entry.addProperty("DocumentId", id);
        entry.addProperty("IBID", str(vehicle, "DocumentId"));
        entry.addProperty("DocumentType", "Manual");
        entry.addProperty("DocumentNo", id);
        entry.addProperty("IsActive", false);
        entry.addProperty("IsFeedbackGiven", "false");
        entry.addProperty("IsComplaintRaised", "false");
        entry.add("DownloadInvoiceDetails", new JsonArray());
        entry.add("PartHistory", new JsonArray());
        for (String f : new String[]{"Amount", "UsageReading"}) {
            String v = str(in, f);
            if (v != null && v.matches("-?\\d+(\\.\\d+)?")) {
                if (f.equals("Amount")) entry.addProperty(f, Double.parseDouble(v));
                else entry.addProperty(f, (int) Double.parseDouble(v));
            }
        }
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement e : history) if (!id.equals(str(e.getAsJsonObject(), "DocumentId"))) kept.add(e);
        kept.add(entry);
        JsonArray out = new JsonArray();
        String latest = null;
        for (JsonElement e : kept) {
            out.add(e);
            String d = str(e.getAsJsonObject(), "DocumentDate");
            if (d != null && (latest == null || d.compareTo(latest) > 0)) latest = d;
        }
        vehicle.add("ServiceHistory", out);
        if (latest != null) vehicle.addProperty("LastAvailedServiceDate", latest);
        vehicle.addProperty("DocumentModifiedOn", Store.now());
        JsonObject o = result(true, "Vehicle history saved");
        o.addProperty("DocumentId", id);
        return o;
    }

    private static JsonObject single(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static Reply denied() {
        return error(401, "Authorization has been denied for this request.");
    }
}
