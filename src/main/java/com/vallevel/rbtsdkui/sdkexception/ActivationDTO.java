package com.vallevel.rbtsdkui.sdkexception;

import java.io.Serializable;

/**
 * What was activated, as the host's purchase listener hears of it.
 */
public class ActivationDTO implements Serializable {
}
