/*
 * Serializable doctor entry whose name, photo, title and edit flag are all set by the single
 * constructor. The constructor takes title before photo.
 */
package com.fenrivan.followup.entity.classes;

import java.io.Serializable;

public class ChatDoctor implements Serializable {
    public String name;
    public String photo;
    public String title;
    public boolean isEdit;

    public ChatDoctor(String name, String title, String photo, boolean isEdit) {
        this.name = name;
        this.title = title;
        this.photo = photo;
        this.isEdit = isEdit;
    }
}
