/*
 * Carries the outcome of a server call. It holds a code string, a readable message and an optional
 * list of detailed errors, each with its own code, field name and message.
 */
package com.welvodex.livepics.networking.models.responses;

import java.util.List;

/**
 * Status block of every Welvodex reply. ErrorCode is "Success" when the call succeeded; Errors
 * stays null unless the server sends details.
 */
public class ResponseStatus {
    /**
     * A reply without this field leaves it null, and null is not "Success", so a plain equals
     * check treats it as a failure.
     */
    private String ErrorCode;
    private String Message;
    /**
     * Because this can be null, callers must check it before iterating.
     */
    private List<ResponseError> Errors;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this status.
     */
    public List<ResponseError> getErrors() {
        return Errors;
    }

    public void setErrors(List<ResponseError> errors) {
        Errors = errors;
    }

    /**
     * One detailed error of a reply.
     */
    public static class ResponseError {
        private String ErrorCode;
        private String FieldName;
        private String Message;

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            ErrorCode = errorCode;
        }

        public String getFieldName() {
            return FieldName;
        }

        public void setFieldName(String fieldName) {
            FieldName = fieldName;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }
    }
}
