package com.ralsavan.umrahapp.Network.Model.Posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A post, the same shape in the list and in the details. "content_image" and "external_url" are
 * optional: null or empty hides them.
 */
public class Post implements Serializable {
    /**
     * A missing id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * Check for both null and "": either one must hide the image and the link.
     */
    @SerializedName("content_image")
    @Expose
    private String contentImage;
    @SerializedName("external_url")
    @Expose
    private String externalUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getExternalUrl() {
        return externalUrl;
    }
}
