package in.dortarix.hypersdk.naming;

/** Stand-in: the payment SDK core's copy of javax.naming (the core can't be had): a bad name. */
public class InvalidNameException extends Exception {
    public InvalidNameException(String message) {
        super(message);
    }
}
