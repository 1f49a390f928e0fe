// Stand-in of the kd.bos platform: the current ISV, read from the system property kd.bos.isv.
package kd.bos.isv;

public class ISVService {

    public static ISVInfo getISVInfo() {
        return new ISVInfo(System.getProperty("kd.bos.isv", ""));
    }
}
