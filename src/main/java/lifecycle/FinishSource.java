package lifecycle;

/**
 * Source of finish events that listeners register with.
 */
public abstract class FinishSource {

    public abstract void addFinishListener(FinishListener listener);

    public interface FinishListener {
        void onFinish();
    }
}
