// Stand-in for the progress library's main-thread listener (not served by any registry). The
// download helper calls it on the main Looper.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {
    /** totalBytes is -1 when the size is not known. */
    public void onUIProgressStart(long totalBytes) {
    }

    /** percent in 0..1 (0 when the size is not known); speed in bytes per second. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }
}
