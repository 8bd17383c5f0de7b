// Stand-in for the RxHttp library (rxhttp.wrapper.entity.Progress): holds only the members the app calls.
package rxhttp.wrapper.entity;

/**
 * Download progress as a whole percent, 0 to 100.
 */
public class Progress {
    private final int progress;

    public Progress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
