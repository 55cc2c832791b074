package cn.belvatix.be.exception;

/**
 * A failure of the Belvatix libraries (signing, password encryption, resources).
 */
public class BelvatixException extends Exception {

    public BelvatixException(String message) {
        super(message);
    }

    public BelvatixException(String message, Throwable cause) {
        super(message, cause);
    }
}
