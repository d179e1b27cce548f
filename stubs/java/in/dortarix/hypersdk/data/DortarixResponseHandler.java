package in.dortarix.hypersdk.data;

/**
 * Stand-in: the payment SDK core's answer channel, handed to each event. No caller in the project
 * answers through it, so it has no members here.
 */
public interface DortarixResponseHandler {
}
