// Stand-in of the kd.bos platform: values a page keeps between requests.
package kd.bos.form;

public interface IPageCache {

    String get(String key);
}
