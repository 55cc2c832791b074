/*
 * Checks that SearchResult.fromString reads a JSON answer's type code and builds KnowledgeInfo
 * items for the knowledge type, and that SearchRequest.Type has no constant for code 0.
 */
package cn.belvatix.be.model;

import cn.belvatix.be.model.web.KnowledgeInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchResultTest {

    /** A search answer is parsed into the kind of result that its type names. */
    @Test
    public void knowledgeSearchAnswerIsReadAsKnowledgeInfo() {
        // The type field carries the enum's numeric code, so the JSON stays in step with
        // SearchRequest.
        String answer = "{\"type\":" + SearchRequest.Type.KNOWLEDGE.getValue()
                + ",\"total\":1,\"result\":[{\"id\":7,\"title\":\"Basal temperature\"}]}";
        SearchResult<?> result = SearchResult.fromString(answer);
        assertEquals(1, result.getTotal());
        KnowledgeInfo info = (KnowledgeInfo) result.getResult().get(0);
        assertEquals(7, info.getId());
        assertEquals("Basal temperature", info.getTitle());
        // Code 0 maps to no type, and fromValue returns null for it.
        assertNull(SearchRequest.Type.fromValue(0));
    }
}
