/*
 * Result callback for the song-list task; success expects a ListOfSongsResponseDTO, so any other
 * object throws ClassCastException, and failure takes no action.
 */
package app.startup;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;

public class SongListCallback implements app.startup.callback.ResultCallback {

    public SongListCallback(final AppComponent app){
    }

    @Override
    public void success(Object successObject) {
        ListOfSongsResponseDTO res = (ListOfSongsResponseDTO) successObject;
    }

    @Override
    public void failure(String errorDescription) {
    }
}
