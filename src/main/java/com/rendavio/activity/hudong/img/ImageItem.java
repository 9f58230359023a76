/*
 * Holds one image's id, thumbnail path, full path and a selection flag, and is Serializable so it
 * can travel in a Bundle.
 */
package com.rendavio.activity.hudong.img;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
