package cn.belvatix.be.model;

import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.web.KnowledgeInfo;
import com.google.gson.reflect.TypeToken;
import java.util.List;

public class SearchRequest {
    private List<String> keywords;
    /** Type code */
    private int type;
    private int pageNo;
    private int pageSize;

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** What a search looks for; the backend answers with a SearchResult of that kind. */
    public enum Type {
        KNOWLEDGE(1, new TypeToken<SearchResult<KnowledgeInfo>>() {
        }.getType()),
        MICRO_CLASS(2, new TypeToken<SearchResult<MicroClassInformation>>() {
        }.getType());

        private final int value;
        private final java.lang.reflect.Type specType;

        Type(int value, java.lang.reflect.Type specType) {
            this.value = value;
            this.specType = specType;
        }

        public int getValue() {
            return value;
        }

        /** The type of the SearchResult that a search of this kind returns. */
        public java.lang.reflect.Type getSpecType() {
            return specType;
        }

        /** An unknown code, or null, gives null. */
        public static Type fromValue(Integer value) {
            for (Type t : values()) {
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return null;
        }
    }
}
