package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Request;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Store.str;

/**
 * The backend stand-in's rewards routes. Quizzes and surveys are LoyaltyConfig documents with their
 * questions and answers; GetAllRewards, MyRewardList and the referral views are plain views
 * (seed-rewards.json "views"). Here:
 * - POST document/{Loyalty}: a quiz or survey submission (LoyaltyId, LoyaltyType, LoyaltyLines) is
 *   scored against its LoyaltyConfig: a quiz line earns its question's Weightage when the answer is
 *   the one marked IsCorrectAnswer, else 0; a survey line earns it for any answer of the question.
 *   The document keeps LoyaltyCode (so it lists as taken), LoyaltyName and LoyaltyPoints. A quiz or
 *   survey the contact already took is refused. A referral (IsCustomerReferral) needs a name and a
 *   ten-digit mobile number. Anything else is stored as sent.
 * - GET documentview/{Contact}/GetLeaderboardList: the contacts ranked by the sum of their Loyalty
 *   documents' points (CustomerPoint, Rank), then paged by skip and take.
 */
final class Rewards {
    private Rewards() {
    }

    static void install(BackendServer server) {
        Store store = server.store;
        server.route("POST", "document/" + store.schemaIds.get("Loyalty"), req -> {
            if (!req.authorized) return error(401, "Authorization has been denied for this request.");
            JsonObject body = req.json();
            if (str(body, "LoyaltyId") != null) {
                JsonObject config = store.document("LoyaltyConfig", str(body, "LoyaltyId"));
                if (config == null) return error(404, "No quiz or survey " + str(body, "LoyaltyId"));
                for (JsonObject taken : store.docs("Loyalty").values()) {
                    if (str(body, "LoyaltyId").equals(str(taken, "LoyaltyId")) && req.contactId() != null
                            && req.contactId().equals(str(taken, "UserId"))) {
                        return error(409, str(config, "RewardsType") + " already taken");
                    }
                }
                int points = 0;
                for (JsonElement line : Store.arr(body, "LoyaltyLines")) {
                    int weightage = score(config, line.getAsJsonObject(), "Quiz".equalsIgnoreCase(str(body, "LoyaltyType")));
                    line.getAsJsonObject().addProperty("Weightage", weightage);
                    points += weightage;
                }
                body.addProperty("LoyaltyCode", str(config, "Code"));
                body.addProperty("LoyaltyName", str(config, "DisplayName"));
                body.addProperty("LoyaltyPoints", points);
            } else if ("true".equalsIgnoreCase(str(body, "IsCustomerReferral"))) {
                String name = str(body, "CustomerName"), mobile = str(body, "MobileNo");
                if (name == null || name.trim().isEmpty()) return error(400, "CustomerName is required");
                if (mobile == null || !mobile.trim().matches("(\\+?91)?[6-9][0-9]{9}")) return error(400, "MobileNo is not a valid mobile number");
            }
            JsonObject doc = store.create("Loyalty", body, req.contactId());
            BackendServer.log("loyalty " + str(doc, "DocumentNo") + " " + (doc.has("LoyaltyPoints") ? doc.get("LoyaltyPoints") + " points" : "referral"));
            JsonObject o = result(true, "Document created");
            o.addProperty("DocumentId", str(doc, "DocumentId"));
            o.addProperty("DocumentNo", str(doc, "DocumentNo"));
            o.addProperty("PartitionKey", str(doc, "PartitionKey"));
            return o;
        });
        server.route("GET", "documentview/" + store.schemaIds.get("Contact") + "/GetLeaderboardList", req -> {
            if (!req.authorized) return error(401, "Authorization has been denied for this request.");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject contact : store.docs("Contact").values()) {
                int points = 0;
                for (JsonObject loyalty : store.docs("Loyalty").values()) {
                    if (str(contact, "DocumentId").equals(str(loyalty, "UserId")) && loyalty.has("LoyaltyPoints")) {
                        points += loyalty.get("LoyaltyPoints").getAsInt();
                    }
                }
                JsonObject row = contact.deepCopy();
                row.addProperty("CustomerPoint", String.valueOf(points));
                rows.add(row);
            }
            rows.sort((a, b) -> Integer.compare(Integer.parseInt(str(b, "CustomerPoint")), Integer.parseInt(str(a, "CustomerPoint"))));
            for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("Rank", String.valueOf(i + 1));
            return Documents.page(rows, req);
        });
    }

    /** The points one answered line earns against the quiz's or survey's question. */
    private static int score(JsonObject config, JsonObject line, boolean quiz) {
        for (JsonElement q : Store.arr(config, "LoyaltyQuestions")) {
            JsonObject question = q.getAsJsonObject();
            if (!question.has("Weightage") || !String.valueOf(str(question, "DocumentId")).equals(str(line, "QuestionId"))) continue;
            for (JsonElement a : Store.arr(question, "LoyaltyAnswers")) {
                JsonObject answer = a.getAsJsonObject();
                if (String.valueOf(str(answer, "DocumentId")).equals(str(line, "AnswerId"))) {
                    boolean right = !quiz || (answer.has("IsCorrectAnswer") && answer.get("IsCorrectAnswer").getAsBoolean());
                    return right ? question.get("Weightage").getAsInt() : 0;
                }
            }
        }
        return 0;
    }
}
