package com.privitor.sign.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A downloaded font file (LitePal table): its path and display name.
 */
public class TypeFaceModel extends LitePalSupport {
    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
