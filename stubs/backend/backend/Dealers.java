package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;


import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * The backend stand-in's dealer routes: the BusinessEntity views that find dealers near a place
 * (OrganizationsByLocationList, NearbyOrganizationList and the GeoLocationAgent action
 * GetNearByOrganizationList), in a city (OrganizationbyCityList, SearchOrganizationByCityState) or
 * by a search text (SearchOrganization). Dealers are the BusinessEntity documents with a
 * ParentOrganizationId; a dealer answered for a place carries its Distance in metres from it
 * (great-circle), and the list comes nearest first. Cities, states and feedback questions are
 * plain documents served by the generic views (seed-dealers.json).
 */
final class Dealers {
    private Dealers() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        // Dealers of a parent organization; with a place, those within "distance" kilometres of it.
        server.route("GET", "documentview/{schema}/OrganizationsByLocationList", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> dealers = dealers(store, req.query.get("ParentOrganizationId"), null);
            if (req.query.containsKey("latitude") && req.query.containsKey("longitude")) {
                dealers = near(dealers, number(req.query.get("latitude")), number(req.query.get("longitude")),
                        number(req.query.get("distance")) * 1000);
            }
            return Documents.page(dealers, req);
        });
        // Dealers within "distance" metres of the place asked, nearest first.
        server.route("GET", "documentview/{schema}/NearbyOrganizationList", req -> {
            if (!req.authorized) return denied();
            List<JsonObject> dealers = near(dealers(store, req.query.get("ParentOrganizationId"), null),
                    number(req.query.get("latitude")), number(req.query.get("longitude")), number(req.query.get("distance")));
            return Documents.page(dealers, req);
        });
        // The same for a JSON body, narrowed to an OrganizationSubCategory when the body names one.
        server.route("POST", "documentaction/{schema}/{id}/GetNearByOrganizationList", req -> {
            if (!req.authorized) return denied();
            JsonObject body = req.json();
            List<JsonObject> dealers = near(dealers(store, str(body, "ParentOrganizationId"), str(body, "OrganizationSubCategory")),
                    number(str(body, "latitude")), number(str(body, "longitude")), number(str(body, "distance")));
            int skip = (int) number(str(body, "skip")), take = body.has("take") ? (int) number(str(body, "take")) : Integer.MAX_VALUE;
            JsonArray data = new JsonArray();
            for (int i = skip; i < dealers.size() && i - skip < take; i++) data.add(dealers.get(i));
            JsonObject out = result(true, null);
            out.addProperty("TotalCount", dealers.size());
            out.add("Data", data);
            return out;
        });
        // Dealers of a city; the app sends the name in single quotes ('Pune').
        server.route("GET", "documentview/{schema}/OrganizationbyCityList", req -> {
            if (!req.authorized) return denied();
            String city = unquote(req.query.get("CityName"));
            List<JsonObject> dealers = dealers(store, req.query.get("ParentOrganizationId"), null);
            dealers.removeIf(d -> city != null && !city.equalsIgnoreCase(str(d, "CityName")));
            return Documents.page(dealers, req);
        });
        server.route("GET", "documentview/{schema}/SearchOrganizationByCityState", req -> {
            if (!req.authorized) return denied();
            String city = unquote(req.query.get("city")), state = unquote(req.query.get("state"));
            List<JsonObject> dealers = dealers(store, null, null);
            dealers.removeIf(d -> (city != null && !city.equalsIgnoreCase(str(d, "CityName")))
                    || (state != null && !state.equalsIgnoreCase(str(d, "StateName"))));
            return Documents.page(dealers, req);
        });
        // A dealer matches when one of the texts asked is part of its city, state, country, name or
        // PIN code (the app sends the same text in all five); with a place, nearest first.
        server.route("GET", "documentview/{schema}/SearchOrganization", req -> {
            if (!req.authorized) return denied();
            String[][] fields = {{"cityname", "CityName"}, {"statename", "StateName"}, {"countryname", "CountryName"},
                    {"displayname", "DisplayName"}, {"zip", "Zip"}};
            List<JsonObject> dealers = dealers(store, req.query.get("ParentOrganizationId"), req.query.get("OrganizationSubCategory"));
            dealers.removeIf(d -> {
                for (String[] f : fields) {
                    String asked = req.query.get(f[0]), value = str(d, f[1]);
                    if (asked != null && !asked.isEmpty() && value != null && value.toLowerCase().contains(asked.toLowerCase())) return false;
                }
                return true;
            });
            double lat = number(req.query.get("latitude")), lng = number(req.query.get("longitude"));
            if (lat != 0 || lng != 0) dealers = near(dealers, lat, lng, Double.MAX_VALUE);
            return Documents.page(dealers, req);
        });
    }

    /** Copies of the dealers (BusinessEntity documents with a parent), of one parent and sub-category when given. */
    private static List<JsonObject> dealers(Store store, String parentId, String subCategory) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.docs("BusinessEntity").values()) {
            String parent = str(d, "ParentOrganizationId");
            if (parent == null || (parentId != null && !parentId.isEmpty() && !parentId.equalsIgnoreCase(parent))) continue;
            if (subCategory != null && !subCategory.isEmpty() && !subCategory.equalsIgnoreCase(str(d, "OrganizationSubCategory"))) continue;
            out.add(d.deepCopy());
        }
        return out;
    }

    /** The dealers within metres of the place, each with its Distance, nearest first. */
    private static List<JsonObject> near(List<JsonObject> dealers, double lat, double lng, double metres) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : dealers) {
            JsonElement dLat = d.get("Latitude"), dLng = d.get("Longitude");
            if (dLat == null || dLng == null || dLat.isJsonNull() || dLng.isJsonNull()) continue;
            double distance = distance(lat, lng, dLat.getAsDouble(), dLng.getAsDouble());
            if (distance <= metres) {
                d.addProperty("Distance", Math.round(distance * 10) / 10.0);
                out.add(d);
            }
        }
        out.sort(Comparator.comparingDouble(d -> d.get("Distance").getAsDouble()));
        return out;
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String unquote(String s) {
        return s == null ? null : s.replaceAll("^'(.*)'$", "$1").trim();
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BackendServer.Reply denied() {
        return error(401, "Authorization has been denied for this request.");
    }
}
