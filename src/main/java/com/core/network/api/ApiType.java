package com.core.network.api;

/**
 * How a task sends its parameters: GET puts them in the query, POST in a form body, POST_UPLOAD in a
 * multipart body together with its files.
 */
public enum ApiType {
    /**
     * BaseTask sends any type other than GET and POST_UPLOAD as POST.
     */
    GET,
    POST,
    POST_UPLOAD
}
