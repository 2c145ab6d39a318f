/*
 * Immutable category data for the category grid: a name, an image URL, a count kept as display
 * text, and an ad flag that has no getter here.
 */
package com.valtevel.wallpaper.model;

public class CategoryModel {

    public final String name;
    public final String imageUrl;
    /**
     * Stored as a String so it can be set straight into a TextView.
     */
    public final String count;
    public final boolean ad;

    public CategoryModel(String name, String imageUrl, String count, boolean isAd) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.count = count;
        this.ad = isAd;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCount() {
        return count;
    }
}
