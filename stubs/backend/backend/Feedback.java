package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * The backend stand-in's feedback and concern routes. Feedback and Complaint documents are created
 * through document/{schema}; the store completes each with what the lists show (the dealer's name
 * and address, the model, the vehicle's registration number, DocumentDateTime) and, for a concern,
 * its complaint number (LegacyCode) and status "Open". The rules kept here:
 * - one feedback per customer for a visit, test ride or interest (ParentDocumentId): a second one
 *   is refused with a validation message;
 * - a complaint is refused while the customer has an open complaint of the same category for the
 *   same vehicle;
 * - at most five follow-ups on a concern (TakeFollowUp and the update that records them), none on
 *   a closed one; only a closed concern (or one the dealer closed) is reopened.
 * The question sets (FeedbackQuestions), the CCM tags with their customer voices and the
 * attachments are served by the generic routes (Documents).
 */
final class Feedback {
    private static final int MAX_FOLLOW_UPS = 5;

    private Feedback() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        String feedback = store.schemaIds.get("Feedback"), complaint = store.schemaIds.get("Complaint");

        server.route("POST", "document/" + feedback, req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            String parent = str(body, "ParentDocumentId");
            for (JsonObject given : mine(store, "Feedback", req.contactId())) {
                if (parent != null && parent.equals(str(given, "ParentDocumentId"))) {
                    return invalid("Feedback is already given (" + str(given, "DocumentNo") + ")");
                }
            }
            // What was rated: the visit's type (Service, Purchase), else the parent's schema.
            if (!body.has("ParentSchemaName") && parent != null) {
                JsonObject visit = visit(store, parent);
                String schema = str(body, "ParentSchemaId") == null ? null : store.schema(str(body, "ParentSchemaId"));
                String name = visit != null ? str(visit, "DocumentType") : "Lead".equals(schema) ? "TestRide" : schema;
                if (name != null) body.addProperty("ParentSchemaName", name);
            }
            completed(store, body);
            JsonObject doc = store.create("Feedback", body, req.contactId());
            BackendServer.log("feedback " + str(doc, "DocumentNo") + " (" + str(doc, "FeedbackStarRating") + ") for " + parent);
            return summary(doc, "Thank you for your feedback");
        });
        // The customer's feedback, newest first.
        server.route("GET", "documentview/{schema}/MyFeedback", req -> {
            if (!req.authorized) return denied();
            return Documents.page(newestFirst(mine(store, "Feedback", req.contactId())), req);
        });

        server.route("POST", "document/" + complaint, req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            String type = str(body, "CallComplaintType"), ib = str(body, "IBID");
            if (ib != null && (type == null || type.equalsIgnoreCase("Complaint"))) {
                for (JsonObject c : mine(store, "Complaint", req.contactId())) {
                    if (open(c) && ib.equals(str(c, "IBID")) && same(str(c, "Category"), str(body, "Category"))
                            && (str(c, "CallComplaintType") == null || "Complaint".equalsIgnoreCase(str(c, "CallComplaintType")))) {
                        return invalid("Your " + str(body, "Category") + " concern for this vehicle is open with us (" + str(c, "LegacyCode") + ")");
                    }
                }
            }
            completed(store, body);
            JsonObject vehicle = ib == null ? null : store.document("Installbase", ib);
            if (vehicle != null) body.addProperty("RegistrationNo", str(vehicle, "RegNo"));
            body.addProperty("CurrentIssueStatus", "Open");
            body.add("FollowupDetail", new JsonArray());
            JsonObject doc = store.create("Complaint", body, req.contactId());
            doc.addProperty("LegacyCode", "CMP-" + str(doc, "DocumentNo").replaceAll("\\D", ""));
            BackendServer.log("concern " + str(doc, "LegacyCode") + " (" + str(doc, "Category") + ") raised");
            return summary(doc, "We have registered your concern");
        });
        server.route("GET", "documentview/{schema}/MyComplaints", req -> {
            if (!req.authorized) return denied();
            return Documents.page(newestFirst(mine(store, "Complaint", req.contactId())), req);
        });
        server.route("GET", "documentview/{schema}/MyOpenComplaints", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> rows = mine(store, "Complaint", req.contactId());
            rows.removeIf(c -> !open(c));
            return Documents.page(newestFirst(rows), req);
        });
        // The customer's update of a concern: its status (closing, reopening) and the follow-ups
        // recorded on it.
        server.route("PUT", "document/" + complaint + "/{id}", req -> {
            if (!req.authorized) return denied();
            JsonObject c = concern(store, req);
            if (c == null) return error(404, "Concern not found");
            JsonObject body = req.json();
            int followUps = 0;
            for (JsonElement f : Store.arr(body, "FollowupDetail")) {
                if ("Followup".equalsIgnoreCase(str(f.getAsJsonObject(), "Type"))) followUps++;
            }
            if (followUps > count(c, "Followup")) {
                if (!open(c)) return refuse("A closed concern takes no follow-up");
                if (followUps > MAX_FOLLOW_UPS) return refuse("At most " + MAX_FOLLOW_UPS + " follow-ups can be taken on a concern");
            }
            if ("Reopened".equalsIgnoreCase(str(body, "CurrentIssueStatus")) && open(c) && !"Reopened".equalsIgnoreCase(str(c, "CurrentIssueStatus"))) {
                return refuse("Only a closed concern can be reopened");
            }
            store.update(c, body);
            BackendServer.log("concern " + str(c, "LegacyCode") + " updated: " + str(c, "CurrentIssueStatus"));
            return summary(c, "Concern updated");
        });
        server.route("POST", "documentaction/{schema}/{id}/TakeFollowUp", req -> {
            if (!req.authorized) return denied();
            JsonObject c = concern(store, req);
            if (c == null) return refuse("Concern not found");
            if (!open(c)) return refuse("A closed concern takes no follow-up");
            JsonObject body = req.json();
            int number = number(str(body, "Type"));
            if (number < 1 || number > MAX_FOLLOW_UPS) return refuse("At most " + MAX_FOLLOW_UPS + " follow-ups can be taken on a concern");
            JsonObject entry = null;
            for (JsonElement f : Store.arr(c, "FollowupDetail")) {
                JsonObject o = f.getAsJsonObject();
                if ("Followup".equalsIgnoreCase(str(o, "Type")) && number == number(str(o, "FollowupNumber"))) entry = o;
            }
            if (entry == null) {
                if (number != count(c, "Followup") + 1) return refuse("Follow-up " + number + " is not the next one");
                entry = followUp("Followup", str(body, "Remarks"));
                entry.addProperty("FollowupNumber", String.valueOf(number));
                if (!c.has("FollowupDetail")) c.add("FollowupDetail", new JsonArray());
                c.getAsJsonArray("FollowupDetail").add(entry);
            }
            entry.addProperty("EscalatedTo", str(c, "OrganizationName"));
            store.update(c, new JsonObject());
            BackendServer.log("concern " + str(c, "LegacyCode") + ": follow-up " + number + " sent to " + str(c, "OrganizationName"));
            return result(true, "Your follow-up has been sent to the dealer");
        });
        server.route("POST", "documentaction/{schema}/{id}/ReopenComplaint", req -> {
            if (!req.authorized) return denied();
            JsonObject c = concern(store, req);
            if (c == null) return refuse("Concern not found");
            if (open(c) && !"Reopened".equalsIgnoreCase(str(c, "CurrentIssueStatus"))) return refuse("Only a closed concern can be reopened");
            if (count(c, "Reopen") == 0) {
                JsonObject entry = followUp("Reopen", str(req.json(), "Remarks"));
                entry.addProperty("ReopenStatus", "true");
                if (!c.has("FollowupDetail")) c.add("FollowupDetail", new JsonArray());
                c.getAsJsonArray("FollowupDetail").add(entry);
            }
            JsonObject change = new JsonObject();
            change.addProperty("CurrentIssueStatus", "Reopened");
            change.addProperty("ReopenedOn", Store.now());
            store.update(c, change);
            BackendServer.log("concern " + str(c, "LegacyCode") + " reopened");
            return result(true, "Your concern has been reopened");
        });
    }

    /** Copies of the schema's documents that the contact owns (UserId or the customer field). */
    private static List<JsonObject> mine(Store store, String schema, String contactId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.docs(schema).values()) {
            if (contactId != null && (contactId.equals(str(d, "UserId")) || contactId.equals(str(d, "CustomerId"))
                    || contactId.equals(str(d, "RequestedCustomerId")))) {
                out.add(d.deepCopy());
            }
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject d) -> String.valueOf(str(d, "DocumentDateTime"))).reversed());
        return rows;
    }

    /** Fills what the lists show from the documents the body points at, and its time. */
    private static void completed(Store store, JsonObject body) {
        long now = System.currentTimeMillis();
        body.addProperty("DocumentDateTime", Store.time(now - now % 1000).replace(".000Z", String.format(".%07dZ", now % 1000)));
        JsonObject dealer = str(body, "OrganizationId") == null ? null : store.document("BusinessEntity", str(body, "OrganizationId"));
        if (dealer != null) {
            String[][] fields = {{"OrganizationName", "DisplayName"}, {"OrganizationAddressLine1", "AddressLine1"},
                    {"OrganizationAddressLine2", "AddressLine2"}, {"OrganizationCityName", "CityName"},
                    {"OrganizationStateName", "StateName"}, {"OrganizationZip", "Zip"}};
            for (String[] f : fields) {
                if (str(dealer, f[1]) != null) body.addProperty(f[0], str(dealer, f[1]));
            }
        }
        JsonObject model = str(body, "ModelId") == null ? null : store.document("Item", str(body, "ModelId"));
        if (model != null) body.addProperty("ModelName", str(model, "DisplayName"));
    }

    /** The service or purchase entry of a vehicle's history with that id, or null. */
    private static JsonObject visit(Store store, String id) {
        for (JsonObject vehicle : store.docs("Installbase").values()) {
            for (JsonElement h : Store.arr(vehicle, "ServiceHistory")) {
                if (h.isJsonObject() && id.equals(str(h.getAsJsonObject(), "DocumentId"))) return h.getAsJsonObject();
            }
        }
        return null;
    }

    /** The caller's own concern named in the path, or null. */
    private static JsonObject concern(Store store, Request req) {
        JsonObject c = store.document("Complaint", req.param("id"));
        String me = req.contactId();
        return c != null && me != null && (me.equals(str(c, "UserId")) || me.equals(str(c, "RequestedCustomerId"))) ? c : null;
    }

    /** Open until the customer or the dealer closes it. */
    private static boolean open(JsonObject c) {
        String status = str(c, "CurrentIssueStatus");
        return !"Closed".equalsIgnoreCase(status) && !"ClosedByDealer".equalsIgnoreCase(status);
    }

    private static int count(JsonObject c, String type) {
        int n = 0;
        for (JsonElement f : Store.arr(c, "FollowupDetail")) {
            if (type.equalsIgnoreCase(str(f.getAsJsonObject(), "Type"))) n++;
        }
        return n;
    }

    private static JsonObject followUp(String type, String remarks) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Type", type);
        entry.addProperty("Date", Store.now().substring(0, 19));
        entry.addProperty("Remarks", remarks);
        return entry;
    }

    private static boolean same(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    private static int number(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject summary(JsonObject doc, String message) {
        JsonObject o = result(true, message);
        o.addProperty("DocumentId", str(doc, "DocumentId"));
        o.addProperty("DocumentNo", str(doc, "DocumentNo"));
        o.addProperty("PartitionKey", str(doc, "PartitionKey"));
        return o;
    }

    /** A refusal the feedback screens show: its message among the ValidationResults. */
    private static JsonObject invalid(String message) {
        JsonObject o = result(false, message);
        JsonArray results = new JsonArray();
        JsonObject r = new JsonObject();
        r.addProperty("Message", message);
        results.add(r);
        o.add("ValidationResults", results);
        return o;
    }

    private static Reply refuse(String message) {
        JsonObject o = result(false, message);
        o.addProperty("MessageCode", "StorageError");
        return Reply.json(400, o);
    }

    private static Reply denied() {
        return error(401, "Authorization has been denied for this request.");
    }
}
