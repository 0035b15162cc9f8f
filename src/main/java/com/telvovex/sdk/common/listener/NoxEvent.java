/*
 * Carries one operation's outcome to a NoxEventListener; the constructors fill status, message and
 * object in that order, and the other fields stay at their defaults until their setters are
 * called.
 */
package com.telvovex.sdk.common.listener;

import java.util.List;

/**
 * Result of an SDK operation: a status code, a message and the result object(s).
 */
public class NoxEvent<T> {

    private int status;

    /**
     * No constructor sets this, so it stays 0 unless setType is called.
     */
    private int type;

    private String message;

    private T object;

    /**
     * Null until setObjectList; it is kept apart from object, so a listener has to know which of
     * the two the operation filled.
     */
    private List<T> objectList;

    /**
     * Leaves status and type at 0 and every reference null.
     */
    public NoxEvent() {
    }

    public NoxEvent(int status) {
        this.status = status;
    }

    public NoxEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public NoxEvent(int status, String message, T object) {
        this.status = status;
        this.message = message;
        this.object = object;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public List<T> getObjectList() {
        return objectList;
    }

    public void setObjectList(List<T> objectList) {
        this.objectList = objectList;
    }
}
