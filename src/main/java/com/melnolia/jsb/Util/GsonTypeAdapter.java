/*
 * Read-only Gson adapter that turns any JSON value into plain Java objects. Arrays become
 * ArrayList, objects become LinkedTreeMap in field order, and numbers become Long when they hold a
 * whole value, otherwise Double. Nested values recurse through read; write throws.
 */
package com.melnolia.jsb.Util;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把 JSON 读成 Map/List 时，整数保持为 Long，不变成 Double
 */
public class GsonTypeAdapter extends TypeAdapter<Object> {
    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps the keys in the order they appear in the JSON.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Takes the number as its literal text so no precision is lost before a type is
                // chosen.
                String s = in.nextString();
                try {
                    // Plain integers such as 42 become Long.
                    return Long.parseLong(s);
                } catch (NumberFormatException e) {
                    // 非纯整数形式，按 double 处理
                }
                // Handles forms Long.parseLong rejects: 3.0 and 1e3 are whole and become 3 and
                // 1000, 2.5 stays Double, and integers beyond the long range also land here.
                double d = Double.parseDouble(s);
                // The range check stops the cast from saturating at Long.MAX_VALUE for huge whole
                // values, which then stay Double.
                if (d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE) {
                    return (long) d;
                }
                return d;
            case BOOLEAN:
                return in.nextBoolean();
            default:
                // Any other token here is expected to be NULL; nextNull throws
                // IllegalStateException otherwise.
                in.nextNull();
                return null;
        }
    }

    @Override
    public void write(JsonWriter out, Object value) {
        throw new UnsupportedOperationException();
    }
}
