package com.teltemex.yashrajgraphics.all_plps;

/**
 * One card: the database fills the public fields by name through the no-argument constructor.
 */
public class ItemModel {
    public String title;
    public String image;
    public String url;

    public ItemModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
