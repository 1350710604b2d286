package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * Community routes of the backend stand-in. Communities (GroupMaster), their members (GroupUser),
 * rides (GroupEvents), ride members (GroupEventUsers) and ride attachments (GroupEventAttachments:
 * gallery images and blogs, listed by the plain views AllRideAttachments and MyAttachments) are
 * plain documents; leaving is the plain update that sets IsActive to false. Here:
 * - documentview/{GroupMaster}/GetCommunities and document/{GroupMaster}/{id}: the communities of
 *   a ParentOrganizationId, each with MemberCount, the number of its active members;
 * - POST document/{GroupUser} and document/{GroupEventUsers}: joining a community (CommunityId) or
 *   a ride (GroupEventId). A contact has one record per community or ride: joining again updates
 *   and re-activates the one it has. Latitude and Longitude are kept as numbers (empty: left out);
 * - documentview/{GroupUser}/GetMyCommunities: the contact's active memberships, each with its
 *   community's CommunityName and CommunityCode;
 * - documentview/{schema}/SearchListofCommunityMembers and SearchListofRideMembers: the active
 *   members of CommunityId or GroupEventId whose DisplayName contains name, nearest to latitude
 *   and longitude first; GetLocationData: those of them with a location;
 * - documentview/{GroupEvents}/GetCommunityRides and document/{GroupEvents}/{id}: rides by start,
 *   each with TotalEntries (its active members), EntriesLeft (EventCapacity less those) and its
 *   community's CommunityName and CommunityCode;
 * - attachment/{GroupMaster or GroupEvents}/{id}: the attachment list, where a link
 *   (text/uri-list, a video) also carries its address as AssetData.
 */
final class Community {
    private Community() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        String communities = store.schemaIds.get("GroupMaster"), members = store.schemaIds.get("GroupUser");
        String rides = store.schemaIds.get("GroupEvents"), riders = store.schemaIds.get("GroupEventUsers");

