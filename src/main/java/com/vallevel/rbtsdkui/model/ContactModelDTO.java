package com.vallevel.rbtsdkui.model;

import java.io.Serializable;

/**
 * A phone contact the user can set a tune for: name, number and photo.
 */
public class ContactModelDTO implements Serializable {
    private String name;
    private String mobileNumber;
    private String photoURI;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPhotoURI() {
        return photoURI;
    }

    public void setPhotoURI(String photoURI) {
        this.photoURI = photoURI;
    }
}
