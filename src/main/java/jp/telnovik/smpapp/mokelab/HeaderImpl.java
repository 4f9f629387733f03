/*
 * Wraps OkHttp headers in two views: the inherited string map holds just the first value of each
 * name, while the private multimap keeps every value for getValues. The no-argument constructor
 * leaves both views empty, and later put calls change only the string map.
 */
package jp.telnovik.smpapp.mokelab;

import http.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class HeaderImpl extends HashMap<String, String> implements Header {

    private Map<String, List<String>> headers = new HashMap<String, List<String>>();

    /**
     * Empty header
     */
    public HeaderImpl() {
        super();
    }

    @Override
    public List getValues(String str) {
        return (List) this.headers.get(str);
    }

    /**
     * Create header from OkHttp's header
     *
     * @param headers Headers to wrap
     */
    HeaderImpl(Headers headers) {
        super();
        if (headers != null) {
            this.headers = headers.toMultimap();
            for (Entry<String, List<String>> values : this.headers.entrySet()) {
                String key = values.getKey();
                List list = values.getValue();
                // A name with an empty value list gets no map entry, so get returns null while
                // getValues returns the empty list.
                if (list.size() != 0) {
                    //Just 1st value
                    put(key, (String) list.get(0));
                }
            }
        }
    }
}