        server.route("GET", "documentview/" + communities + "/GetCommunities", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Documents.view(store, "GroupMaster", "GetCommunities", req)) out.add(community(store, c));
            return Documents.page(out, req);
        });
        server.route("GET", "document/" + communities + "/{id}", req -> {
            if (!req.authorized) return denied();
            JsonObject c = store.document("GroupMaster", req.param("id"));
            if (c == null) return error(404, "Document not found");
            JsonObject out = community(store, c);
            out.addProperty("IsRequestSuccessfull", true);
            return out;
        });

        server.route("POST", "document/" + members, req -> join(store, "GroupUser", "CommunityId", req));
        server.route("POST", "document/" + riders, req -> join(store, "GroupEventUsers", "GroupEventId", req));

        server.route("GET", "documentview/" + members + "/GetMyCommunities", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : Documents.view(store, "GroupUser", "GetMyCommunities", req)) {
                if (!active(m)) continue;
                JsonObject c = store.document("GroupMaster", str(m, "CommunityId"));
                JsonObject copy = m.deepCopy();
                copy.addProperty("CommunityName", str(c, "DisplayName"));
                copy.addProperty("CommunityCode", str(c, "Code"));
                out.add(copy);
            }
            return Documents.page(out, req);
        });
        server.route("GET", "documentview/" + members + "/SearchListofCommunityMembers", req -> memberList(store, "GroupUser", "CommunityId", req, false));
        server.route("GET", "documentview/" + members + "/GetLocationData", req -> memberList(store, "GroupUser", "CommunityId", req, true));
        server.route("GET", "documentview/" + riders + "/SearchListofRideMembers", req -> memberList(store, "GroupEventUsers", "GroupEventId", req, false));
        server.route("GET", "documentview/" + riders + "/GetLocationData", req -> memberList(store, "GroupEventUsers", "GroupEventId", req, true));

        server.route("GET", "documentview/" + rides + "/GetCommunityRides", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : Documents.view(store, "GroupEvents", "GetCommunityRides", req)) out.add(ride(store, r));
            out.sort(Comparator.comparing(r -> String.valueOf(str(r, "EventStartDate"))));
            return Documents.page(out, req);
        });
        server.route("GET", "document/" + rides + "/{id}", req -> {
            if (!req.authorized) return denied();
            JsonObject r = store.document("GroupEvents", req.param("id"));
            if (r == null) return error(404, "Document not found");
            JsonObject out = ride(store, r);
            out.addProperty("IsRequestSuccessfull", true);
            return out;
        });

        for (String schema : new String[]{communities, rides}) {
            server.route("GET", "attachment/" + schema + "/{id}", req -> {
                if (!req.authorized) return denied();
                JsonArray list = new JsonArray();
                for (Store.Attachment a : store.attachments(schema, req.param("id"))) {
                    JsonObject meta = a.meta();
                    if ("text/uri-list".equals(a.contentType)) meta.addProperty("AssetData", new String(a.data, StandardCharsets.UTF_8).trim());
                    list.add(meta);
                }
                return list;
            });
        }
    }

    /** A copy of the community with MemberCount, its active members. */
    private static JsonObject community(Store store, JsonObject c) {
        JsonObject out = c.deepCopy();
        out.addProperty("MemberCount", count(store, "GroupUser", "CommunityId", str(c, "DocumentId")));
        return out;
    }

    /** A copy of the ride with TotalEntries, EntriesLeft and its community's name and code. */
    private static JsonObject ride(Store store, JsonObject r) {
        JsonObject out = r.deepCopy();
        int entries = count(store, "GroupEventUsers", "GroupEventId", str(r, "DocumentId"));
        out.addProperty("TotalEntries", entries);
        if (r.has("EventCapacity")) out.addProperty("EntriesLeft", r.get("EventCapacity").getAsInt() - entries);
        JsonObject c = store.document("GroupMaster", String.valueOf(str(r, "CommunityId")));
        if (c != null) {
            out.addProperty("CommunityName", str(c, "DisplayName"));
            out.addProperty("CommunityCode", str(c, "Code"));
        }
        return out;
    }

    /** Joins the signed-in contact to the community or ride the body names under key. */
    private static Object join(Store store, String schema, String key, Request req) {
        if (!req.authorized) return denied();
        JsonObject body = req.json();
        for (String f : new String[]{"Latitude", "Longitude"}) {
            String v = str(body, f);
            body.remove(f);
            if (v != null && !v.trim().isEmpty()) body.addProperty(f, Double.parseDouble(v));
        }
        JsonObject doc = null;
        for (JsonObject d : store.docs(schema).values()) {
            if (same(str(d, "ContactId"), str(body, "ContactId")) && same(str(d, key), str(body, key))) doc = d;
        }
        doc = doc == null ? store.create(schema, body, req.contactId()) : store.update(doc, body);
        JsonObject o = result(true, "Document saved");
        o.addProperty("DocumentId", str(doc, "DocumentId"));
        o.addProperty("DocumentNo", str(doc, "DocumentNo"));
        o.addProperty("PartitionKey", str(doc, "PartitionKey"));
        return o;
    }

    /**
     * The active members of the community or ride the query names under key: with a location only
     * (locatedOnly), or those whose DisplayName contains name, nearest to latitude/longitude first.
     */
    private static Object memberList(Store store, String schema, String key, Request req, boolean locatedOnly) {
        if (!req.authorized) return denied();
        String name = req.query.get("name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.docs(schema).values()) {
            if (!active(m) || !same(str(m, key), req.query.get(key))) continue;
            if (locatedOnly && (number(m, "Latitude") == null || number(m, "Longitude") == null)) continue;
            if (name != null && !String.valueOf(str(m, "DisplayName")).toLowerCase().contains(name.toLowerCase())) continue;
            out.add(m);
        }
        Double lat = parse(req.query.get("latitude")), lng = parse(req.query.get("longitude"));
        if (lat != null && lng != null) {
            out.sort(Comparator.comparingDouble(m -> number(m, "Latitude") == null || number(m, "Longitude") == null ? Double.MAX_VALUE
                    : Math.pow(number(m, "Latitude") - lat, 2) + Math.pow(number(m, "Longitude") - lng, 2)));
        }
        return Documents.page(out, req);
    }

    private static int count(Store store, String schema, String key, String id) {
        int n = 0;
        for (JsonObject d : store.docs(schema).values()) if (active(d) && same(str(d, key), id)) n++;
        return n;
    }

    /** IsActive true, as a boolean or as the text the app sends when leaving ("false"). */
    private static boolean active(JsonObject d) {
        return "true".equalsIgnoreCase(str(d, "IsActive"));
    }

    private static boolean same(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    private static Double number(JsonObject d, String key) {
        return parse(str(d, key));
    }

    private static Double parse(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BackendServer.Reply denied() {
        return error(401, "Authorization has been denied for this request.");
    }
}
