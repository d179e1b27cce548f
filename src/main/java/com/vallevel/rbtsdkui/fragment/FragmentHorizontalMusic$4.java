package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.SongsItem;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * First step of the UDP load. It stores the UDP detail as udpAsset, then requests full song data
 * for its songs.
 */
@AllArgsConstructor
class FragmentHorizontalMusic$4 implements AppBaselineCallback {
    public final FragmentHorizontalMusic fragment;

    @Override
    public void success(Object aObj) {
        UdpDetailDTO udpDetailDTO = (UdpDetailDTO) aObj;
        if(!fragment.isAdded()) {
            return;
        }
        // Rebuilt on every reply. Count and id are stored as strings.
        fragment.udpAsset = new UdpAssetDTO();

        fragment.udpAsset.setCount(String.valueOf(udpDetailDTO.getCount()));
        fragment.udpAsset.setExtra_info(udpDetailDTO.getExtraInfo());
        fragment.udpAsset.setId(String.valueOf(udpDetailDTO.getId()));
        fragment.udpAsset.setName(udpDetailDTO.getName());
        fragment.udpAsset.setType(udpDetailDTO.getType());

        List<SongsItem> songs = udpDetailDTO.getSongs();

        if (songs != null && songs.size() > 0) {

            List<RingBackToneDTO> songList = new ArrayList<>();
            for (SongsItem eachSong : songs) {
                // Only id and type are copied here. The rest comes from getListOfSongs.
                RingBackToneDTO ringBackToneDTO = new RingBackToneDTO();
                ringBackToneDTO.setId(String.valueOf(eachSong.getId()));
                ringBackToneDTO.setType(eachSong.getType());
                songList.add(ringBackToneDTO);
            }

            // The nested callback reaches the fragment through this object.
            AppManager.getInstance().getRbtConnector().getListOfSongs(songList, new FragmentHorizontalMusic$4$1(this));
        } else {
            // A missing or empty song list is reported like a failed load, with a fixed message.
            FragmentHorizontalMusic.handleLoadFailure(fragment, fragment.getString(R.string.empty_shuffle_songs));
        }
    }

    @Override
    public void failure(String errorMessage) {
        if(!fragment.isAdded()) {
            return ;
        }
        FragmentHorizontalMusic.handleLoadFailure(fragment, errorMessage);
    }
}
