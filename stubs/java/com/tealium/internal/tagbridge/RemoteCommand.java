package com.tealium.internal.tagbridge;

import org.json.JSONObject;

/**
 * Stand-in: Tealium's remote command (the library is not served). A tag that fires the command's
 * id reaches onInvoke with its payload; here the one who fires is the host's tag set-up, through
 * invoke.
 */
public abstract class RemoteCommand {
    private final String commandName;
    private final String description;

    protected RemoteCommand(String commandName, String description) {
        if (commandName == null || !commandName.matches("[\\w-]+")) {
            throw new IllegalArgumentException("Invalid command name: " + commandName);
        }
        this.commandName = commandName.toLowerCase(java.util.Locale.ROOT);
        this.description = description;
    }

    protected abstract void onInvoke(Response response) throws Exception;

    public final String getCommandName() {
        return commandName;
    }

    public final String getDescription() {
        return description;
    }

    /** Runs the command for one tag's payload. */
    public final void invoke(JSONObject payload) throws Exception {
        onInvoke(new Response(commandName, payload));
    }

    public static class Response {
        private final String commandId;
        private final JSONObject requestPayload;

        public Response(String commandId, JSONObject requestPayload) {
            this.commandId = commandId;
            this.requestPayload = requestPayload == null ? new JSONObject() : requestPayload;
        }

        public String getCommandId() {
            return commandId;
        }

        public JSONObject getRequestPayload() {
            return requestPayload;
        }

        @Override
        public String toString() {
            return "Response{" + commandId + ", " + requestPayload + "}";
        }
    }
}
