/*
 * Holds a named group of ImageItem entries with a separate count field, all set by callers.
 */
package com.rendavio.activity.hudong.img;

import java.util.List;

/**
 * 文件名: ImageBucket.java
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
