package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * The backend stand-in's routes for booking a service, the spare cost calculator, the owner's
 * manual and the maintenance tips (seed-booking.json).
 *
 * Booking: a dealer (BusinessEntity, found by its Code) is open from OrganizationStartTime to
 * OrganizationEndTime (instants whose time of day counts, read in DEALER_ZONE) and takes one
 * booking per hour-long slot. GetServiceTimeSlots answers the slots of the date asked and the two
 * days after, a slot that is booked or already past marked IsSlotAvailable false.
 * BookServiceAppointment (and a ServiceAppointment document posted by the date-time screens)
 * checks the vehicle is the caller's, the time lies in the dealer's hours, is not past and its
 * slot is free, and then stores the ServiceAppointment ("Requested", registered with the dealer
 * under a LegacyId) that My service lists; a refusal answers IsRequestSuccessfull false with its
 * Message. GetSuggestedPeriodicParts gives the parts of the model's PeriodicPart schedule for the
 * repair type whose km band holds the reading, each priced Qty x Rate; GetAdditionalServices the
 * active and inactive AdditionalService documents of exactly the dealer and model asked (the app
 * asks again with "0" for either when nothing is found).
 *
 * Spare cost: a ServiceCostCalculator document is served with each contract's Amount, the sum of
 * its parts (Qty x Rate) and labour. Manual: the item's ModuleMapping names Asset modules; the
 * manual web host's "preview" page (BajajApplication.WEB_URL) shows a module's pages, or with
 * ParentId the modules under it; each OwnerManual document and its item get the manual as a PDF
 * ("OwnersManual") written from those pages at start. Tips: GetMaintenanceTipsForOrganization
 * gives an organization's tips for all models and for the model asked; the organization's own
 * document carries its tips for all models as MaintenanceTips.
 */
final class Booking {
    /** Where the dealers are: their opening hours and slots are wall-clock times there. */
    static final ZoneId DEALER_ZONE = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int SLOT_MINUTES = 60;
    private static int legacyIds = 81000;

    private Booking() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        tipsOnOrganizations(store);
        manualPdfs(store);

