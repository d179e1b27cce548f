package com.obtevik.playerui.model.userplaylists;

/** The answer to a new playlist: its message (such as that the name is taken) and the playlist. */
public class CreatePlaylistResponse {
    private String message;
    private Response response;

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        private Playlists playlists;

        public Playlists getPlaylists() {
            return playlists;
        }
        public void setPlaylists(Playlists playlists) {
            this.playlists = playlists;
        }
    }
}
