/*
 * Describes one question of a self-declaration form together with its answer options, in the JSON
 * shape Gson reads and writes. The "LOV" and "SelectedLOV" lists hold entries of this same class,
 * so one type covers both the question and its nested options. Each nested entry is read with the
 * same key mapping, and keys it lacks stay null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelfDeclarationQuestionnaire {

    @SerializedName("AnswerType")
    @Expose
    private String answerType;
    @SerializedName("AnswerTypeName")
    @Expose
    private String answerTypeName;
    /**
     * Nesting depth follows the JSON; on serialization Gson walks these lists recursively, so an
     * entry must not appear inside its own lists or output ends in a stack overflow.
     */
    @SerializedName("LOV")
    @Expose
    private List<SelfDeclarationQuestionnaire> lOV = null;
    @SerializedName("LOVId")
    @Expose
    private String lOVId;
    @SerializedName("NameofOption")
    @Expose
    private String nameofOption;
    @SerializedName("QuestionId")
    @Expose
    private String questionId;
    @SerializedName("QuestionName")
    @Expose
    private String questionName;
    /**
     * A separate list from "LOV"; the class does not check that selected entries also appear among
     * the options.
     */
    @SerializedName("SelectedLOV")
    @Expose
    private List<SelfDeclarationQuestionnaire> selectedLOV = null;

    public String getAnswerType() {
        return answerType;
    }

    public String getAnswerTypeName() {
        return answerTypeName;
    }

    public List<SelfDeclarationQuestionnaire> getLOV() {
        return lOV;
    }

    public String getLOVId() {
        return lOVId;
    }

    public String getNameofOption() {
        return nameofOption;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public List<SelfDeclarationQuestionnaire> getSelectedLOV() {
        return selectedLOV;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setAnswerTypeName(String answerTypeName) {
        this.answerTypeName = answerTypeName;
    }

    public void setLOV(List<SelfDeclarationQuestionnaire> lOV) {
        this.lOV = lOV;
    }

    public void setLOVId(String lOVId) {
        this.lOVId = lOVId;
    }

    public void setNameofOption(String nameofOption) {
        this.nameofOption = nameofOption;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setSelectedLOV(List<SelfDeclarationQuestionnaire> selectedLOV) {
        this.selectedLOV = selectedLOV;
    }
}
