package com.lorvonix.newsapp.inbrief;

/**
 * One row of the menu: a category's label and icon.
 */
public class CategoryGetterSetter {
    private String title;
    private int imageId;

    public CategoryGetterSetter(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
