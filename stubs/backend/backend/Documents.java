package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * The generic document endpoints of the backend stand-in: document/{schema}[/{id}] (create, read,
 * partial update, delete, list), documentview/{schema}/{view} (a query over the schema's stored
 * documents), resource/... with attachment/... (files kept under a document and served back) and
 * schemaviewlocalized/{schema} (the schema with the captions seed "captions" holds for it in the
 * asked LanguageCode, or in the default language when none is asked).
 *
 * A view filters the schema's documents: a view named My... or GetMy... keeps those whose
 * ContactId or UserId is the signed-in contact; each query parameter that names a field the
 * documents have keeps those with that value; then skip and take page the rest. seed.json "views"
 * can spell a view out, keyed "ViewName" or "SchemaName/ViewName":
 *   {"my": ["Field", ...], "params": {"queryKey": "Field"}, "contains": {"queryKey": ["Field", ...]},
 *    "match": {"Field": value}, "sort": "Field" or "-Field"}
 * Fields may be dotted paths into nested objects. A view that needs more registers its own route.
 */
class Documents {

    static void install(BackendServer server) {
        Store store = server.store;
        server.route("POST", "document/{schema}", req -> {
            if (!req.authorized) return denied();
            JsonObject doc = store.create(req.param("schema"), req.json(), req.contactId());
            return summary(doc, "Document created");
        });
        server.route("GET", "document/{schema}", req -> {
            if (!req.authorized) return denied();
            // The plain list of a schema (APIService.getAssets) keys its page in camelCase.
            JsonObject o = page(new ArrayList<>(store.docs(req.param("schema")).values()), req);
            for (String k : new String[]{"Data", "TotalCount", "GroupCount"}) o.add(Character.toLowerCase(k.charAt(0)) + k.substring(1), o.remove(k));
            return o;
        });
        server.route("GET", "document/{schema}/{id}", req -> {
            if (!req.authorized) return denied();
            JsonObject doc = store.document(req.param("schema"), req.param("id"));
            if (doc == null) return error(404, "Document not found");
            JsonObject out = doc.deepCopy();
            out.addProperty("IsRequestSuccessfull", true);
            return out;
        });
        server.route("PUT", "document/{schema}/{id}", req -> {
            if (!req.authorized) return denied();
            JsonObject doc = store.document(req.param("schema"), req.param("id"));
            if (doc == null) return error(404, "Document not found");
            return summary(store.update(doc, req.json()), "Document updated");
        });
        server.route("DELETE", "document/{schema}/{id}", req -> {
            if (!req.authorized) return denied();
            JsonObject doc = store.docs(req.param("schema")).remove(req.param("id"));
            if (doc == null) return error(404, "Document not found");
            return summary(doc, "Document deleted");
        });
        server.route("GET", "documentview/{schema}/{view}", req -> {
            if (!req.authorized) return denied();
            return page(view(store, req.param("schema"), req.param("view"), req), req);
        });

        server.route("POST", "resource/{schema}/{id}", req -> {
            if (!req.authorized) return denied();
            return keep(store, req, UUID.randomUUID().toString());
        });
        server.route("PUT", "resource/{schema}/{id}/{attachment}", req -> {
            if (!req.authorized) return denied();
            return keep(store, req, req.param("attachment"));
        });
        server.route("GET", "resource/{schema}/{id}/{attachment}", req -> {
            if (!req.authorized) return denied();
            Store.Attachment a = store.attachment(req.param("schema"), req.param("id"), req.param("attachment"));
            if (a == null) return error(404, "Attachment not found");
            return new Reply(200, a.contentType, a.data);
        });
        server.route("GET", "attachment/{schema}/{id}", req -> {
            if (!req.authorized) return denied();
            JsonArray list = new JsonArray();
            for (Store.Attachment a : store.attachments(req.param("schema"), req.param("id"))) list.add(a.meta());
            return list;
        });
        server.route("DELETE", "attachment/{schema}/{id}/{attachment}", req -> {
            if (!req.authorized) return denied();
            Store.Attachment a = store.attachment(req.param("schema"), req.param("id"), req.param("attachment"));
            if (a == null) return error(404, "Attachment not found");
            store.attachments.remove(a);
            return result(true, "Attachment deleted");
        });

        server.route("GET", "schemaviewlocalized/{schema}", req -> {
            if (!req.authorized) return denied();
            String name = store.schema(req.param("schema"));
            if (!store.schemaIds.containsKey(name)) return error(404, "Schema not found");
            String language = req.query.containsKey("LanguageCode") ? req.query.get("LanguageCode") : str(store.seed, "defaultLanguage");
            JsonObject captions = Store.obj(Store.obj(store.seed, "captions"), name);
            JsonObject o = new JsonObject();
            o.addProperty("DocumentId", store.schemaIds.get(name));
            o.addProperty("SystemName", name);
            o.addProperty("DisplayName", name);
            // The seed defines no fields of a schema; a language without captions gets none.
            o.add("Fields", new JsonArray());
            o.add("CustomCaptions", captions.has(language) ? captions.get(language).deepCopy() : new JsonArray());
            return o;
        });
    }

