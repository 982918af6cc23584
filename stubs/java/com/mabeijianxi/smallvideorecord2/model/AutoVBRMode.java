/*
 * Stand-in for small-video-record2's com.mabeijianxi.smallvideorecord2.model.AutoVBRMode: the preset
 * variable-bitrate mode.
 */
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
}
