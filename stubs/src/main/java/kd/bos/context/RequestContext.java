// Stand-in of the kd.bos platform: the current request, one for the process.
package kd.bos.context;

public class RequestContext {

    /**
     * One instance for the whole process in this stub, where kd.bos keeps a separate context per
     * request thread.
     */
    private static final RequestContext CURRENT = new RequestContext();

    private long currUserId;

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }
}
