package peldeto.graph;

import java.text.MessageFormat;

/**
 * This exception is thrown when the graph parsers encounter invalid data.
 *
 */
public class GraphFormatException extends RuntimeException {
    /**
     * Creates a new GraphFormatException instance.
     */
    public GraphFormatException() {
        super();
    }

    /**
     * Creates a new GraphFormatException instance.
     *
     * @param msg the exception message.
     */
    public GraphFormatException(String msg) {
        super(msg);
    }

    /**
     * Creates a new GraphFormatException instance to display an exception string built from the
     * params passed-in. The message field describes the exception. The arguments field are
     * parameters to plug into the formatting patterns included in msg.
     * <p>
     * Note: For more information about formatting strings, see the MessageFormat class.
     *
     * @param msg the exception generic format pattern.
     * @param arguments values for msg fields.
     * @see java.text.MessageFormat#format(String, Object...)
     */
    public GraphFormatException(String msg, Object... arguments) {
        // msg is a MessageFormat pattern, so {0}, {1} take the arguments in order and a single
        // quote starts quoted text. A call with only a message string binds to the String
        // constructor and is not formatted.
        this(MessageFormat.format(msg, arguments));
    }
}
