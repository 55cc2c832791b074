/*
 * Turns a search-result JSON string into a result object whose element type depends on the JSON's
 * "type" code. fromString passes the JSON to a shared Gson that has a custom deserializer for
 * SearchResult. The deserializer reads "type", looks it up through SearchRequest.Type, and then
 * binds the whole object to that type's getSpecType().
 */
package cn.belvatix.be.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>A class for parsing search result.</p>
 */
public class SearchResult<T> {

    private long total;
    private int type;
    private List<T> result;

    /**
     * The static instance is built once and shared by every call to fromString.
     */
    private final static Gson gson = new GsonBuilder()
            .registerTypeAdapter(SearchResult.class, new JsonDeserializer<SearchResult>() {
                @Override
                public SearchResult deserialize(JsonElement jsonElement,
                                                Type type,
                                                JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // A missing "type" member makes get return null, which leads to a
                    // NullPointerException. JSON that is not an object throws from
                    // getAsJsonObject.
                    SearchRequest.Type searchType = SearchRequest.Type.fromValue(jsonObject.get("type").getAsInt());

                    // Turns an unmatched type code into a parse error rather than returning null.
                    if (searchType == null) {
                        throw new JsonParseException("Unknown search type.");
                    }

                    // The fresh Gson carries no custom adapter, so the spec type is bound by
                    // Gson's default reflection.
                    return new Gson().fromJson(jsonObject.toString(), searchType.getSpecType());
                }
            })
            .create();

    public static SearchResult fromString(String resultStr) {
        return gson.fromJson(resultStr, SearchResult.class);
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
