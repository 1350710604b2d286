package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.error;
import static backend.Store.str;

/**
 * The backend stand-in's product routes. Products are the Item documents of the "Vehicle" group
 * (the generic view "Item/AllProductsList" in seed-products.json), grouped by their Model into
 * model families; a family's picture is the attachment of the MODELFAMILY asset named after it.
 * A product interest is a ProductInterest document and a test ride a Lead with IsTestRideRequired,
 * both created, moved and deleted through the generic document routes; a ride's RequestedDateTime
 * is kept as the app sends it, the dealer's wall-clock time without a zone, which is how every
 * screen that shows it reads it on a phone in India. The two lists below are
 * the signed-in customer's own, each row completed from the documents it points at: the item's
 * web page, and the dealer's address, city, PIN code and phone.
 */
final class Products {
    private Products() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        // The customer's product interests (any schema asks for them: the Lead list of the booking
        // tabs and the ProductInterest list of the products screen).
        server.route("GET", "documentview/{schema}/ProductInterestList", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : mine(store, "ProductInterest", req.contactId())) {
                for (JsonElement line : Store.arr(d, "ItemDetails")) {
                    JsonObject item = store.document("Item", str(line.getAsJsonObject(), "ItemId"));
                    if (item != null && item.has("Weblink")) line.getAsJsonObject().add("Weblink", item.get("Weblink"));
                }
                withDealer(store, d);
                rows.add(d);
            }
            return Documents.page(rows, req);
        });
        // The customer's test rides: the model from the first lead line, the dealer's address.
        server.route("GET", "documentview/{schema}/MyTestRides", req -> {
            if (!req.authorized) return denied();
            String required = req.query.get("IsTestRideRequired");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : mine(store, "Lead", req.contactId())) {
                if (required != null && !required.equalsIgnoreCase(str(d, "IsTestRideRequired"))) continue;
                JsonArray lines = Store.arr(d, "LeadLines");
                if (lines.size() > 0) {
                    JsonObject line = lines.get(0).getAsJsonObject();
                    for (String f : new String[]{"ItemId", "ItemCode", "ItemName"}) {
                        if (line.has(f)) d.add(f, line.get(f));
                    }
                }
                withDealer(store, d);
                rows.add(d);
            }
            return Documents.page(rows, req);
        });
    }

    /** Copies of the schema's documents whose CustomerId (or, without one, UserId) is the contact. */
    private static List<JsonObject> mine(Store store, String schema, String contactId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.docs(schema).values()) {
            String owner = str(d, "CustomerId") != null ? str(d, "CustomerId") : str(d, "UserId");
            if (owner != null && owner.equals(contactId)) out.add(d.deepCopy());
        }
        return out;
    }

    /** Fills the Organization* fields the document lacks from its dealer (OrganizationId). */
    private static void withDealer(Store store, JsonObject d) {
        JsonObject dealer = str(d, "OrganizationId") == null ? null : store.document("BusinessEntity", str(d, "OrganizationId"));
        if (dealer == null) return;
        String[][] fields = {{"OrganizationName", "DisplayName"}, {"OrganizationAddressLine1", "AddressLine1"},
                {"OrganizationAddressLine2", "AddressLine2"}, {"OrganizationCityName", "CityName"},
                {"OrganizationStateName", "StateName"}, {"OrganizationZip", "Zip"}, {"OrganizationPhone", "Phone"}};
        for (String[] f : fields) {
            if (str(d, f[0]) == null && str(dealer, f[1]) != null) d.addProperty(f[0], str(dealer, f[1]));
        }
    }

    private static BackendServer.Reply denied() {
        return error(401, "Authorization has been denied for this request.");
    }
}
