/*
 * Holds two integer codes and a string tag as static constants; the private constructor leaves
 * INSTANCE as the only object of this class.
 */
package in.dortarix.hypergpay;

import org.jetbrains.annotations.NotNull;

public final class Constants {
    public static final int GPAY_MSG_CONSTANT = 0x2;
    public static final int GPAY_REQUEST_CODE = 0x72;
    @NotNull
    public static final String GPAY_UTILS = "gpay_utils";
    @NotNull
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }
}
