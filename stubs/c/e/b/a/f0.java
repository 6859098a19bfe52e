// Stand-in for the media player. Audio output is a device, so this player plays no sound: it
// keeps its state (the prepared source, play-when-ready, buffering/ready/idle) and tells its
// listener, as the real player does, on the main thread.
package c.e.b.a;

import android.os.Handler;
import android.os.Looper;

import c.e.b.a.o0.r;

import java.util.ArrayList;
import java.util.List;

public class f0 {
    private final List<b_2> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int state = 1;
    private r source;

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    // prepare: buffering at once, ready once the main thread runs again
    public void a(final r mediaSource) {
        source = mediaSource;
        tell(2);
        handler.post(() -> {
            if (source == mediaSource && state == 2) {
                // The real player later reports ended (4) when the media runs out, and reports
                // load errors to its listener; this stub never does either and stays ready until
                // stopped.
                tell(3);
            }
        });
    }

    // setPlayWhenReady
    public void b(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state != 1) {
            tell(state);
        }
    }

    // stop
    public void j() {
        source = null;
        tell(1);
    }

    // release: drops the source and the listeners; the player is not used again
    public void k() {
        source = null;
        listeners.clear();
    }

    private void tell(int newState) {
        state = newState;
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.a(playWhenReady, state);
        }
    }

    // player listener: play-when-ready and state (1 idle, 2 buffering, 3 ready)
    public interface b_2 {
        void a(boolean playWhenReady, int playbackState);
    }
}
