/*
 * Holds one question row parsed by Gson in AdManager. Gson fills the fields from JSON keys with
 * the same names, and the row is then handed to DatabaseHelper.insertMcqQuestion. The class has
 * getters only, so its values come from the JSON and are not changed after parsing.
 */
package com.pelnerex.mcqnotes.beens;

/**
 * A question as the content server sends it (data set 4); categoryId is its MCQ category, and
 * answer is the key of the right option, "a" to "d".
 */
public class MCQContentServer {
    private int id;
    private String description, descriptionImg, question, questImg;
    /**
     * Each option has a text field and an image field. A JSON key that is missing leaves its field
     * null.
     */
    private String option1, option1Img, option2, option2Img, option3, option3Img, option4, option4Img;
    private String answer, answerImg;
    /**
     * A missing categoryId or groupId parses as 0.
     */
    private int categoryId;
    private int groupId;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionImg() {
        return descriptionImg;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestImg() {
        return questImg;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption1Img() {
        return option1Img;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption2Img() {
        return option2Img;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption3Img() {
        return option3Img;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption4Img() {
        return option4Img;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerImg() {
        return answerImg;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getGroupId() {
        return groupId;
    }
}
