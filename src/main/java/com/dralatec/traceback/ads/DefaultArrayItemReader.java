/*
 * Reads a JSON array element by index, yielding null when out of range.
 */
package com.dralatec.traceback.ads;

import org.json.JSONArray;

final class DefaultArrayItemReader implements JsonUtils.ArrayItemReader {

    @Override
    public Object readValue(JSONArray array, int index) {

        return array.opt(index);
    }
}
