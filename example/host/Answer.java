package host;

import com.elrotec.plugable.api.TvPayment.PaymentCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What an app hands the plug-in as its callback: keeps each (code, data) the plug-in reports,
 * from whatever thread it reports on.
 */
public class Answer<T> implements PaymentCallback<T> {
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();

    @Override
    public void onResult(int resultState, T data) {
        results.add(new Object[] {resultState, data});
    }

    /** The next report, waiting up to 10 s for it; null when none came. */
    public Object[] next() throws InterruptedException {
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** Whether nothing is waiting to be taken. */
    public boolean none() {
        return results.isEmpty();
    }

    /** The next report's code; fails when none came. */
    public int code() throws InterruptedException {
        Object[] result = next();
        if (result == null) {
            throw new AssertionError("no result reported");
        }
        last = result[1];
        return (Integer) result[0];
    }

    /** The data of the report that code() last took. */
    @SuppressWarnings("unchecked")
    public T data() {
        return (T) last;
    }

    private Object last;
}
