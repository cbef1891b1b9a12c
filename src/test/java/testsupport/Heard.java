/*
 * Records each callback as a string, in order: "ok " plus the value on success, or the code and
 * message on failure.
 */
package testsupport;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What a game listener hears. */
public class Heard implements LWCallBackListener<Object> {
    /**
     * Thread-safe because tests read it while callbacks may arrive from other threads.
     */
    public final List<String> got = new CopyOnWriteArrayList<>();

    @Override
    public void onSuccess(Object o) {
        got.add("ok " + o);
    }

    @Override
    public void onFailure(int code, String msg) {
        got.add(code + " " + msg);
    }
}
