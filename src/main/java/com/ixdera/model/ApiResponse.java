/*
 * Holds the status code and message of an API answer and exposes them for reading only.
 */
package com.ixdera.model;

/**
 * The status answer of the content API: a code (202 is a refusal) and a message.
 */
public class ApiResponse {
    private Integer code;
    private String message;

    public Integer getCode() { return code; }
    public String getMessage() { return message; }
}
