// Stand-in for Tencent VAP (com.tencent.qgame.animplayer.util.ScaleType).
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP
}
