/*
 * Holds one company-level feature setting read by Gson: a feature name, an action name and a card
 * name, a flag saying whether each of those two is required, and document identifiers.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanySetting {

/**
 * ActionName and CardName are stored independently of their flags, so a name may be present while
 * its flag is false or null.
 */
@SerializedName("ActionName")
@Expose
private String actionName;
@SerializedName("CardName")
@Expose
private String cardName;
@SerializedName("DocumentId")
@Expose
private String documentId;
@SerializedName("FeatureName")
@Expose
private String featureName;
@SerializedName("id")
@Expose
private String id;
/**
 * Both required flags are Boolean wrappers, so an absent key gives null rather than false. Callers
 * must decide how to treat null before unboxing.
 */
@SerializedName("IsActionRequired")
@Expose
private Boolean isActionRequired;
@SerializedName("IsCardRequired")
@Expose
private Boolean isCardRequired;
@SerializedName("SchemaId")
@Expose
private String schemaId;

public String getActionName() {
return actionName;
}

public String getCardName() {
return cardName;
}

public String getDocumentId() {
return documentId;
}

public String getFeatureName() {
return featureName;
}

public String getId() {
return id;
}

public Boolean getIsActionRequired() {
return isActionRequired;
}

public Boolean getIsCardRequired() {
return isCardRequired;
}

public String getSchemaId() {
return schemaId;
}

public void setActionName(String actionName) {
this.actionName = actionName;
}

public void setCardName(String cardName) {
this.cardName = cardName;
}

public void setDocumentId(String documentId) {
this.documentId = documentId;
}

public void setFeatureName(String featureName) {
this.featureName = featureName;
}

public void setId(String id) {
this.id = id;
}

public void setIsActionRequired(Boolean isActionRequired) {
this.isActionRequired = isActionRequired;
}

public void setIsCardRequired(Boolean isCardRequired) {
this.isCardRequired = isCardRequired;
}

public void setSchemaId(String schemaId) {
this.schemaId = schemaId;
}

}
