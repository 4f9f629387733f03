package jp.telnovik.smpapp.mokelab;

/**
 * HTTP request method
 */
public enum Method {

    /**
     * HTTP GET
     */
    GET,

    /**
     * HTTP POST
     */
    POST,

    /**
     * HTTP PUT
     */
    PUT,

    /**
     * HTTP DELETE
     */
    DELETE,
}
