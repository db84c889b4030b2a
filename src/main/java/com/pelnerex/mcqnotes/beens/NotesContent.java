package com.pelnerex.mcqnotes.beens;

/**
 * A page of a note as the content server sends it (data set 2); categoryId is the note's id.
 */
public class NotesContent {
    private int id;
    private String image1, content1, image2, content2, image3, content3;
    private int categoryId;

    public int getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getContent1() {
        return content1;
    }

    public String getImage2() {
        return image2;
    }

    public String getContent2() {
        return content2;
    }

    public String getImage3() {
        return image3;
    }

    public String getContent3() {
        return content3;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
