/*
 * Serves a mobile app's service-appointment, revised-estimate, payment and invoice-download
 * actions against in-memory Store documents, finding the caller's vehicle through its Contact's
 * CustomerVehicle list and the job card inside that vehicle's ServiceHistory. Refusals go through
 * refuse, download or page, depending on what the caller reads. The online payment runs in order:
 * BeginOnlineTransaction stores a transaction, then checkout shows it, then confirm marks both the
 * transaction and the job card paid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * The backend stand-in's "My service" routes. Job cards are the ServiceHistory entries of a
 * vehicle's Installbase document (the tracking and payment screens poll that document); service
 * appointments are ServiceAppointment documents, listed per vehicle by the generic MyServicesList
 * view. Actions here: cancelling an appointment (by the user, or by the system for a booking the
 * dealer never registered), the answer to a revised estimate, the online payment (a transaction,
 * and the gateway's checkout and confirm pages on this server, which mark the job card paid), the
 * payment the dealer takes at the counter, and the invoice and supporting-document downloads (a
 * one-page PDF written from the job card, base64 in Data). A refused action answers 400 with its
 * Message under MessageCode "StorageError", the code the app shows the message for.
 */
final class Service {
    private static final String AGENT = "CCAvenueService2PaymentAgent";

    private Service() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        // The user cancels: the app's MCAPP branch names the appointment in the body, the other
        // branches in the path.
        server.route("POST", "documentaction/{schema}/{id}/CancelServiceAppointment", req -> cancel(store, req, str(req.json(), "DocumentId")));
        server.route("POST", "documentaction/{schema}/{id}/CancelAppointment", req -> cancel(store, req, req.param("id")));
        // A booking the dealer's system never registered (LegacyId 0) is cancelled by the system.
        server.route("POST", "documentaction/{schema}/{id}/CancelAppointmentBySystem", req -> {
            if (!req.authorized) return denied();
            JsonObject appointment = appointment(store, req, str(req.json(), "DocumentId"));
            if (appointment == null) return refuse("Appointment not found");
            JsonObject change = new JsonObject();
            change.addProperty("AppointmentStatus", "CancelledbySystem");
            change.addProperty("Status", "CancelledbySystem");
            change.addProperty("CancelReason", "The dealer could not register this booking. Please book again.");
            store.update(appointment, change);
            return result(true, "Appointment cancelled");
        });

