package cn.belvatix.be.model;

/**
 * A plain answer of the backend to a yes/no question.
 */
public class ServerResponse {
    private boolean booleanResponse;

    public boolean getBooleanResponse() {
        return booleanResponse;
    }
}
