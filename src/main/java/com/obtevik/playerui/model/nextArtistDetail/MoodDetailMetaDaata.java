/*
 * Holds one RadioModel.Response, identical in shape to EraRadioMetaData and artistDetailMetaData;
 * null until setResponse runs.
 */
package com.obtevik.playerui.model.nextArtistDetail;

import com.obtevik.playerui.model.radio.RadioModel;

public class MoodDetailMetaDaata {
    private RadioModel.Response response;

    public RadioModel.Response getResponse() {
        return response;
    }
    public void setResponse(RadioModel.Response response) {
        this.response = response;
    }
}
