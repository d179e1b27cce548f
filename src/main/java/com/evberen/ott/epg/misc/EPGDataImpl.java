/*
 * Keeps a map from channel id to its programmes, plus a list of the map's keys, so each position
 * indexes a channel in the map's iteration order. The map is held by reference, so clearValues
 * also empties the caller's map.
 */
package com.evberen.ott.epg.misc;

import com.evberen.ott.epg.EPGData;
import com.evberen.ottsdk.model.EPGProgramsData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The guide's programmes by channel id, in the order of the channels. */
public class EPGDataImpl implements EPGData {

    private Map<Integer, List<EPGProgramsData.Program>> epgData;
    private List<Integer> channels;

    public EPGDataImpl(Map<Integer, List<EPGProgramsData.Program>> epgData) {
        updateData(epgData);
    }

    public void updateData(Map<Integer, List<EPGProgramsData.Program>> epgData) {
        this.epgData = epgData != null ? epgData : new LinkedHashMap<>();
        // The channel list is a snapshot of the keys, so a channel added to the map directly gets
        // no position until updateData runs again.
        this.channels = new ArrayList<>(this.epgData.keySet());
    }

    public Map<Integer, List<EPGProgramsData.Program>> getEpgData() {
        return epgData;
    }

    public void setEPGPrograms(int channelPosition, List<EPGProgramsData.Program> programs) {
        // Replaces the programmes of a channel that already exists; the key is already present, so
        // the channel list stays in step.
        epgData.put(channels.get(channelPosition), programs);
    }

    public void clearValues() {
        epgData.clear();
        channels.clear();
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public Integer getEPGChannel(int position) {
        return channels.get(position);
    }

    @Override
    public List<EPGProgramsData.Program> getEPGPrograms(int channelPosition) {
        return epgData.get(channels.get(channelPosition));
    }

    @Override
    public EPGProgramsData.Program getEPGProgram(int channelPosition, int programPosition) {
        return getEPGPrograms(channelPosition).get(programPosition);
    }

    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }
}
