package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

/**
 * The RuntimeException to indicate a file content type is not supported.
 *
 * @see RuntimeException
 */
public class UnsupportedFileTypeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnsupportedFileTypeException() {
    }

    public UnsupportedFileTypeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Thrown unchecked with the rejected class name by uploads, response handling and cache
     * lookup.
     */
    public UnsupportedFileTypeException(String detailMessage) {
        super(detailMessage);
    }

    public UnsupportedFileTypeException(Throwable throwable) {
        super(throwable);
    }
}
