// Stand-in for the small-video-record2 library: the automatic variable-bitrate compression mode.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
}
