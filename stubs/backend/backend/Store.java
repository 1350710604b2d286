package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The backend stand-in's in-memory data: the seed (client, languages, properties, schemas), the
 * documents of each schema, their attachments, the accounts and the issued tokens. Everything is
 * loaded from seed.json and then changes only through requests.
 */
public class Store {

    /** One identity (sign-in account) and the contact document that belongs to it. */
    public static class Account {
        public String identityId, contactId, email, mobile, password, firstName, lastName;
        public boolean verified, active = true;
        public final Set<String> ssoModes = new HashSet<>();
        public JsonArray roles = new JsonArray();
        /** The code sent last and not yet used (null once used), and the last code sent at all. */
        public String code, lastCode, referenceNo;

        public String displayName() {
            return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        }
    }

    /** A file kept under a document: resource/{schema}/{document}/{attachment}. */
    public static class Attachment {
        public String schema, documentId, attachmentId, fileName, contentType, systemName, displayName;
        public byte[] data;

        JsonObject meta() {
            JsonObject o = new JsonObject();
            o.addProperty("AttachmentId", attachmentId);
            o.addProperty("FileName", fileName);
            o.addProperty("BlobName", documentId + "/" + attachmentId);
            o.addProperty("ContentType", contentType);
            o.addProperty("ContentLength", data.length);
            o.addProperty("DisplayName", displayName);
            o.addProperty("SystemName", systemName);
            o.addProperty("DispositionType", "attachment");
            return o;
        }
    }

    public final JsonObject seed;
    public final File seedDir;
    /** Schema system name to schema id, in seed order. */
    public final Map<String, String> schemaIds = new LinkedHashMap<>();
    /** Documents by schema system name, each kept in insertion order by DocumentId. */
    public final Map<String, LinkedHashMap<String, JsonObject>> documents = new HashMap<>();
    public final List<Attachment> attachments = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    /** User tokens (issued at sign-in) and the anonymous session tokens issued by whoami. */
    public final Map<String, Account> tokens = new HashMap<>();
    public final Set<String> sessions = new HashSet<>();
    private int documentCounter = 1000;

