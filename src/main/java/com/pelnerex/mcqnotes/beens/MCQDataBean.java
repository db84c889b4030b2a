/*
 * Holds one question as the app uses it, with a text field and an image field for the question,
 * its explanation and each of the four options. BookmarkAdapter reads que and, through ans, the
 * matching option text. Nothing in the class checks ans, so its range depends on whoever sets it.
 */
package com.pelnerex.mcqnotes.beens;

/**
 * A question with its four options; ans is the key of the right option, "a" to "d".
 */
public class MCQDataBean {
    private int id;
    private String que;
    /**
     * Each image field pairs with the text field declared just before it, in the same way
     * MCQContentServer pairs each option text with an image.
     */
    private String queImage;
    private String desc;
    private String descImage;
    private String optA;
    private String optAImage;
    private String optB;
    private String optBImage;
    private String optC;
    private String optCImage;
    private String optD;
    private String optDImage;
    /**
     * BookmarkAdapter lowercases ans and maps b, c and d to optB, optC and optD. Every other
     * value, "a" included, yields optA, and "A" gives the same answer as "a".
     */
    private String ans;
    /**
     * Nothing sets this at construction, so it stays false until setBookmarked is called.
     */
    private boolean bookmarked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public String getQueImage() {
        return queImage;
    }

    public void setQueImage(String queImage) {
        this.queImage = queImage;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescImage() {
        return descImage;
    }

    public void setDescImage(String descImage) {
        this.descImage = descImage;
    }

    public String getOptA() {
        return optA;
    }

    public void setOptA(String optA) {
        this.optA = optA;
    }

    public String getOptAImage() {
        return optAImage;
    }

    public void setOptAImage(String optAImage) {
        this.optAImage = optAImage;
    }

    public String getOptB() {
        return optB;
    }

    public void setOptB(String optB) {
        this.optB = optB;
    }

    public String getOptBImage() {
        return optBImage;
    }

    public void setOptBImage(String optBImage) {
        this.optBImage = optBImage;
    }

    public String getOptC() {
        return optC;
    }

    public void setOptC(String optC) {
        this.optC = optC;
    }

    public String getOptCImage() {
        return optCImage;
    }

    public void setOptCImage(String optCImage) {
        this.optCImage = optCImage;
    }

    public String getOptD() {
        return optD;
    }

    public void setOptD(String optD) {
        this.optD = optD;
    }

    public String getOptDImage() {
        return optDImage;
    }

    public void setOptDImage(String optDImage) {
        this.optDImage = optDImage;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
