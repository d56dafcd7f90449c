// Stand-in for ExoPlayer's Player (com.google.android.exoplayer2): the repeat mode the app passes to
// the exomedia VideoView stand-in.
package com.google.android.exoplayer2;

public interface Player {

    int REPEAT_MODE_ONE = 1;
}
