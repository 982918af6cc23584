/*
 * Stand-in for small-video-record2's com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig: the
 * bitrate mode handed to LocalMediaConfig.Buidler.doH264Compress.
 */
package com.mabeijianxi.smallvideorecord2.model;

public abstract class BaseMediaBitrateConfig {
}
