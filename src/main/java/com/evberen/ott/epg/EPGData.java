/*
 * Read access to guide data: a channel count, each channel by position, and its programmes as a
 * list or by index.
 */
package com.evberen.ott.epg;

import com.evberen.ottsdk.model.EPGProgramsData;

import java.util.List;

public interface EPGData {
    int getChannelCount();
    Integer getEPGChannel(int position);
    List<EPGProgramsData.Program> getEPGPrograms(int channelPosition);
    EPGProgramsData.Program getEPGProgram(int channelPosition, int programPosition);
    boolean hasData();
}