        server.route("POST", "documentaction/{schema}/{id}/GetServiceTimeSlots", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            JsonObject dealer = dealerByCode(store, str(body, "DealerCode"));
            LocalDate date;
            try {
                date = LocalDate.parse(str(body, "SelectedDate"));
            } catch (RuntimeException e) {
                return result(false, "Please select a date");
            }
            if (dealer == null) return result(false, "Dealer not found");
            JsonObject data = new JsonObject();
            data.add("SelectedDate", slots(store, dealer, date));
            data.add("NextDay", slots(store, dealer, date.plusDays(1)));
            data.add("NextToNextDay", slots(store, dealer, date.plusDays(2)));
            JsonObject out = result(true, null);
            out.add("Data", data);
            return out;
        });
        server.route("POST", "documentaction/{schema}/{id}/BookServiceAppointment", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            return book(store, req, body, dealerByCode(store, str(body, "DealerCode")));
        });
        // The date-time screens post the appointment as a document, naming the dealer by its id.
        server.route("POST", "document/" + store.schemaIds.get("ServiceAppointment"), req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            return book(store, req, body, store.document("BusinessEntity", String.valueOf(str(body, "OrganizationId"))));
        });

        server.route("POST", "documentaction/{schema}/{id}/GetSuggestedPeriodicParts", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            double km = number(str(body, "KmReading"));
            JsonArray parts = new JsonArray();
            for (JsonObject schedule : store.docs("PeriodicPart").values()) {
                if (!same(schedule, "ModelCode", str(body, "ModelCode")) || !same(schedule, "RepairTypeId", str(body, "RepairTypeId"))
                        || km < number(str(schedule, "FromKm")) || km > number(str(schedule, "ToKm"))) continue;
                for (JsonElement e : Store.arr(schedule, "Parts")) {
                    JsonObject p = e.getAsJsonObject(), part = new JsonObject();
                    part.addProperty("PeriodicId", str(schedule, "DocumentId"));
                    for (String f : new String[]{"PartId", "PartCode", "PartName", "PartQty"}) part.addProperty(f, str(p, f));
                    part.addProperty("Price", plain(number(str(p, "PartQty")) * number(str(p, "Rate"))));
                    parts.add(part);
                }
            }
            JsonObject out = result(true, null);
            out.add("Data", parts);
            return out;
        });
        server.route("POST", "documentaction/{schema}/{id}/GetAdditionalServices", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            List<JsonObject> services = new ArrayList<>();
            for (JsonObject s : store.docs("AdditionalService").values()) {
                if (same(s, "DealerCode", str(body, "DealerCode")) && same(s, "ModelCode", str(body, "ModelCode"))) services.add(s);
            }
            return Documents.page(services, req);
        });

        server.route("GET", "document/" + store.schemaIds.get("ServiceCostCalculator") + "/{id}", req -> {
            if (!req.authorized) return denied();
            JsonObject doc = store.document("ServiceCostCalculator", req.param("id"));
            if (doc == null) return error(404, "Document not found");
            JsonObject out = doc.deepCopy();
            for (JsonElement c : Store.arr(out, "Contract Details")) {
                double amount = 0;
                for (JsonElement p : Store.arr(c.getAsJsonObject(), "Parts")) {
                    amount += number(str(p.getAsJsonObject(), "Qty")) * number(str(p.getAsJsonObject(), "Rate"));
                }
                for (JsonElement l : Store.arr(c.getAsJsonObject(), "Labours")) amount += number(str(l.getAsJsonObject(), "Rate"));
                c.getAsJsonObject().addProperty("Amount", amount);
            }
            out.addProperty("IsRequestSuccessfull", true);
            return out;
        });

        server.route("GET", "documentview/{schema}/GetMaintenanceTipsForOrganization", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> tips = new ArrayList<>();
            for (JsonObject t : store.docs("MaintenanceTips").values()) {
                if (same(t, "OrganizationId", req.query.get("organizationid"))
                        && (str(t, "ModelId") == null || same(t, "ModelId", req.query.get("modelid")))) tips.add(t);
            }
            return Documents.page(tips, req);
        });

        // The manual web host: a module's pages, or the modules under a parent (the search page).
        server.route("GET", "preview", req -> {
            StringBuilder html = new StringBuilder();
            JsonObject module = req.query.get("DocumentId") == null ? null : store.document("Asset", req.query.get("DocumentId"));
            if (module != null) {
                html.append("<h1>").append(escape(str(module, "DisplayName"))).append("</h1>");
                for (JsonElement p : Store.arr(module, "Pages")) {
                    html.append("<h2>").append(escape(str(p.getAsJsonObject(), "Heading"))).append("</h2><p>")
                            .append(escape(str(p.getAsJsonObject(), "Text"))).append("</p>");
                }
            } else if (req.query.get("ParentId") != null && store.document("Asset", req.query.get("ParentId")) != null) {
                html.append("<h1>").append(escape(str(store.document("Asset", req.query.get("ParentId")), "DisplayName"))).append("</h1><ul>");
                for (JsonObject m : store.docs("Asset").values()) {
                    if (req.query.get("ParentId").equals(str(m, "ParentId"))) {
                        html.append("<li><a href=\"preview?SchemaId=").append(req.query.get("SchemaId")).append("&DocumentId=")
                                .append(str(m, "DocumentId")).append("\">").append(escape(str(m, "DisplayName"))).append("</a></li>");
                    }
                }
                html.append("</ul>");
            } else {
                return new Reply(404, "text/html; charset=utf-8", page("Not found", "<p>No such manual page.</p>"));
            }
            return new Reply(200, "text/html; charset=utf-8", page("Owner's manual", html.toString()));
        });
    }

    // ---- booking ----

    /** Stores the appointment when the time and the vehicle allow it; otherwise the refusal. */
    private static JsonObject book(Store store, Request req, JsonObject body, JsonObject dealer) {
        JsonObject vehicle = ownVehicle(store, req, str(body, "IBID"));
        if (vehicle == null) return result(false, "Vehicle not found");
        if (dealer == null) return result(false, "Dealer not found");
        LocalDateTime at = local(str(body, "AppointmentDate"));
        if (at == null) return result(false, "Please select the date and time of your visit");
        LocalTime open = hour(str(dealer, "OrganizationStartTime")), close = hour(str(dealer, "OrganizationEndTime"));
        if (open == null || close == null || at.toLocalTime().isBefore(open) || !at.toLocalTime().isBefore(close)) {
            return result(false, "Booking time should be between " + open + " and " + close);
        }
        if (at.isBefore(LocalDateTime.now(DEALER_ZONE))) return result(false, "Cannot book a past time");
        if (taken(store, dealer, slotStart(dealer, at))) return result(false, "The selected slot is no longer available. Please select another slot.");

        JsonObject a = body.deepCopy();
        a.addProperty("ContactId", req.contactId());
        a.addProperty("IBID", str(vehicle, "DocumentId"));
        a.addProperty("RegistrationNo", str(vehicle, "RegNo"));
        a.addProperty("ItemId", str(vehicle, "ItemId"));
        a.addProperty("ItemName", str(vehicle, "ItemName"));
        a.addProperty("AppointmentDate", at.format(LOCAL));
        a.addProperty("AppointmentStatus", "Requested");
        a.addProperty("Status", "Requested");
        a.addProperty("ServiceType", repairType(store, str(body, "RepairTypeId")));
        a.addProperty("OrganizationId", str(dealer, "DocumentId"));
        a.addProperty("OrganizationName", str(dealer, "DisplayName"));
        a.addProperty("DealerCode", str(dealer, "Code"));
        a.addProperty("LegacyId", ++legacyIds);
        a.addProperty("DocumentDateTime", OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")));
        a = store.create("ServiceAppointment", a, req.contactId());
        BackendServer.log("appointment " + str(a, "DocumentNo") + " booked at " + str(dealer, "DisplayName") + " for " + str(a, "AppointmentDate"));
        JsonObject out = result(true, "Your service is booked");
        out.addProperty("DocumentId", str(a, "DocumentId"));
        out.addProperty("DocumentNo", str(a, "DocumentNo"));
        out.addProperty("PartitionKey", str(a, "PartitionKey"));
        return out;
    }

    /** The dealer's hour-long slots of a day, each free unless booked or past. */
    private static JsonArray slots(Store store, JsonObject dealer, LocalDate date) {
        JsonArray out = new JsonArray();
        LocalTime open = hour(str(dealer, "OrganizationStartTime")), close = hour(str(dealer, "OrganizationEndTime"));
        if (open == null || close == null) return out;
        LocalDateTime now = LocalDateTime.now(DEALER_ZONE);
        for (LocalDateTime s = date.atTime(open); !s.plusMinutes(SLOT_MINUTES).toLocalTime().isAfter(close)
                && s.toLocalDate().equals(date); s = s.plusMinutes(SLOT_MINUTES)) {
            JsonObject slot = new JsonObject();
            slot.addProperty("SlotStartTime", s.format(LOCAL));
            slot.addProperty("SlotEndTime", s.plusMinutes(SLOT_MINUTES).format(LOCAL));
            slot.addProperty("IsSlotAvailable", s.isAfter(now) && !taken(store, dealer, s));
            slot.addProperty("IsEmptySlot", false);
            out.add(slot);
        }
        return out;
    }

    /** Whether an appointment that is not cancelled holds the dealer's slot starting at start. */
    private static boolean taken(Store store, JsonObject dealer, LocalDateTime start) {
        for (JsonObject a : store.docs("ServiceAppointment").values()) {
            String status = String.valueOf(str(a, "AppointmentStatus"));
            LocalDateTime at = local(str(a, "AppointmentDate"));
            if (at != null && !status.toLowerCase().startsWith("cancelled")
                    && (same(a, "OrganizationId", str(dealer, "DocumentId")) || same(a, "DealerCode", str(dealer, "Code")))
                    && slotStart(dealer, at).equals(start)) return true;
        }
        return false;
    }

    private static LocalDateTime slotStart(JsonObject dealer, LocalDateTime at) {
        LocalTime open = hour(str(dealer, "OrganizationStartTime"));
        long minutes = java.time.Duration.between(at.toLocalDate().atTime(open), at).toMinutes();
        return at.toLocalDate().atTime(open).plusMinutes(Math.floorDiv(minutes, SLOT_MINUTES) * SLOT_MINUTES);
    }

    /** A dealer time of day: the instant's wall-clock time in DEALER_ZONE. */
    private static LocalTime hour(String instant) {
        try {
            return Instant.parse(instant).atZone(DEALER_ZONE).toLocalTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A date and time as the app sends it ("yyyy-MM-ddTHH:mm[:ss]"), or an instant ("...Z") read in DEALER_ZONE. */
    static LocalDateTime local(String text) {
        if (text == null) return null;
        try {
            return text.endsWith("Z") ? Instant.parse(text).atZone(DEALER_ZONE).toLocalDateTime() : LocalDateTime.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject ownVehicle(Store store, Request req, String ibid) {
        JsonObject contact = req.contactId() == null ? null : store.document("Contact", req.contactId());
        for (JsonElement v : Store.arr(contact == null ? new JsonObject() : contact, "CustomerVehicle")) {
            if (ibid != null && ibid.equals(str(v.getAsJsonObject(), "IBID"))) return store.document("Installbase", ibid);
        }
        return null;
    }

    private static JsonObject dealerByCode(Store store, String code) {
        for (JsonObject d : store.docs("BusinessEntity").values()) {
            if (code != null && code.equalsIgnoreCase(str(d, "Code")) && str(d, "ParentOrganizationId") != null) return d;
        }
        return null;
    }

    private static String repairType(Store store, String id) {
        for (JsonObject r : store.docs("RepairType").values()) {
            if (id != null && id.equals(str(r, "RepairTypeId"))) return str(r, "DisplayName");
        }
        return "Service";
    }

    // ---- data put together at start ----

    /** Each organization's document carries its tips for all models. */
    private static void tipsOnOrganizations(Store store) {
        for (JsonObject tip : store.docs("MaintenanceTips").values()) {
            JsonObject organization = store.document("BusinessEntity", String.valueOf(str(tip, "OrganizationId")));
            if (organization == null || str(tip, "ModelId") != null) continue;
            if (!organization.has("MaintenanceTips")) organization.add("MaintenanceTips", new JsonArray());
            organization.getAsJsonArray("MaintenanceTips").add(tip);
        }
    }

    /** The owner's manual of each OwnerManual document's item as a PDF of its module pages. */
    private static void manualPdfs(Store store) {
        for (JsonObject manual : store.docs("OwnerManual").values()) {
            JsonObject item = store.document("Item", String.valueOf(str(manual, "ItemId")));
            if (item == null) continue;
            List<String> lines = new ArrayList<>();
            for (JsonElement m : Store.arr(item, "ModuleMapping")) {
                JsonObject module = store.document("Asset", String.valueOf(str(m.getAsJsonObject(), "ModuleId")));
                if (module == null) continue;
                lines.add(str(module, "DisplayName"));
                for (JsonElement p : Store.arr(module, "Pages")) {
                    lines.add("  " + str(p.getAsJsonObject(), "Heading") + ": " + str(p.getAsJsonObject(), "Text"));
                }
                lines.add("");
            }
            byte[] pdf = Service.pdf(str(manual, "DisplayName"), lines);
            keep(store, "OwnerManual", str(manual, "DocumentId"), pdf);
            keep(store, "Item", str(item, "DocumentId"), pdf);
        }
    }

    private static void keep(Store store, String schema, String documentId, byte[] pdf) {
        if (store.attachment(schema, documentId, "OwnersManual") != null) return;
        Store.Attachment a = new Store.Attachment();
        a.schema = store.schema(schema);
        a.documentId = documentId;
        a.attachmentId = "OwnersManual";
        a.fileName = "OwnersManual.pdf";
        a.contentType = "application/pdf";
        a.systemName = "OwnersManual";
        a.displayName = "Owner's manual";
        a.data = pdf;
        store.attachments.add(a);
    }

    // ---- helpers ----

    private static boolean same(JsonObject o, String field, String value) {
        return value != null && value.equalsIgnoreCase(str(o, field));
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 420.0 as "420", 99.5 as "99.5". */
    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static Reply denied() {
        return error(401, "Authorization has been denied for this request.");
    }
}
