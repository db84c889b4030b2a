/*
 * Holds one note page for DescriptionPagerAdapter. That adapter uses modelId to decide on an ad
 * page and joins each contentN with its imgN into HTML.
 */
package com.pelnerex.mcqnotes.beens;

/**
 * A note page: up to three contents, each with an image. Model id 1 marks an ad page.
 */
public class DesListData {
    private int id;
    /**
     * A value of 1 makes DescriptionPagerAdapter show an empty RelativeLayout page instead of a
     * WebView.
     */
    private int modelId;
    private String img1, img2, img3;
    /**
     * A null content is left out of the page, but its image is still added when it is not blank.
     */
    private String content1, content2, content3;
    private boolean fav;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getContent3() {
        return content3;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
