package com.fenrafen.indonesiatipik.model;

/**
 * A category of channels; channels name it by its id (catId).
 */
public class CategoryModel {
    private long id;
    private String name;
    private String img;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