    public Store(File seedFile) throws IOException {
        seedDir = seedFile.getAbsoluteFile().getParentFile();
        seed = read(seedFile);
        // Each feature's data stands beside it in seed-<feature>.json: its documents, views,
        // attachments, accounts and properties are added to the main seed's.
        File[] parts = seedDir.listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        Arrays.sort(parts);
        for (File part : parts) {
            for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                if (!seed.has(e.getKey())) {
                    seed.add(e.getKey(), e.getValue());
                } else if (e.getValue().isJsonArray()) {
                    seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else if (e.getValue().isJsonObject()) {
                    JsonObject into = seed.getAsJsonObject(e.getKey());
                    for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                        if (f.getValue().isJsonArray() && into.has(f.getKey())) into.getAsJsonArray(f.getKey()).addAll(f.getValue().getAsJsonArray());
                        else into.add(f.getKey(), f.getValue());
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : obj(seed, "schemas").entrySet()) {
            schemaIds.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : obj(seed, "documents").entrySet()) {
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                JsonObject doc = d.getAsJsonObject().deepCopy();
                String id = str(doc, "DocumentId") != null ? str(doc, "DocumentId") : UUID.randomUUID().toString();
                stamp(schema(e.getKey()), id, doc, str(doc, "UserId"));
            }
        }
        for (JsonElement a : arr(seed, "accounts")) {
            JsonObject s = a.getAsJsonObject();
            Account acc = new Account();
            acc.identityId = str(s, "IdentityId") != null ? str(s, "IdentityId") : UUID.randomUUID().toString();
            acc.contactId = str(s, "ContactId") != null ? str(s, "ContactId") : UUID.randomUUID().toString();
            acc.email = str(s, "Email");
            acc.mobile = str(s, "MobileNo");
            acc.password = str(s, "Password");
            acc.firstName = str(s, "FirstName");
            acc.lastName = str(s, "LastName");
            acc.verified = !s.has("Verified") || s.get("Verified").getAsBoolean();
            acc.active = !s.has("Active") || s.get("Active").getAsBoolean();
            for (JsonElement m : arr(s, "SSOModes")) acc.ssoModes.add(m.getAsString().toLowerCase());
            if (s.has("IdentityRoles")) acc.roles = s.getAsJsonArray("IdentityRoles");
            accounts.add(acc);
            if (document("Contact", acc.contactId) == null) addContact(acc);
        }
        for (JsonElement a : arr(seed, "attachments")) {
            JsonObject s = a.getAsJsonObject();
            Attachment att = new Attachment();
            att.schema = schema(str(s, "Schema"));
            att.documentId = str(s, "DocumentId");
            att.attachmentId = str(s, "AttachmentId");
            att.fileName = str(s, "FileName");
            att.contentType = str(s, "ContentType");
            att.systemName = str(s, "SystemName");
            att.displayName = str(s, "DisplayName");
            att.data = s.has("File") ? Files.readAllBytes(new File(seedDir, str(s, "File")).toPath())
                    : s.has("Base64") ? Base64.getDecoder().decode(str(s, "Base64"))
                    : str(s, "Text").getBytes(StandardCharsets.UTF_8);
            attachments.add(att);
        }
    }

    // ---- schemas and documents ----

    /** The system name for a path segment that holds a schema id or a system name. */
    public String schema(String idOrName) {
        for (Map.Entry<String, String> e : schemaIds.entrySet()) {
            if (e.getValue().equalsIgnoreCase(idOrName) || e.getKey().equalsIgnoreCase(idOrName)) return e.getKey();
        }
        return idOrName;
    }

    public LinkedHashMap<String, JsonObject> docs(String schema) {
        return documents.computeIfAbsent(schema(schema), k -> new LinkedHashMap<>());
    }

    public JsonObject document(String schema, String id) {
        return docs(schema).get(id);
    }

    /** Stores a new document built from body, owned by contactId; returns it. */
    public JsonObject create(String schema, JsonObject body, String contactId) {
        return stamp(schema(schema), UUID.randomUUID().toString(), body.deepCopy(), contactId);
    }

    /** Copies the fields of changes over the stored document (a partial update). */
    public JsonObject update(JsonObject doc, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("DocumentId") && !e.getKey().equals("SchemaId")) {
                doc.add(e.getKey(), e.getValue());
            }
        }
        doc.addProperty("DocumentModifiedOn", now());
        doc.addProperty("_ts", System.currentTimeMillis() / 1000);
        doc.addProperty("_etag", "\"" + UUID.randomUUID() + "\"");
        return doc;
    }

    private JsonObject stamp(String schema, String id, JsonObject doc, String contactId) {
        String schemaId = schemaIds.containsKey(schema) ? schemaIds.get(schema) : schema;
        doc.addProperty("id", id);
        doc.addProperty("DocumentId", id);
        doc.addProperty("SchemaId", schemaId);
        if (!doc.has("DocumentNo")) doc.addProperty("DocumentNo", schema.toUpperCase() + "-" + (++documentCounter));
        if (!doc.has("DocumentCreatedOn")) doc.addProperty("DocumentCreatedOn", now());
        doc.addProperty("DocumentModifiedOn", now());
        if (!doc.has("UserId") && contactId != null) doc.addProperty("UserId", contactId);
        doc.addProperty("SubscriptionId", str(obj(seed, "subscription"), "SubscriptionId"));
        doc.addProperty("PartitionKey", schemaId);
        doc.addProperty("_etag", "\"" + UUID.randomUUID() + "\"");
        doc.addProperty("_ts", System.currentTimeMillis() / 1000);
        doc.addProperty("_attachments", "attachments/");
        docs(schema).put(id, doc);
        return doc;
    }

    /** The Contact document that stands for an account's profile. */
    public JsonObject addContact(Account acc) {
        JsonObject c = new JsonObject();
        c.addProperty("DocumentId", acc.contactId);
        c.addProperty("FirstName", acc.firstName);
        c.addProperty("LastName", acc.lastName);
        c.addProperty("DisplayName", acc.displayName());
        c.addProperty("Email", acc.email);
        c.addProperty("MobilePhone", acc.mobile);
        c.addProperty("B2CIdentityId", acc.identityId);
        c.addProperty("B2CUserName", acc.email);
        c.addProperty("B2CIsActive", acc.active);
        c.addProperty("IsMobileValidated", acc.verified);
        c.addProperty("IsEmailValidated", false);
        c.addProperty("Code", "C-" + (++documentCounter));
        return stamp("Contact", acc.contactId, c, acc.contactId);
    }

    // ---- accounts ----

    /** The account whose email, mobile number (last ten digits) or identity id is login. */
    public Account account(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        String l = login.trim();
        for (Account a : accounts) {
            if (l.equalsIgnoreCase(a.email) || l.equals(a.identityId)
                    || (a.mobile != null && l.matches("[+0-9 -]{10,}") && digits(l).equals(digits(a.mobile)))) {
                return a;
            }
        }
        return null;
    }

    /** The last ten digits of a number, so "919876543210" and "9876543210" are the same. */
    public static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    // ---- attachments ----

    public Attachment attachment(String schema, String documentId, String attachmentId) {
        for (Attachment a : attachments) {
            if (a.schema.equals(schema(schema)) && a.documentId.equals(documentId) && a.attachmentId.equals(attachmentId)) return a;
        }
        return null;
    }

    public List<Attachment> attachments(String schema, String documentId) {
        List<Attachment> out = new ArrayList<>();
        for (Attachment a : attachments) {
            if (a.schema.equals(schema(schema)) && a.documentId.equals(documentId)) out.add(a);
        }
        return out;
    }

    // ---- helpers ----

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static JsonObject read(File file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static JsonObject obj(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonObject(key) : new JsonObject();
    }

    public static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