    /** The documents of schema that view selects for this request, before paging. */
    static List<JsonObject> view(Store store, String schema, String viewName, Request req) {
        String name = store.schema(schema);
        JsonObject views = Store.obj(store.seed, "views");
        JsonObject def = views.has(name + "/" + viewName) ? views.getAsJsonObject(name + "/" + viewName) : Store.obj(views, viewName);
        List<JsonObject> docs = new ArrayList<>(store.docs(name).values());

        List<String> my = new ArrayList<>();
        if (def.has("my")) {
            for (JsonElement f : def.get("my").isJsonArray() ? def.getAsJsonArray("my") : single(def.get("my"))) my.add(f.getAsString());
        } else if (viewName.startsWith("My") || viewName.startsWith("GetMy")) {
            my.addAll(Arrays.asList("ContactId", "UserId"));
        }
        if (!my.isEmpty()) docs.removeIf(d -> my.stream().noneMatch(f -> same(field(d, f), req.contactId())));

        for (Map.Entry<String, JsonElement> m : Store.obj(def, "match").entrySet()) {
            docs.removeIf(d -> !same(field(d, m.getKey()), m.getValue().getAsString()));
        }
        JsonObject params = Store.obj(def, "params"), contains = Store.obj(def, "contains");
        for (Map.Entry<String, String> q : req.query.entrySet()) {
            String key = q.getKey(), value = q.getValue();
            if (value.isEmpty() || key.equalsIgnoreCase("take") || key.equalsIgnoreCase("skip")) continue;
            String mapped = null;
            for (Map.Entry<String, JsonElement> p : params.entrySet()) if (p.getKey().equalsIgnoreCase(key)) mapped = p.getValue().getAsString();
            JsonArray searchIn = null;
            for (Map.Entry<String, JsonElement> c : contains.entrySet()) if (c.getKey().equalsIgnoreCase(key)) searchIn = c.getValue().getAsJsonArray();
            if (searchIn != null) {
                JsonArray fields = searchIn;
                docs.removeIf(d -> {
                    for (JsonElement f : fields) {
                        String v = text(field(d, f.getAsString()));
                        if (v != null && v.toLowerCase().contains(value.toLowerCase())) return false;
                    }
                    return true;
                });
            } else if (mapped != null || store.docs(name).values().stream().anyMatch(d -> field(d, key) != null)) {
                String f = mapped != null ? mapped : key;
                docs.removeIf(d -> !same(field(d, f), value));
            }
        }
        if (def.has("sort")) {
            String sort = def.get("sort").getAsString();
            boolean desc = sort.startsWith("-");
            String f = desc ? sort.substring(1) : sort;
            docs.sort((a, b) -> {
                String x = text(field(a, f)), y = text(field(b, f));
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareToIgnoreCase(y);
                return desc ? -c : c;
            });
        }
        return docs;
    }

    /** The DocumentView shape: the page chosen by skip and take, with the total before paging. */
    static JsonObject page(List<JsonObject> docs, Request req) {
        int skip = number(req.query.get("skip"), 0), take = number(req.query.get("take"), Integer.MAX_VALUE);
        List<JsonObject> rows = skip >= docs.size() ? Collections.<JsonObject>emptyList()
                : docs.subList(skip, (int) Math.min(docs.size(), (long) skip + take));
        JsonArray data = new JsonArray();
        for (JsonObject d : rows) data.add(d.deepCopy());
        JsonObject o = result(true, null);
        o.addProperty("TotalCount", docs.size());
        o.addProperty("GroupCount", rows.size());
        o.add("Data", data);
        return o;
    }

    /** The value at a field name (any case) or dotted path, or null. */
    static JsonElement field(JsonObject doc, String path) {
        JsonElement cur = doc;
        for (String part : path.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) return null;
            JsonElement next = null;
            for (Map.Entry<String, JsonElement> e : cur.getAsJsonObject().entrySet()) {
                if (e.getKey().equalsIgnoreCase(part)) next = e.getValue();
            }
            cur = next;
        }
        return cur == null || cur.isJsonNull() ? null : cur;
    }

    private static String text(JsonElement e) {
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static boolean same(JsonElement e, String value) {
        String t = text(e);
        if (t == null || value == null) return false;
        if (t.equalsIgnoreCase(value)) return true;
        try {
            return Double.parseDouble(t) == Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject summary(JsonObject doc, String message) {
        JsonObject o = result(true, message);
        o.addProperty("DocumentId", str(doc, "DocumentId"));
        o.addProperty("DocumentNo", str(doc, "DocumentNo"));
        o.addProperty("PartitionKey", str(doc, "PartitionKey"));
        return o;
    }

    private static Reply denied() {
        return error(401, "Authorization has been denied for this request.");
    }

    /** Keeps the file of a multipart upload under the document as attachment id. */
    private static Object keep(Store store, Request req, String id) {
        String type = req.headers.get("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return error(400, "Expected a multipart body");
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        Store.Attachment a = null;
        for (int at = indexOf(body, boundary, 0); at >= 0 && a == null; ) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.toLowerCase().contains("filename=")) {
                a = new Store.Attachment();
                a.fileName = head.replaceAll("(?is).*filename=\"?([^\"\r\n;]*).*", "$1");
                a.contentType = head.toLowerCase().contains("content-type:")
                        ? head.replaceAll("(?is).*content-type:\\s*([^\r\n;]*).*", "$1").trim() : "application/octet-stream";
                a.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            }
            at = next;
        }
        if (a == null) return error(400, "No file in the upload");
        Store.Attachment old = store.attachment(req.param("schema"), req.param("id"), id);
        if (old != null) store.attachments.remove(old);
        a.schema = store.schema(req.param("schema"));
        a.documentId = req.param("id");
        a.attachmentId = id;
        a.systemName = req.headers.containsKey("SystemName") ? req.headers.get("SystemName") : (old != null ? old.systemName : a.fileName);
        a.displayName = req.headers.containsKey("DisplayName") ? req.headers.get("DisplayName") : (old != null ? old.displayName : a.fileName);
        store.attachments.add(a);
        BackendServer.log("kept " + a.fileName + " (" + a.data.length + " bytes) as " + a.schema + "/" + a.documentId + "/" + id);
        JsonObject o = result(true, "Attachment saved");
        o.addProperty("AttachmentId", id);
        o.addProperty("DocumentId", a.documentId);
        return o;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
