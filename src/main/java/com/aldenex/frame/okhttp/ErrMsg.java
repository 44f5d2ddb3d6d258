/*
 * Data holder for the error body shown in the class comment, with getters and setters for each
 * level.
 */
package com.aldenex.frame.okhttp;

/**
 * 接口返回的错误信息：{"err":{"errMessage":"..."}}
 */
public class ErrMsg {

    private Err err;

    public Err getErr() {
        return err;
    }

    public void setErr(Err err) {
        this.err = err;
    }

    /**
     * Static, so an Err can be created without an ErrMsg instance.
     */
    public static class Err {
        private String errMessage;

        public String getErrMessage() {
            return errMessage;
        }

        public void setErrMessage(String errMessage) {
            this.errMessage = errMessage;
        }
    }
}
