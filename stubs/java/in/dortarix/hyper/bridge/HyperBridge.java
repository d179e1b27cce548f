package in.dortarix.hyper.bridge;

import in.dortarix.hyper.core.BridgeComponents;

/**
 * Stand-in: the base of the payment SDK core's JS bridge plug-ins (the core can't be had). The core
 * adds each to its checkout page's web view under its interface name.
 */
public abstract class HyperBridge {

    protected final BridgeComponents bridgeComponents;

    protected HyperBridge(BridgeComponents bridgeComponents) {
        this.bridgeComponents = bridgeComponents;
    }

    public String getInterfaceName() {
        return getClass().getSimpleName();
    }
}