        server.route("POST", "documentaction/{schema}/{id}/ApproveOrRejectRevisedServiceEstimation", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            JsonObject vehicle = vehicle(store, req, str(body, "DocumentId"));
            JsonObject card = jobCard(vehicle, str(body, "JobCardId"));
            if (card == null) return refuse("Job card not found");
            if (!isTrue(card, "IsCustomerApprovalRequired")) return refuse("No revised estimate awaits your approval on this job card");
            JsonObject estimate = card.getAsJsonArray("RevisedServiceEstimation").get(0).getAsJsonObject();
            Map<String, String> answers = new HashMap<>();
            for (JsonElement item : Store.arr(body, "Items")) {
                answers.put(str(item.getAsJsonObject(), "PartId"), str(item.getAsJsonObject(), "Status"));
            }
            JsonArray approved = Store.arr(estimate, "AdditionalJobsApproved"), rejected = Store.arr(estimate, "AdditionalJobsRejected");
            boolean anyApproved = false;
            for (JsonElement part : Store.arr(estimate, "AdditionalJobsForApproval")) {
                // A part the answer leaves out is not approved.
                boolean ok = "Approved".equalsIgnoreCase(answers.get(str(part.getAsJsonObject(), "PartId")));
                (ok ? approved : rejected).add(part);
                anyApproved |= ok;
            }
            double total = amount(str(estimate, "TotalPartPrice")) + amount(str(estimate, "TotalLabourPrice"));
            for (JsonElement part : approved) total += amount(str(part.getAsJsonObject(), "PartPrice"));
            estimate.add("AdditionalJobsApproved", approved);
            estimate.add("AdditionalJobsRejected", rejected);
            estimate.add("AdditionalJobsForApproval", new JsonArray());
            estimate.addProperty("TotalEstimatedAmount", plain(total));
            card.addProperty("IsCustomerApprovalRequired", false);
            card.addProperty("Amount", total);
            card.addProperty("Status", anyApproved ? "Estimate Approved" : "Estimate Rejected");
            card.addProperty("CustomerComments", str(body, "CustomerComments"));
            store.update(vehicle, new JsonObject());
            BackendServer.log("job card " + str(card, "JobCardNo") + ": " + str(card, "Status") + ", total " + plain(total));
            return result(true, "Your response has been recorded");
        });

        // The gateway request for a job card that is ready for payment. The amount is the job
        // card's own total; the app is sent to HostAddress with HashString and AccessCode.
        server.route("POST", "documentaction/{schema}/{id}/BeginOnlineTransaction", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            JsonObject vehicle = vehicle(store, req, str(body, "IBId"));
            JsonObject card = jobCard(vehicle, str(body, "JobCardId"));
            if (card == null) return refuse("Job card not found");
            if (!"Ready For Invoice".equalsIgnoreCase(str(card, "Status"))) return refuse("This job card is not ready for payment");
            JsonObject txn = new JsonObject();
            txn.addProperty("OrderId", str(card, "JobCardId"));
            txn.addProperty("JobCardId", str(card, "JobCardId"));
            txn.addProperty("JobCardNo", str(card, "JobCardNo"));
            txn.addProperty("IBId", str(vehicle, "DocumentId"));
            txn.addProperty("RegNo", str(body, "RegNo"));
            txn.addProperty("Amount", card.get("Amount").getAsDouble());
            txn.addProperty("SubAccountId", str(body, "SubAccountId"));
            txn.addProperty("MerchantId", str(body, "MerchantId"));
            // Unlike a CCAvenue encRequest, which is the merchant's order data encrypted with the
            // merchant's working key, this is a random hex string. It carries no order data and
            // serves only as the lookup key that checkout and confirm match against.
            txn.addProperty("EncRequest", UUID.randomUUID().toString().replace("-", ""));
            // CCAvenue issues one fixed access code per merchant. Here a new random code is made
            // for each transaction, and checkout only compares it with the stored copy.
            txn.addProperty("AccessCode", "AC" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
            txn.addProperty("Status", "Initiated");
            txn = store.create(AGENT, txn, req.contactId());
            JsonObject out = result(true, "Transaction started");
            out.addProperty("DocumentId", str(txn, "DocumentId"));
            // The app is sent to the checkout page on this same server, built from the request's
            // Host header, rather than to the gateway's own host.
            out.addProperty("HostAddress", "http://" + req.headers.get("Host") + "/v1.0/payment/checkout");
            out.addProperty("HashString", str(txn, "EncRequest"));
            out.addProperty("AccessCode", str(txn, "AccessCode"));
            return out;
        });
        // The gateway's pages, which the payment web view posts to: the order with a Pay button,
        // then the confirmation that marks the job card paid.
        server.route("POST", "payment/checkout", req -> {
            Map<String, String> form = form(req);
            JsonObject txn = transaction(store, form.get("encRequest"));
            if (txn == null || !str(txn, "AccessCode").equals(form.get("access_code"))) return page(400, "Invalid payment request", "");
            return page(200, "Pay Rs. " + plain(txn.get("Amount").getAsDouble()),
                    "<p>Job card " + str(txn, "JobCardNo") + ", vehicle " + str(txn, "RegNo") + "</p>"
                            + "<form method=\"post\" action=\"confirm\"><input type=\"hidden\" name=\"order\" value=\"" + str(txn, "EncRequest") + "\">"
                            + "<button type=\"submit\">Pay</button></form>");
        });
        server.route("POST", "payment/confirm", req -> {
            JsonObject txn = transaction(store, form(req).get("order"));
            // Nothing from a gateway is checked here. Posting the order key of a transaction that
            // is still "Initiated" is enough to mark it Success and the job card paid, and a
            // second post is turned away because the status is no longer Initiated.
            if (txn == null || !"Initiated".equals(str(txn, "Status"))) return page(400, "This payment is no longer open", "");
            JsonObject card = jobCard(store.document("Installbase", str(txn, "IBId")), str(txn, "JobCardId"));
            JsonObject change = new JsonObject();
            change.addProperty("Status", "Success");
            change.addProperty("PaidOn", Store.now());
            store.update(txn, change);
            paid(store, card, "Online", str(txn, "DocumentNo"));
            return page(200, "Payment successful", "<p>Reference " + str(txn, "DocumentNo") + "</p>");
        });
        // The dealer's counter takes the payment for a job card that is ready for invoice.
        server.route("POST", "documentaction/{schema}/{id}/ReceivePaymentAtDealer", req -> {
            JsonObject body = req.json();
            JsonObject card = jobCard(store.document("Installbase", req.param("id")), str(body, "JobCardId"));
            if (card == null) return refuse("Job card not found");
            if (!"Ready For Invoice".equalsIgnoreCase(str(card, "Status"))) return refuse("This job card is not ready for payment");
            paid(store, card, str(body, "Mode") == null ? "Cash" : str(body, "Mode"), str(body, "ReceiptNo"));
            return result(true, "Payment received");
        });

        server.route("POST", "documentaction/{schema}/{id}/DownloadInvoice", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            JsonObject vehicle = vehicle(store, req, str(body, "DocumentId"));
            JsonObject card = jobCard(vehicle, str(body, "JobCardId"));
            String type = str(body, "Type");
            if (card == null) return download(null, "Job card not found");
            String status = str(card, "Status");
            if ("ProformaInvoice".equals(type)) {
                if ("Delivered".equalsIgnoreCase(status)) return download(null, "Your Job Card has been Delivered,you can not open Proforma Invoice");
                if (!"Ready For Invoice".equalsIgnoreCase(status) && !"Payment Received".equalsIgnoreCase(status)) {
                    return download(null, "Your Job Card is in under process,Please wait for some time");
                }
            } else if (invoice(card, type) == null) {
                return download(null, "Selected document not available");
            }
            JsonObject listed = invoice(card, type);
            List<String> lines = heading(vehicle, card);
            for (JsonElement p : Store.arr(card, "PartHistory")) {
                JsonObject line = p.getAsJsonObject();
                lines.add(str(line, "PartName") + "  x" + str(line, "Quantity") + "  Rs. " + plain(line.get("Amount").getAsDouble()));
            }
            lines.add("Total: Rs. " + plain(card.get("Amount").getAsDouble()));
            lines.add("Status: " + status);
            return download(pdf(listed != null && str(listed, "DisplayName") != null ? str(listed, "DisplayName") : type, lines), "");
        });
        server.route("POST", "documentaction/{schema}/{id}/DownloadSupportingDocument", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            JsonObject vehicle = vehicle(store, req, req.param("id"));
            JsonObject card = jobCard(vehicle, str(body, "JobCardId"));
            JsonObject doc = null;
            if (card != null) {
                for (JsonElement d : Store.arr(card, "RevisedCostSupportingDocuments")) {
                    if (str(d.getAsJsonObject(), "BlobName") != null && str(d.getAsJsonObject(), "BlobName").equals(str(body, "BlobName"))) doc = d.getAsJsonObject();
                }
            }
            if (doc == null) return download(null, "Selected document not available");
            JsonObject estimate = card.getAsJsonArray("RevisedServiceEstimation").get(0).getAsJsonObject();
            List<String> lines = heading(vehicle, card);
            for (String list : new String[]{"SuggestedPeriodicParts", "AdditionalJobsForApproval", "AdditionalJobsApproved"}) {
                for (JsonElement p : Store.arr(estimate, list)) {
                    lines.add(str(p.getAsJsonObject(), "DisplayName") + "  Rs. " + str(p.getAsJsonObject(), "PartPrice"));
                }
            }
            lines.add("Labour: Rs. " + str(estimate, "TotalLabourPrice"));
            lines.add("Estimated total: Rs. " + str(estimate, "TotalEstimatedAmount"));
            return download(pdf(str(doc, "DisplayName"), lines), "");
        });
    }

    /** Cancels the caller's appointment unless it is closed already or due within two hours. */
    private static Object cancel(Store store, Request req, String id) {
        if (!req.authorized) return denied();
        JsonObject appointment = appointment(store, req, id);
        if (appointment == null) return refuse("Appointment not found");
        String status = str(appointment, "AppointmentStatus");
        if (!"Requested".equalsIgnoreCase(status) && !"Confirmed".equalsIgnoreCase(status)) return refuse("This appointment is already " + status);
        String due = str(appointment, "ConfirmBookingDateTime") != null && !str(appointment, "ConfirmBookingDateTime").isEmpty()
                ? str(appointment, "ConfirmBookingDateTime") : str(appointment, "AppointmentDate");
        LocalDateTime at = Booking.local(due);
        if (at == null || at.isBefore(LocalDateTime.now(Booking.DEALER_ZONE).plusHours(2))) {
            return refuse("An appointment can't be cancelled less than two hours before its time. Please call the dealer.");
        }
        JsonObject body = req.json(), change = new JsonObject();
        change.addProperty("AppointmentStatus", "Cancelled");
        change.addProperty("Status", "Cancelled");
        change.addProperty("CancelReason", str(body, "CancelReason"));
        change.addProperty("CancelRemarks", str(body, "CancelRemarks"));
        change.addProperty("CancelledOn", Store.now());
        store.update(appointment, change);
        BackendServer.log("appointment " + str(appointment, "DocumentNo") + " cancelled");
        JsonObject out = result(true, "Appointment cancelled");
        out.addProperty("DocumentId", id);
        return out;
    }

    private static JsonObject appointment(Store store, Request req, String id) {
        JsonObject a = id == null ? null : store.document("ServiceAppointment", id);
        return a != null && req.contactId() != null && (req.contactId().equals(str(a, "ContactId")) || req.contactId().equals(str(a, "UserId"))) ? a : null;
    }

    /** The Installbase document of a vehicle the caller has among its CustomerVehicle, or null. */
    private static JsonObject vehicle(Store store, Request req, String ibid) {
        JsonObject contact = req.contactId() == null ? null : store.document("Contact", req.contactId());
        if (contact == null || ibid == null) return null;
        for (JsonElement v : Store.arr(contact, "CustomerVehicle")) {
            if (ibid.equals(str(v.getAsJsonObject(), "IBID"))) return store.document("Installbase", ibid);
        }
        return null;
    }

    private static JsonObject jobCard(JsonObject vehicle, String jobCardId) {
        if (vehicle == null || jobCardId == null) return null;
        for (JsonElement h : Store.arr(vehicle, "ServiceHistory")) {
            if (h.isJsonObject() && jobCardId.equals(str(h.getAsJsonObject(), "JobCardId"))) return h.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject invoice(JsonObject card, String type) {
        for (JsonElement d : Store.arr(card, "DownloadInvoiceDetails")) {
            if (type != null && type.equals(str(d.getAsJsonObject(), "Type"))) return d.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject transaction(Store store, String encRequest) {
        for (JsonObject t : store.docs(AGENT).values()) {
            if (encRequest != null && encRequest.equals(str(t, "EncRequest"))) return t;
        }
        return null;
    }

    /** Marks the job card paid; the last job stage (payment and delivery) is then complete. */
    private static void paid(Store store, JsonObject card, String mode, String reference) {
        card.addProperty("Status", "Payment Received");
        card.addProperty("PaymentMode", mode);
        card.addProperty("PaymentReference", reference);
        card.addProperty("PaymentDateTime", Store.now());
        for (JsonElement s : Store.arr(card, "JobStages")) {
            if ("Payment & Delivery".equals(str(s.getAsJsonObject(), "StatusCode"))) {
                s.getAsJsonObject().addProperty("IsCompleted", true);
                s.getAsJsonObject().addProperty("JobCompletedDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.ENGLISH).format(new java.util.Date()));
            }
        }
        BackendServer.log("job card " + str(card, "JobCardNo") + " paid (" + mode + ")");
    }

    private static List<String> heading(JsonObject vehicle, JsonObject card) {
        List<String> lines = new ArrayList<>();
        lines.add(str(card, "OrganizationName") + ", " + str(card, "OrganizationAddressLine1"));
        lines.add("Job card " + str(card, "JobCardNo") + " of " + str(card, "DocumentDate"));
        lines.add("Vehicle " + str(vehicle, "RegNo") + " (" + str(vehicle, "ItemName") + ")");
        lines.add("");
        return lines;
    }

    /** DownloadBaseSring: the file in Data as base64, or a refusal with its Message. */
    private static JsonObject download(byte[] file, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsRequestSuccessfull", file != null);
        o.addProperty("Message", message);
        o.addProperty("Data", file == null ? "" : Base64.getEncoder().encodeToString(file));
        return o;
    }

    /** A one-page PDF (A4, Helvetica) with a title and lines of text. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 790 Td (" + escape(title) + ") Tj /F1 11 Tf 16 TL T*");
        for (String line : lines) text.append(" (").append(escape(line)).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    private static String escape(String s) {
        return (s == null ? "" : s).replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static Reply page(int status, String title, String body) {
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(Request req) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(req.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static boolean isTrue(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    private static double amount(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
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
