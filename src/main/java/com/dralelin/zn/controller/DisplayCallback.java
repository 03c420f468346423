package com.dralelin.zn.controller;

/**
 * Receives each request's outcome as a message id and result object.
 */
public interface DisplayCallback {
    public void displayResult(int msgId, Object result);
}
