package in.dortarix.hyper.bridge;

/**
 * Stand-in: what the payment SDK core asks of a 3-D Secure 2 plug-in (the core can't be had): the
 * name of the 3DS2 SDK behind it.
 */
public interface ThreeDS2Bridge {

    String getThreeDS2SdkName();
}
