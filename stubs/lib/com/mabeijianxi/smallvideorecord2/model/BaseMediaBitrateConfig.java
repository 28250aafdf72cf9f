// Stand-in for the small-video-record2 library: base of the compression bitrate modes.
package com.mabeijianxi.smallvideorecord2.model;

import java.io.Serializable;

public abstract class BaseMediaBitrateConfig implements Serializable {
}
