package com.PeldaTro.Nature.Photoeditor.model;

import java.io.Serializable;

/** One picture of the wallpaper server; the field names are those of its JSON. */
public class Wallpaper implements Serializable {
    public String image_id;
    public String image_name;
    /** the file under the server's /upload/ */
    public String image_upload;
    /** the full address, for type "url" */
    public String image_url;
    /**
     * Tells which field locates the picture: "url" uses image_url, "upload" uses image_upload.
     */
    public String type;
}
