/*
 * Response carrying the suggested search words as plain strings.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * hotwords.php: the search keywords to suggest.
 */
public class GrHotWordsPackage {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
