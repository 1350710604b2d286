package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Store.str;

/**
 * The backend stand-in's self-help routes. The self-help documents (the Asset "SelfHelpDocumentList"
 * with its PDF attachments), the TAG assets and the dealers near the device are served by the
 * generic routes (Documents) and the dealer views (Dealers) from seed-selfhelp.json. This adds the
 * Places web service's "nearbysearch/json", which the SOS screen and the fuel pump locator ask at
 * BajajApplication.PLACES_URL: the seeded "Place" documents of the type asked within radius metres
 * of location ("lat,lng"), nearest first, for the maps key that provisioning hands out.
 */
final class SelfHelp {
    private SelfHelp() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        server.route("GET", "nearbysearch/json", req -> {
            JsonObject out = new JsonObject();
            JsonArray results = new JsonArray();
            out.add("results", results);
            String key = str(Store.obj(store.seed, "properties"), "GoogleMapsAPIKey");
            if (key == null || !key.equals(req.query.get("key"))) {
                out.addProperty("status", "REQUEST_DENIED");
                out.addProperty("error_message", "The provided API key is invalid.");
                return out;
            }
            String[] at = String.valueOf(req.query.get("location")).split(",");
            double lat, lng, radius;
            try {
                lat = Double.parseDouble(at[0].trim());
                lng = Double.parseDouble(at[1].trim());
                radius = Double.parseDouble(req.query.get("radius"));
            } catch (RuntimeException e) {
                out.addProperty("status", "INVALID_REQUEST");
                return out;
            }
            String type = req.query.get("type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : store.docs("Place").values()) {
                JsonElement loc = Documents.field(p, "geometry.location");
                if (loc == null || (type != null && !type.isEmpty() && !Store.arr(p, "types").contains(new JsonPrimitive(type)))) continue;
                double d = distance(lat, lng, loc.getAsJsonObject().get("lat").getAsDouble(), loc.getAsJsonObject().get("lng").getAsDouble());
                if (d > radius) continue;
                JsonObject r = new JsonObject();
                r.addProperty("place_id", str(p, "DocumentId"));
                r.addProperty("name", str(p, "name"));
                r.addProperty("vicinity", str(p, "vicinity"));
                if (p.has("rating")) r.add("rating", p.get("rating"));
                r.add("types", p.get("types"));
                r.add("geometry", p.get("geometry").deepCopy());
                r.addProperty("distance", d);
                found.add(r);
            }
            found.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
            for (JsonObject r : found) {
                r.remove("distance");
                results.add(r);
            }
            out.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
            return out;
        });
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
