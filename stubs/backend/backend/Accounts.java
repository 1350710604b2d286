package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Request;
import backend.Store.Account;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * whoami (provisioning) and identity/{route} (sign-up, verification codes, sign-in, passwords,
 * social sign-in, sign-off) of the backend stand-in. A refusal is an HTTP 200 whose body has
 * IsRequestSuccessfull false and the reason in Message, which is what the app's screens show.
 */
class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void install(BackendServer server) {
        Store store = server.store;
        server.route("GET", "whoami", req -> whoami(store, req));
        server.route("POST", "identity/{route}", req -> {
            if (!req.authorized) return error(401, "Authorization has been denied for this request.");
            return identity(store, req.param("route").toLowerCase(), req.json(), req);
        });
    }

    private static Object whoami(Store store, Request req) {
        JsonObject client = Store.obj(store.seed, "client");
        if (!str(client, "ClientId").equals(req.headers.get("ClientId"))
                || !str(client, "ClientSecret").equals(req.headers.get("ClientSecret"))) {
            return error(401, "Invalid client credentials");
        }
        JsonObject p = result(true, null);
        Account acc = req.account;
        String token = req.token;
        if (acc == null) {
            // Not signed in: a session token for this device, good for the identity calls.
            token = UUID.randomUUID().toString();
            store.sessions.add(token);
        }
        p.addProperty("Authorization", token);
        p.addProperty("AutheticationExpiresDateTime", Store.time(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        p.addProperty("SessionId", UUID.randomUUID().toString());
        p.addProperty("IsUserLogged", acc != null);
        if (acc != null) {
            p.addProperty("IsUserActive", acc.active);
            p.addProperty("DisplayName", acc.displayName());
            p.addProperty("SigninName", acc.email);
        }
        JsonObject sub = Store.obj(store.seed, "subscription");
        p.addProperty("Role", str(sub, "Role"));
        p.addProperty("SubscriptionId", str(sub, "SubscriptionId"));
        p.addProperty("SubscriptionType", str(sub, "SubscriptionType"));
        p.addProperty("IsSubscriptionLocked", false);
        JsonObject contact = acc == null ? null : store.document("Contact", acc.contactId);
        String language = contact != null && str(contact, "DefaultLanguage") != null ? str(contact, "DefaultLanguage")
                : str(store.seed, "defaultLanguage");
        p.addProperty("DefaultLangaugeCode", language);
        p.add("Langauge", Store.arr(store.seed, "languages"));
        JsonArray metadata = new JsonArray();
        for (Map.Entry<String, String> e : store.schemaIds.entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("SchemaId", e.getValue());
            m.addProperty("SystemName", e.getKey());
            metadata.add(m);
        }
        p.add("Metadata", metadata);
        JsonArray properties = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> e : Store.obj(store.seed, "properties").entrySet()) {
            JsonObject kv = new JsonObject();
            kv.addProperty("Key", e.getKey());
            kv.addProperty("Value", e.getValue().getAsString());
            properties.add(kv);
        }
        p.add("Properties", properties);
        return p;
    }

    private static Object identity(Store store, String route, JsonObject in, Request req) {
        Account acc;
        switch (route) {
            case "register":
            case "ssoregister": {
                String email = str(in, "Email"), mobile = str(in, "MobileNo");
                String mode = str(in, "AuthenticationMode");
                if (email == null || email.trim().isEmpty()) return fail("Please enter email");
                if (mobile == null || Store.digits(mobile).length() < 10) return fail("Please enter a valid mobile number");
                acc = store.account(email);
                Account byMobile = store.account(mobile);
                if (route.equals("register")) {
                    if (acc != null) return fail("Email is already registered");
                    if (str(in, "Password") == null || str(in, "Password").isEmpty()) return fail("Please enter password");
                } else if (mode == null || mode.isEmpty()) {
                    return fail("AuthenticationMode is required");
                }
                if (byMobile != null && byMobile != acc) return fail("Mobile number is already registered");
                if (acc == null) {
                    acc = new Account();
                    acc.identityId = UUID.randomUUID().toString();
                    acc.contactId = UUID.randomUUID().toString();
                    acc.email = email.trim();
                    acc.mobile = mobile;
                    acc.password = str(in, "Password");
                    acc.firstName = str(in, "FirstName") != null ? str(in, "FirstName") : str(in, "DisplayName");
                    acc.lastName = str(in, "LastName");
                    store.accounts.add(acc);
                    store.addContact(acc);
                } else if (!acc.verified) {
                    acc.mobile = mobile;
                    store.document("Contact", acc.contactId).addProperty("MobilePhone", mobile);
                }
                if (mode != null) acc.ssoModes.add(mode.toLowerCase());
                return ids(result(true, "Registered"), acc);
            }
            case "requestverification":
            case "retryrequestverification":
                acc = store.account(str(in, "IdentityId"));
                if (acc == null) return fail("User not found");
                if (acc.verified) {
                    JsonObject o = fail("Mobile number is already validated");
                    o.addProperty("MessageCode", "Registry_MSG_MobileAlreadyValidated");
                    return o;
                }
                return send(acc, "verification", acc.mobile);
            case "performverification":
                acc = store.account(str(in, "IdentityId"));
                if (acc == null) return fail("User not found");
                if (acc.verified) return fail("User already provisioned");
                if (!useCode(acc, str(in, "VerificationCode"))) return fail("Invalid verification code");
                acc.verified = true;
                store.document("Contact", acc.contactId).addProperty("IsMobileValidated", true);
                return ids(result(true, "Verified"), acc);
            case "resetpasswordrequest":
            case "retryresetpasswordrequest":
                acc = store.account(str(in, "LoginName"));
                if (acc == null) return fail("No account is registered with this email");
                return send(acc, "password reset", acc.email + " and " + acc.mobile);
            case "resetpassword":
                acc = store.account(str(in, "LoginName"));
                if (acc == null) return fail("No account is registered with this email");
                if (str(in, "NewPassword") == null || str(in, "NewPassword").isEmpty()) return fail("Please enter new password");
                if (!useCode(acc, str(in, "VerificationCode"))) return fail("Invalid verification code");
                acc.password = str(in, "NewPassword");
                return result(true, "Password changed");
            case "changepassword":
                acc = req.account;
                if (acc == null || !acc.identityId.equals(str(in, "IdentityId"))) return error(401, "Authorization has been denied for this request.");
                if (acc.password == null || !acc.password.equals(str(in, "OldPassword"))) return fail("Old password is incorrect");
                if (str(in, "NewPassword") == null || str(in, "NewPassword").isEmpty()) return fail("Please enter new password");
                acc.password = str(in, "NewPassword");
                return result(true, "Password changed");
            case "signin":
                acc = store.account(str(in, "LoginName"));
                if (acc == null || acc.password == null || !acc.password.equals(str(in, "Password"))) {
                    return fail("Invalid login name or password");
                }
                return signIn(store, acc);
            case "isssoregistered": {
                acc = store.account(str(in, "LoginName"));
                String mode = str(in, "AuthenticationMode");
                JsonObject o = result(true, null);
                o.addProperty("IsSSORegistered", acc != null && mode != null && acc.ssoModes.contains(mode.toLowerCase()));
                return o;
            }
            case "ssosignin": {
                acc = store.account(str(in, "LoginName"));
                String mode = str(in, "AuthenticationMode");
                if (acc == null || mode == null || !acc.ssoModes.contains(mode.toLowerCase())) {
                    return fail("This account is not registered for " + mode + " sign-in");
                }
                if (str(in, "Token") == null || str(in, "Token").isEmpty()) return fail("Sign-in token is missing");
                return signIn(store, acc);
            }
            case "signoff": {
                String token = str(in, "AuthorizationToken");
                token = token != null && token.startsWith("Bearer ") ? token.substring(7).trim() : req.token;
                if (store.tokens.remove(token) == null) return fail("Not signed in");
                return result(true, "Signed off");
            }
            default:
                return error(404, "Unknown identity route " + route);
        }
    }

    private static Object signIn(Store store, Account acc) {
        if (!acc.verified) return fail("Please verify your mobile number before signing in");
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, acc);
        JsonObject o = ids(result(true, "Signed in"), acc);
        o.addProperty("Authorization", token);
        o.addProperty("Role", str(Store.obj(store.seed, "subscription"), "Role"));
        o.add("IdentityRoles", acc.roles);
        return o;
    }

    /** A fresh code for the account, sent (printed) to where the SMS or mail would go. */
    private static JsonObject send(Account acc, String purpose, String to) {
        acc.code = String.format("%06d", RANDOM.nextInt(1000000));
        acc.lastCode = acc.code;
        acc.referenceNo = "REF" + String.format("%08d", RANDOM.nextInt(100000000));
        BackendServer.log("to " + to + ": your " + purpose + " code is " + acc.code + " (ref " + acc.referenceNo + ")");
        JsonObject o = ids(result(true, "Code sent"), acc);
        o.addProperty("ReferenceNo", acc.referenceNo);
        return o;
    }

    private static boolean useCode(Account acc, String code) {
        if (acc.code == null || code == null || !acc.code.equals(code.trim())) return false;
        acc.code = null;
        return true;
    }

    private static JsonObject ids(JsonObject o, Account acc) {
        o.addProperty("IdentityId", acc.identityId);
        o.addProperty("ContactId", acc.contactId);
        return o;
    }

    private static JsonObject fail(String message) {
        return result(false, message);
    }
}
