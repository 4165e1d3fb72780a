/*
 * A write-only search body; the list is kept by reference, so later edits to it change what is
 * sent.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.List;

/**
 * Body of the member info search: the search type and the values searched for.
 */
public class MemberInfoEntity {
    private String type;
    private List<String> value;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
